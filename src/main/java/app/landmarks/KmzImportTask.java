/*
 * Result handler for imports started through KmlImporter2.importLandmarks. Before passing a result
 * to the default handler, it refreshes the optional explorer. When the result is displayed, it
 * asks KmlImporter2 to fire the landmarks-displayed event for the original file.
 */
package app.landmarks;

class KmzImportTask extends DefaultFileImportHandler
{
  KmzImportTask(KmlImporter2 importer, CoreBuilder core, LandmarksPlugin settings, OfflineLandmarkSource offline, Explorer reloadOpt, StorageFile file)
  {
    super(core,settings,offline);
    this.importer = importer;
    this.file = file;
    this.explorer = reloadOpt;
  }

  @Override
  public void handleImport(UiContext context, LandmarkReader imported, FileData data, boolean replaced, boolean reused)
  {
    // explorer is null for imports started by isSupportedName or isSupportedContent, and for file
    // events that carry no explorer.
    if (explorer != null)
       explorer.refresh();
    super.handleImport(context, imported, data, replaced, reused);
  }

  @Override
  protected void onDisplay(OverlayRequest owner, FileData data)
  {
    // The display target and the original file are forwarded, which fires
    // afterImportedLandmarksDisplayed.
    importer.notifyImported(owner.getTarget(),file);
  }
  private final StorageFile file;
  
  private final Explorer explorer; 
  
  final KmlImporter2 importer;
}
