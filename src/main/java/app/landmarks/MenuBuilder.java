package app.landmarks;

/**
 * Interface to build a Contextmenu out of data
 * 
 * 
 */
public interface MenuBuilder {
	
	/**
	 * Get the data-object that should be used to build the menu.
	 * 
	 * @return
	 */
	public Object getTarget();
	
	/**
	 * Start a new Section using the String resource id to access the text.
	 * 
	 * @param textId
	 * @return
	 */
	public LevelBuilder sectionRes( final int textId);
	
	/**
	 * Start a new Section
	 * 
	 * @param text .. a specific text or null
	 * @return
	 */
	public LevelBuilder section( final CharSequence text);
	
	/**
	 * Set a Title for the menu
	 * 
	 * @param text
	 * @param optional
	 */
	public void setTitle( CharSequence text, CharSequence optional);
	
	/**
	 * Check if the target is of a specific class
	 * 
	 * @param class1
	 * @return
	 */
	public boolean isTargetOf( Class class1);
	
	/**
	 * Get the target as a specific type
	 * 
	 * @param clazz
	 * @return
	 */
	public Object getTargetOf( Class clazz);
	
}
