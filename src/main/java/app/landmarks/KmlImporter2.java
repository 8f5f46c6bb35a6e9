/*
 * Importer for KML and KMZ landmark files. It recognises files by extension, or by a "<kml" marker
 * in their content, offers import items with text icons, and builds KmlImporter readers wired to
 * fresh icon and picture downloaders. Every import goes through runImport. It either calls
 * GeoFileImporter directly or first shows an options dialog whose confirm button
 * ReuseQuestionHandler handles. Non-manual results return through ImportResultHandler to
 * finishImport, which chooses between overlay display, placemark import and discarding an empty
 * file.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class KmlImporter2 implements FeatureLoader2
{
   /**
    * Used to create and save import options; ReuseQuestionHandler also reaches it through this
    * field.
    */
   final KmlFeature kmlFeature;
   
   public KmlImporter2(CoreBuilder core,
                       OfflineLandmarkSource offlineData, 
                       KmlFeature baseModule)
   {
      host = core;
      settings = offlineData.getSettings();
      prefs = offlineData;
      kmlFeature = baseModule;
   }
   
   /**
    * Adds import item for KML/KMZ paths to the list.
    */
   @Override
   public boolean canHandle(ImporterListProvider items, StorageFile file, String path)
   {
      // Matching is by suffix and case-sensitive, so "trip.KML" is not claimed here. The method
      // returns true only when an item was added.
      if (path.endsWith(".kml"))
      {
         items.addItem(new GeoFileImportItem(this, file, KmlFeature.kmlLabel, kmlIcon));
      }
      else if (path.endsWith(".kmz"))
      {
         items.addItem(new GeoFileImportItem(this, file, KmlFeature.kmzLabel, kmzIcon));
      }
      else
      {
         return false;
      }
      return true;
      
   }

   /**
    * Import this file if it is supported.
    * 
    * @throws ParseIoException if file is in supported format and import fails.
    */
   @Override
   public boolean isSupportedName(StorageFile file, String path) throws ParseIoException, CoreException
   {
      // Here path must equal the extension itself, ignoring case: ".KMZ" matches, but "trip.kmz"
      // does not.
      if (path.equalsIgnoreCase(".kml"))
      {
         // The import starts at once, with no options dialog and no explorer to refresh.
         importLandmarks(host.getUiContext(), file, false, null);
         return true;
      }
      else if (path.equalsIgnoreCase(".kmz"))
      {
         importLandmarks(host.getUiContext(), file, false, null);
         return true;
      }
      else if (path.equalsIgnoreCase(".xml"))
      {
         // An .xml file is claimed only when "<kml" is found within the scanned buffer size;
         // otherwise the method returns false.
         if (ParserOptions.fileContains(file,IntentHandler.contentBufferSize,"<kml"))
         {
           importLandmarks(host.getUiContext(), file, false, null);
           return true;
         }
      }
      return false;
   }
   
   /**
    * Import this file if it is supported.
    * 
    * @return true if the data contains '<kml'.
    */
   @Override
   public boolean isSupportedContent(StorageFile file, byte[] dataStart) throws ParseIoException, CoreException
   {
      // Detection and import happen together, so a true result means the import has already
      // started.
      boolean result = ParserOptions.bytesContain(dataStart, "<kml");
      if (result)
      {
         importLandmarks(host.getUiContext(), file, false, null);
      }
      return result;
   }

   /**
    * Creates layer reader.
    */
   @Override
   public LandmarkReader createLayer
   (
      CreatorInfo         parent, 
      ParserOptions       config,
      GeoFileImportItem   importItem
   )
   {
      // Each layer gets its own downloaders, so URL caches are not shared between layers.
      IconDownloader icons = new IconDownloader();
      PictureDownloader images = new PictureDownloader();
      // Options pass through createSettingsFor, so saved or registry defaults replace config's two
      // download toggles.
      return new KmlImporter(parent, kmlFeature.createSettingsFor(config), icons, images);
   }
   
   /**
    * Imports previously created layer.
    */
   @Override
   public void writeLayer(LandmarkExplorer explorer, GeoFileImportItem importItem, boolean addDialog)
   {
      try 
      {
         // Errors go to ErrorHandler and are only logged when it does not handle them; nothing is
         // rethrown.
         importDocument(explorer, importItem.getFile(), addDialog);
      }
      catch (Throwable e)
      {
         if (!ErrorHandler.handleError(explorer.getActivity(), e))
            AppLog.logSilentException(this, e, "onImport_UIT");
      }
   }
   
   /**
    * Imports the file for the given explorer.
    */
   public void importDocument(LandmarkExplorer explorer, StorageFile file, boolean reuseDialog) throws ParseIoException
   {
      KmlImportTask task = new KmlImportTask(this, host, settings, prefs, explorer, file);
      // Note the argument order: reuseDialog becomes showReuseDialog and importAnyway is false,
      // the reverse of importLandmarks.
      runImport(explorer.getActivity(), file, task, reuseDialog, false, explorer);
   }

   /**
    * Imports KML/KMZ landmarks.
    */
   public void importLandmarks(UiContext context, StorageFile file, boolean reuseDialog, Explorer explorer) throws ParseIoException, CoreException
   {
      // onPageLoaded receives the host's UI context, not the context argument.
      host.getAppListener().onPageLoaded(host.getUiContext());
      SingleFileImportHandler task = new KmzImportTask(this, host, settings, prefs, explorer, file);
      // showReuseDialog is false, so this path never shows the options dialog; reuseDialog is
      // passed on as importAnyway.
      runImport(context,file,task,false,reuseDialog,explorer);
   }
   
   /**
    * Runs KMX import, optionally asking for import options first.
    */
   private void runImport
   (
     UiContext                          context,
     StorageFile                        file, 
     SingleFileImportHandler            importTask, 
     boolean                            showReuseDialog,
     boolean                            importAnyway,
     Explorer                           reload
   ) throws ParseIoException
   {
     // Wraps the task so that non-manual results go through finishImport before reaching it.
     ImportResultHandler resultHandler = new ImportResultHandler(this,importTask,importAnyway,reload);
     GeoFileImporter geoImporter = new GeoFileImporter(host,settings,prefs);
     // Options start from the saved toggles and are shared with the dialog, so checkbox changes
     // land in this same object.
     ImportOptions config = kmlFeature.createSettings();
     // One downloader pair per run: the dialog path hands it to ReuseQuestionHandler, and the
     // direct path gives it to the KmlImporter.
     IconDownloader icons = new IconDownloader();
     PictureDownloader images = new PictureDownloader();
     if (showReuseDialog)
     {
        // The dialog label comes from a KMZ content check on the file, not from its extension.
        String fileType = KmzUtils.isKmzFile(file) ? KmlFeature.kmzLabel : KmlFeature.kmlLabel;
        ClickListener reuseHandler = new ReuseQuestionHandler(this,this,icons,images,geoImporter,context,file,importAnyway,resultHandler);
        // Showing the dialog does not import anything; the import starts only when
        // ReuseQuestionHandler receives the positive button.
        ImportOptionsView icos = new ImportOptionsView(context.getContext(), config, fileType, geoImporter.createTaskParams(), reload, reuseHandler);
        icos.show();
     }
     else
     {
        // Without the dialog, the file is imported straight into the offline source's import
        // folder.
        geoImporter.importFile(context, new KmlImporter(AppEnvironment.agent.getCreatorInfo(), config, icons, images), file, prefs.getImportFolder(),importAnyway,resultHandler);
     }
   }
   
   void finishImport(UiContext context, KmlImporter imported, FileData file, SingleFileImportHandler onFinished, boolean importAnyway, Explorer reload)
   {
      // Overlays are considered only when the reader has some and includeStyles is set. Otherwise
      // the presence of placemarks alone decides.
      if (imported.hasOverlays() && imported.getOptions().includeStyles)
      {
         // invoke document import or create placemarks import
         java.io.File onImported = StorageUtils.fileOf(imported.getSourceFile());
         // The overlay event fires only if the source maps to a java.io.File. A false result, or a
         // missing file, falls back to placemark handling. When the result is true, the handler is
         // not called here, and a file with no placemarks is just deleted.
         boolean useDocument = 
           (onImported != null)
           &&
           EventDispatcher.fireForAction(ImportEventsHolder.getInstance().onImportableKmxOverlays, context, imported.getOverlays(), importAnyway, reload,FileUtil.getFileObject(file));
         if (!useDocument)
         {
            // Falls back to the same placemark or empty handling as the branch below.
            if (imported.hasPlacemarks())
               onFinished.handleImport(context, imported, file, importAnyway, false);
            else
            {
               // cleanup empty source
               deleteEmptyFile(file);
               // The warning reports an import error with an item count of "0".
               Dialogs.showWarningDialogText(
                  context, 
                    StringResourceIds.core_button_import, 
                    ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": " + 
                    ResourceStrings.getString(StringResourceIds.core_utils_item_1p,"0"));
               onFinished.handleEmptyImport(context, imported, true);
            }
         }
         else if (!imported.hasPlacemarks())
            deleteEmptyFile(file);
      }
      else if (imported.hasPlacemarks())
      {
         // onFinished is the original task, not the ImportResultHandler, so this call does not
         // loop back into finishImport.
         onFinished.handleImport(context, imported, file, importAnyway, false);
      }
      else
      {
         // cleanup empty source
         deleteEmptyFile(file);
         Dialogs.showWarningDialogText(
               context, 
                 StringResourceIds.core_button_import, 
                 ResourceStrings.getString(StringResourceIds.core_toolkit_error)+ ": " + 
                 ResourceStrings.getString(StringResourceIds.core_utils_item_1p,"0"));
         onFinished.handleEmptyImport(context, imported, true);
      }
   }
   
   /**
    * Deletes empty file from storage. 
    * 
    * Error is only logged.
    */
   private void deleteEmptyFile(FileData file)
   {
      try
      {
         // The empty file is removed through releaseStorage. A failure is only logged, and the
         // import flow continues.
         ArchiveFiles.releaseStorage(file);
      }
      catch(Throwable e)
      {
         AppLog.logSilentException(this, e, "_deleteEmptyFile");
      }
   }
   
   void notifyImported(UiContext context, StorageFile source)
   {
      // Called from the onDisplay of both import tasks once the imported landmarks are shown.
      EventDispatcher.fireEvent(ImportEventsHolder.getInstance().afterImportedLandmarksDisplayed,context,source);
   }
   
   private final OfflineLandmarkSource prefs;
   
   private final LandmarksPlugin settings;

   private final CoreBuilder host;
   
   /**
    * Text drawables are built once per importer and reused for every KML and KMZ item it offers.
    */
   private final Drawable kmlIcon = TextIcons.textIcon("KML");
   
   private final Drawable kmzIcon = TextIcons.textIcon("KMZ");
}
