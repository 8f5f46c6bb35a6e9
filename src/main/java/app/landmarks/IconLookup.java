package app.landmarks;

/**
 * Interface for an object that looks up an exportable icon by its reference.
 */
public interface IconLookup {
	/**
	 * Gets the source of an icon based on the reference that is stored in
	 * the extensions of an archive entry. 
	 * @param name the icon reference
	 * @return the icon source or {@code null} if not found
	 */
	public abstract IconSource findIcon( String name );
}
