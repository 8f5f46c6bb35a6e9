/*
 * Offers CSV and TSV files for import and starts that import. canHandle and isSupportedName pick
 * the label and icon from the extension. Both import paths end in runImport, which opens an
 * ImportDialog whose CsvExportAction callback gets the importer, the file item and the explorer.
 * Content sniffing never claims a file and no LandmarkReader is produced, so the dialog is the
 * only way an import proceeds here.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class CsvTsvFileHandler implements FeatureLoader2 {

	private final CoreBuilder host;
	private final LandmarksPlugin settings;
  private final OfflineLandmarkSource displayState;
  /**
   * Text icons are built once per handler and reused for every item it lists.
   */
  private final Drawable csvIcon = TextIcons.textIcon("CSV");
  private final Drawable tsvIcon = TextIcons.textIcon("TSV");

  public CsvTsvFileHandler(LandmarksIoModule provider) {
    this.host = provider.getContext();
    this.settings = provider.getDataModel();
    this.displayState = provider.getDecorators();
  }


  @Override
	public boolean canHandle(ImporterListProvider ex, StorageFile file, String fileExt) {
		boolean result = false;

		// The suffix match is case-sensitive, so "x.CSV" is not listed. .csv is tested before
		// .tsv.
		if (fileExt.endsWith(".csv"))
		{
			ex.addItem(new GeoFileImportItem(this, file, CsvTsvFeature.csvLabel, csvIcon));
			result = true;
		}
		else if (fileExt.endsWith(".tsv"))
		{
			ex.addItem(new GeoFileImportItem(this, file, CsvTsvFeature.tsvLabel, tsvIcon));
			result = true;
		}

		return result;
	}

	@Override
	public boolean isSupportedName(StorageFile file, String fileName) throws CoreException {
		boolean result = false;

		// The whole argument is compared, not a suffix: ".csv" matches in any case, but "data.csv"
		// would not. On a match the import starts at once and true is returned.
		if (fileName.equalsIgnoreCase(".csv"))
		{
			importCsvTsv(new GeoFileImportItem(this, file, CsvTsvFeature.csvLabel, csvIcon));
			result = true;
		}
		else if (fileName.equalsIgnoreCase(".tsv"))
		{
			importCsvTsv(new GeoFileImportItem(this, file, CsvTsvFeature.tsvLabel, tsvIcon));
			result = true;
		}

		return result;
	}

	@Override
	public boolean isSupportedContent(StorageFile file, byte[] buffer) {
		return false;
	}

	private void importCsvTsv(GeoFileImportItem fileInfo) throws CoreException {
		// Notifies the app listener before opening the dialog. No explorer exists on this path, so
		// parent is null in both the dialog and the callback.
		host.getAppListener().onPageLoaded(host.getContext());

		this.runImport(host.getContext(), fileInfo, null);
	}

	@Override
	public LandmarkReader createLayer(CreatorInfo creator, ParserOptions options, GeoFileImportItem file) {
		return null;
	}

	@Override
	public void writeLayer(LandmarkExplorer parent, GeoFileImportItem file, boolean allowDuplicates) {
		this.runImport(parent.getActivity(), file, parent);
	}

	private void runImport(
			UiContext uiContext,
			final GeoFileImportItem file,
			LandmarkExplorer parent) {
		// A fresh importer is made for each call. Its task parameters seed the dialog, and the
		// same instance goes to the callback.
		GeoFileImporter importer = new GeoFileImporter(host, settings, displayState);

		CsvExportAction callback = new CsvExportAction(
				CsvTsvFileHandler.this,
				CsvTsvFileHandler.this,
				parent,
				importer,
				file,
				uiContext);
		new ImportDialog(uiContext.getContext(), file.getLabel(), file.getFile(), importer.createTaskParams(), parent, callback).show();
	}

}
