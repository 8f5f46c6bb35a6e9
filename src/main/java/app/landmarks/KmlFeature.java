/*
 * Plugs KML/KMZ support into the landmarks module. Static factories build the feature entry shown
 * in settings. After initialize, the instance listens to importer and exporter list requests and
 * to two import events. It adds a KmlImporter2 or a KmlExplorerProvider to those lists, and starts
 * an import when an importable KML/KMZ file is offered. After imported overlays are displayed, it
 * opens the matching .ldk landmarks file. It also loads and saves the icon and picture download
 * toggles.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads support for KML and KMZ overlays.
 * 
 * Provides importer/storage for landmarks in KML/KMZ format.
 * 
 */
public class KmlFeature implements UnloadableModule,ActionHandler,EventListener
{
  /**
   * Creates KML/KMZ module descriptor for landmark import/export.
   */
  public static ModuleDescriptor createDescriptor
  (
    CoreBuilder host
  )
  {
     // Passes useLabel false, so the label carries the landmarks submenu title and the description
     // omits the overlay display bullet.
     return createDescriptorWithOptions(host, false);
  }

  /**
   * Creates KML/KMZ module providing import/export and optionally display.
   */
  public static ModuleDescriptor createDescriptorWithOptions
  (
    CoreBuilder host,
    boolean useLabel
  )
  {
     // With useLabel the settings label is just "KML/KMZ" and a third bullet about overlay display
     // is appended. Without it, the submenu title is added to the label.
     String   settingsLabel = useLabel ? "KML/KMZ" : "KML/KMZ " + ResourceStrings.getString(StringResourceIds.landmarks_submenu_title);
     String   kmlFeatureLabel =
        "\u2022\u00A0" +
        ResourceStrings.getString(StringResourceIds.landmarks_features_import_description_1p,"KML (*.kml / *.kmz)") +
        "\n\u2022\u00A0" +
        ResourceStrings.getString(StringResourceIds.landmarks_features_export_description_1p,"KML (*.kml / *.kmz)");
        if (useLabel)
           kmlFeatureLabel +=
            "\n" +
            "\u2022\u00A0" +
            ResourceStrings.getString(StringResourceIds.maps_features_display_description_1p,"KMZ/KMZ Overlays (*.kml, *.kmz)");
     // The last argument is the host that KmlFeatureDescriptor.createModule later uses to build a
     // new KmlFeature.
     return new KmlFeatureDescriptor
     (
        host, 
        52,
        ResourceStrings.getString(StringResourceIds.core_features_add_support_1p,settingsLabel), 
        host
     )
     .setInfo
     (
        LandmarksPlugin.SUBMENU_ITEM
     )
     .setIcon
     (
        new IconRowDrawable
        (
           ResourceHelper.getDrawable(DrawableRes.app_action_import_24),
           ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24),
           ResourceHelper.getDrawable(DrawableRes.app_action_export_24)
        )
     )
     .setTitle
     (
        kmlFeatureLabel
     )
     .setSubtitle
     (
        HelpUrls.getLandmarksImportExportGenHelpUri()
     );
  }

  /**
   * Creates KML/KMZ feature module hooking to landmark import/export/display operations.
   */
  public KmlFeature(CoreBuilder core)
  {
     // Module 43 must exist and be a LandmarksIoModule; otherwise the cast or the calls below fail
     // and the feature cannot be built.
     caseModule = (LandmarksIoModule)core.getNavigator().getModuleById(43);
     host = core;
     settings = caseModule.getDataModel();
     prefs = caseModule.getDecorators();
     events = caseModule.getLandmarkList();
     // Importer and exporter events come from the landmarks module, while the KML file events come
     // from the shared ImportEventsHolder instance.
     importEvents = ImportEventsHolder.getInstance();
  }

  /**
   * Hooks module to events.
   */
  @Override
  public void initialize(ValueStore context, boolean enable)
  {
     // Must stay paired with uninitialize, which removes exactly these four listeners.
     events.importersEvent.addListener(this);
     events.exportersEvent.addListener(this);
     // onImportableKmxFile is answered through handle; the other three events arrive through
     // onEvent.
     importEvents.onImportableKmxFile.addListener(this);
     importEvents.afterImportedOverlaysDisplayed.addListener(this);
  }

  /**
   * Unhooks module from events.
   */
  @Override
  public void uninitialize(ValueStore context)
  {
     events.importersEvent.removeListener(this);
     events.exportersEvent.removeListener(this);
     importEvents.onImportableKmxFile.removeListener(this);
     importEvents.afterImportedOverlaysDisplayed.removeListener(this);
  }

  /**
   * Creates settings with saved defaults.
   */
  public ImportOptions createSettings()
  {
      // Starts from a fresh ImportOptions and lets registry defaults, then saved preferences,
      // override the two download toggles.
      return applyDefaults(new ImportOptions());
  }

  /**
   * Create settings for provided sources opts.
   */
  public ImportOptions createSettingsFor(ParserOptions proto)
  {
     // Same as createSettings, but the toggles fall back to the values built from proto when
     // neither a saved preference nor a registry default exists.
     return applyDefaults(new ImportOptions(proto));
  }

  /**
   * Obtains saved defaults for all toggles.
   */
  private ImportOptions applyDefaults(ImportOptions config)
  {
      // Precedence for each toggle is saved preference first, then registry default, then the
      // value already in config. Example: with no saved LdkKmxDlIcons and no registry key,
      // includeFolders keeps config's value.
      PrefStore settings = host.getSettings().getPrefStore();
      config.includeFolders    = settings.getBoolean("LdkKmxDlIcons", AppEnvironment.registry.getBoolean("landmarks.features.offlinelandmarks.formats.kmx.default_download_icons",config.includeFolders));
      config.includePlacemarks = settings.getBoolean("LdkKmxDlPictures", AppEnvironment.registry.getBoolean("landmarks.features.offlinelandmarks.formats.kmx.default_download_pictures",config.includePlacemarks));
      return config;
  }
  
  /**
   * Saves current state for all toggles.
   */
  public ImportOptions saveSettings(ImportOptions config)
  {
     PrefStore settings = host.getSettings().getPrefStore();
     // These keys must match the ones read in applyDefaults, or the choices would not carry over
     // to the next import. The config is returned so callers can chain the call.
     settings.putBoolean("LdkKmxDlIcons", config.includeFolders);
     settings.putBoolean("LdkKmxDlPictures", config.includePlacemarks);
     return config;
  }

   /**
    * Imports a KML/KMZ file offered by the import event.
    */
   private void importKmx
   (
     UiContext context, 
     StorageFile    file,
     boolean        reuseDialog,
     Explorer       reload
   )
   {
      AppLog.debugProperty(this, "_handleKmxFile_UIT");
      // CoreException is swallowed without logging. Other errors go to ErrorHandler first and are
      // only logged when it does not handle them.
      try
      {
         host.getAppListener().onPageLoaded(context);
         // A new importer is built for each offered file.
         KmlImporter2 importer = new KmlImporter2(host, prefs, KmlFeature.this);
         // Inside importLandmarks, reuseDialog becomes runImport's importAnyway argument, and the
         // options dialog is not shown.
         importer.importLandmarks(context,file,reuseDialog,reload);
      }
      catch(CoreException e)
      {
      }
      catch(Throwable e)
      {
         if (!ErrorHandler.handleError(context, e))
            AppLog.logSilentException(this, e, "_handleKmxFile_UIT");
      }
   }

   /**
    * Opens associated .ldk file for imported KML/KMZ.
    */
   private void importAssociatedLandmarks
   (
      UiContext context,
      StorageFile file,
      File        landmarkFile
   )
   {
      try
      {
         // Without an explicit file the name is derived from the import folder. For "trip.kmz"
         // that is the import folder plus "trip.kmz.ldk", passed through lastExistingCopy.
         if (landmarkFile == null)
         {
            landmarkFile = FileUtil2.lastExistingCopy(new File(prefs.getImportFolder().getNormalizedPath() + file.getName() + ".ldk"));
         }
         // The .ldk file is opened only when it exists; otherwise the missing path is just logged.
         if ((landmarkFile != null) && landmarkFile.exists())
         {
            // Nothing is shown if the LandmarkFeature module is not loaded.
            LandmarkFeature feature = host.getNavigator().findModuleByClass(LandmarkFeature.class);
            if (feature != null)
            {
               // The archive's root node is decorated for the landmark manager, then handed to the
               // display manager with the data model's selector.
               Archive assocId = ArchiveFiles.openArchive(landmarkFile);
               ArchiveNode landmarks = assocId.getRootNode();
               LdkFileActions manager = feature.getManager();
               FolderDecorator root = FolderDecorator.decorate(context, manager, landmarks);
               OverlayRequest request = OverlayRequest.ofWithFactory(host.getUiContext(), settings.getSelector());
               settings.getMenus().getDisplayManager().decorateLandmark(request, root, true);
            }
         }
         else
           AppLog.logValue(this,"associated landmark file '" + landmarkFile + "' doesn't exist");
      }
      catch(Throwable e)
      {
         // Any failure here is logged as a warning and stays inside this method.
         AppLog.logSilentWarning(this, "_checkIfAvailableLandmarksFor_UIT",AppLog.describe(e));
      }
   }

   /*--- EventListener methods ---*/

   /**
    * Handles the importable KML/KMZ file event.
    */
  @Override
  public boolean handle(EventSource2 source, EventArgs args)
  {
     // Only the importable-file event is handled here; for any other source the method returns
     // false.
     if (source == importEvents.onImportableKmxFile)
     {
        // The arguments are expected in this order: UI context first, file second, the reuse flag
        // located by its Boolean type, and an optional explorer at index 4 that defaults to null.
        importKmx(
          (UiContext)args.getFirst(),
          (StorageFile)args.getSecond(),
          args.getOfType(Boolean.class),
          (Explorer)args.getAt(4,null)
        );
        return true;
     }
     return false;
  }

  @Override
  public void onEvent(EventSource2 source, EventArgs args)
  {
     // The overlays-displayed event may carry an explicit .ldk file as its optional argument. Null
     // makes importAssociatedLandmarks derive the file from the import folder.
     if (source == importEvents.afterImportedOverlaysDisplayed)
     {
        importAssociatedLandmarks(
           (UiContext)args.getFirst(),
           (StorageFile)args.getSecond(),
           (java.io.File)args.getOptional(null)
        );
     }
     else if (source == events.importersEvent)
     {
        ((ArrayList)args.getFirst()).add(new KmlImporter2(host,prefs,this));
     }
     else if (source == events.exportersEvent)
     {
        ((ExporterRegistry)args.getFirst()).addExporter(new KmlExplorerProvider(prefs));
     }
  }
  
  /**
   * Display label for KML files.
   */
  public static final String kmlLabel = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p,"KML");
  
  /**
   * Display label for KMZ files.
   */
  public static final String kmzLabel = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p,"KMZ");  
  
  private final CoreBuilder host;
  private final LandmarksIoModule caseModule;
  /**
   * Data model of the landmarks module. It supplies the selector and the display manager used when
   * showing associated landmarks.
   */
  private final LandmarksPlugin settings;
  /**
   * Decorators of the landmarks module. They give the import folder for the .ldk lookup and are
   * passed to every importer and exporter this feature creates.
   */
  private final OfflineLandmarkSource prefs;
  private final ImportExportEvents events;
  private final ImportEvents importEvents;
}
