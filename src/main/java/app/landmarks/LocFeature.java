/*
 * Adds LOC landmark import to the landmarks module. A static factory builds the feature descriptor
 * shown in settings. After initialize, the instance answers each importer-list request by adding a
 * LocFileHandler2 bound to the landmarks module, and uninitialize removes that listener. It
 * registers no exporter, and its description lists import only.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * Loads support for LOC overlays.
 * 
 * Provides importer only for landmarks in LOC format.
 * 
 */
public class LocFeature implements UnloadableModule,EventListener
{
   public static ModuleDescriptor createDescriptor(CoreBuilder host)
   {
      // The final host argument is the one LocFeatureDescriptor.createModule later uses to build a
      // new LocFeature.
      return new LocFeatureDescriptor
      (
          host, 
          55,
          ResourceStrings.getString(StringResourceIds.core_features_add_support_1p,"LOC"), 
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
             ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24)
          )
       )
       .setTitle
       (
          "\u2022\u00A0" +
          ResourceStrings.getString(StringResourceIds.landmarks_features_import_description_1p,"LOC (*.loc)")
       )
       .setSubtitle
       (
          HelpUrls.getLandmarksImportExportGenHelpUri()
       );
    }

    public LocFeature(CoreBuilder core)
    {
       // Module 43 must be a LandmarksIoModule; the cast fails otherwise, and the feature cannot
       // be built.
       caseModule = (LandmarksIoModule)core.getNavigator().getModuleById(43);
       events = caseModule.getLandmarkList();
    }

    @Override
    public void initialize(ValueStore ctx, boolean enable)
    {
       // Must stay paired with uninitialize, which removes this listener.
       events.importersEvent.addListener(this);
    }

    @Override
    public void uninitialize(ValueStore ctx)
    {
       events.importersEvent.removeListener(this);
    }


    @Override
    public void onEvent(EventSource2 source,EventArgs args)
    {
       // Each request adds a new handler to the list being collected; other event sources are
       // ignored.
       if (source == events.importersEvent)
       {
         ((ArrayList)args.getFirst()).add(new LocFileHandler2(caseModule));
       }
    }

    /*-------------------------------------------------------------------------*\
    ** Private Data
    **
    \*-------------------------------------------------------------------------*/

    private final LandmarksIoModule caseModule;

    private final ImportExportEvents events;
}
