/*
 * Result handler for imports started through KmlImporter2.importDocument, which hands its reload
 * target to the base handler. Once the imported data is displayed, it asks KmlImporter2 to fire
 * the landmarks-displayed event for the original file.
 */
package app.landmarks;

class KmlImportTask extends RefreshingFileImportHandler
{

   KmlImportTask(KmlImporter2 importer, CoreBuilder core,LandmarksPlugin settings, OfflineLandmarkSource offline, LandmarkExplorer reloadTarget,StorageFile file)
   {
      super(core,settings,offline,reloadTarget);
      this.importer = importer;
      this.file = file;
   }

   @Override
   public void handleImport(UiContext context, LandmarkReader imported, FileData data, boolean replaced, boolean reused)
   {
      super.handleImport(context, imported, data, replaced, reused);
   }
   
   @Override
   protected void onDisplay(OverlayRequest owner, FileData data)
   {
      // The display target and the original file are forwarded, which fires
      // afterImportedLandmarksDisplayed.
      importer.notifyImported(owner.getTarget(),file);
   }
   
   final KmlImporter2 importer;
   
   private final StorageFile file; 
}
