/*
 * Intercepts the result of a single-file KML/KMZ import before it reaches the real task handler.
 * Manual results pass straight through to the delegate. Other results go to
 * KmlImporter2.finishImport, which picks between overlay display, placemark import and the
 * empty-file path. Empty results always go straight to the delegate.
 */
package app.landmarks;

class ImportResultHandler implements SingleFileImportHandler
{
		
    ImportResultHandler(KmlImporter2 importer, SingleFileImportHandler importTask,boolean importAnyway, Explorer reload)
    {
      this.importer = importer;
      this.delegate = importTask;
      this.forceImport = importAnyway;
      this.explorer = reload;
    }       
		
    @Override
    public void handleImport(UiContext activity, LandmarkReader imported, FileData file, boolean updated, boolean manual)
    {
      // The non-manual path casts the reader to KmlImporter. forceImport is ORed into updated, so
      // with forceImport true the delegate always sees an update.
      if (manual)
        delegate.handleImport(activity, imported, file, updated, manual);
      else
        importer.finishImport(activity,(KmlImporter)imported,file,delegate,updated || forceImport,explorer);
    }
  
    @Override
    public void handleEmptyImport(UiContext activity, LandmarkReader imported, boolean manual)
    {
      delegate.handleEmptyImport(activity, imported, manual);
    }
  
    final KmlImporter2 importer;
    
    private final SingleFileImportHandler delegate;
    
    private final boolean forceImport;
    
    private final Explorer explorer;
}
