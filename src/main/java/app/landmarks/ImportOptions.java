package app.landmarks;

/**
 * The import options for the KMZ/KML file.
 */
public class ImportOptions extends ParserOptions  {
	/**
	 * Whether to import styles.
	 */
	public boolean includeStyles = true;
	/**
	 * Whether to import  folders.
	 */
	public boolean includeFolders = true;
	/**
	 * Whether to import placemarks.
	 */
	public boolean includePlacemarks = true;

	/**
	 * Creates import options with default values.
	 */
	public ImportOptions() {
		super();
	}
	
	/**
	 * Creates a new import options object based on the given base options.
	 * @param options the base options
	 */
	public ImportOptions( ParserOptions options ) {
		super( options );
	}
}
