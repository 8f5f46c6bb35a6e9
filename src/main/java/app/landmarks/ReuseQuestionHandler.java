/*
 * Click handler for the KML/KMZ import options dialog. Only the positive button has an effect. It
 * saves the dialog's toggles as new defaults and builds a KmlImporter with those options and the
 * downloaders created in runImport. It then starts the GeoFileImporter import into the landmarks
 * selected in the dialog. Other buttons are ignored.
 */
package app.landmarks;

import android.content.DialogInterface;

class ReuseQuestionHandler extends ClickHandler
{
    ReuseQuestionHandler(
        KmlImporter2 importer, 
        Object settingsFeature, 
        IconDownloader icons,
        PictureDownloader pictures,
        GeoFileImporter geoImporter, 
        UiContext context, 
        StorageFile file, 
        boolean importAnyway, 
        SingleFileImportHandler resultHandler)
    {
      super(settingsFeature);
      this.importer = importer;
      uiContext = context;
      this.file = file;
      this.forceImport = importAnyway;
      handler = resultHandler;
      iconDownloader = icons;
      pictureDownloader = pictures;
      this.geoImporter = geoImporter;
    }

    @Override
    public void handleClick(Object proto, int param)
    {
  
      if (param == DialogInterface.BUTTON_POSITIVE)
      {
         try
         {
            // The clicked object is expected to be the ImportOptionsView; anything else fails the
            // cast and goes to the error handling below.
            ImportOptionsView icos = (ImportOptionsView)proto;
            // The toggles are saved before importing, so the user's choices persist even if the
            // import then fails.
            ImportOptions options = importer.kmlFeature.saveSettings(icos.getSettings());
            KmlImporter imported = new KmlImporter(AppEnvironment.agent.getCreatorInfo(),options,iconDownloader,pictureDownloader);
            // Unlike the direct path in runImport, the destination comes from the landmarks
            // selected in the dialog rather than from the import folder.
            geoImporter.importFile(uiContext,imported,file,icos.getSelectedLandmarks(),forceImport,handler);
         }
         catch(Throwable e)
         {
            // Errors go to ErrorHandler and are only logged when it does not handle them.
            if (!ErrorHandler.handleError(uiContext, e))
               AppLog.logSilentException(this,e,"_onImportWithReuseQuestion_UIT");
         }
      }
    }
    
    final KmlImporter2 importer;
    
    private final IconDownloader iconDownloader;
    
    private final PictureDownloader pictureDownloader;
    
    private final GeoFileImporter geoImporter;
    
     private final UiContext uiContext;
    
    private final StorageFile file;
    
    private final boolean forceImport;
    
    private final SingleFileImportHandler handler;
}
