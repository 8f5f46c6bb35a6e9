package app.landmarks;

/**
 * Reads and writes landmark files of one format.
 */
public interface FeatureLoader2
{
	/**
	 * Creates a reader for an import.
	 * @param context the context creating the reader.
	 * @param parser the parser options.
	 * @param options the file import options.
	 * @return the created reader.
	 */
	public LandmarkReader createLayer(CreatorInfo context, ParserOptions parser, GeoFileImportItem options) throws ReadIoException;


	/**
	 * Determines if the provided candidate can be opened.
	 * @param context the context creating the importer instance.
	 * @param candidate the file candidate to test.
	 * @param id the identifier of the candidate.
	 */
	public boolean canHandle(ImporterListProvider context, StorageFile candidate, String id);
	
	
	/**
	 * Determines if a file is considered as valid input by checking its name only.
	 * @param input the file to test.
	 * @param name the name of the file.
	 * @return true if the file may be opened by an importer of this type, false if not.
	 */
	public boolean isSupportedName(StorageFile input, String name) throws ParseIoException, ReadIoException, CoreException;
	
	
	/**
	 * Checks whether the content of the supplied input file is supported.
	 * @param input the file to check.
	 * @param header the header bytes of the file.
	 * @return true if the specified input file is supported.
	 */
	public boolean isSupportedContent(StorageFile input, byte[] header) throws ParseIoException, CoreException;


	/**
	 * Writes the specified layer using the given options.
	 * @param feature the feature to export
	 * @param options the feature file options
	 * @throws ReadIoException on errors.
	 */
	public void writeLayer(LandmarkExplorer feature, GeoFileImportItem options, boolean amsl) throws ReadIoException;
}
