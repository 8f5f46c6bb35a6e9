/*
 * Fills in the details panel shown for a selected map or explorer object. The constructor
 * subscribes to the settings' details-displayed event, and handle then picks a builder from the
 * type of the menu's target. Archives and folders get a title, an optional folder row and their
 * metadata; features and geometries also get an explorer row with map actions built around an
 * overlay from createOverlay. Each handled call wraps the menu in a fresh DetailsBuilder3 that
 * shares the plugin's landmark cache, and explorer rows appear only when the menu is a
 * DetailsBuilder2 carrying the needed options.
 */
package app.landmarks;

public class OverlayBuilder implements ActionHandler {
   /**
    * Passed to createDetailsViewIn so that feature and geometry sections can build their map view.
    */
   private final CoreBuilder core;
   /**
    * Viewport taken from core once; its map navigation feeds the check actions of explorer rows
    * that have a canvas.
    */
   private final MapScreenController mapScreen;
   private final LandmarksPlugin plugin;
   private final LdkFileActions controller;
   /**
    * Settings object from the plugin; its details-displayed event is the only sender that handle
    * reacts to.
    */
   private final DetailsEventHolder detailsEvents;

   public OverlayBuilder(CoreBuilder core, LandmarksPlugin plugin, LdkFileActions controller) {
      this.core = core;
      this.mapScreen = core.getViewport();
      this.plugin = plugin;
      this.controller = controller;
      this.detailsEvents = plugin.getSettings();

      // Registration happens in the constructor, so the builder receives events as soon as it
      // exists; nothing in this class removes the listener.
      this.detailsEvents.detailsDisplayedEvent.addListener(this);
   }

   @Override
   public boolean handle(EventSource2 sender, EventArgs args) {
      boolean handled = false;

      if (sender == detailsEvents.detailsDisplayedEvent) {
         final MenuBuilder menu = (MenuBuilder) args.getData();
         if (menu.getTarget() instanceof Archive) {
            addGroup(
               menu,
               new DetailsBuilder3(menu, plugin.getLandmarkCache()),
               (Archive) menu.getTargetOf(Archive.class));
            handled = true;
         }
         else if (menu.getTarget() instanceof ArchiveNode) {
            addFolder(
               menu,
               new DetailsBuilder3(menu, plugin.getLandmarkCache()),
               (ArchiveNode) menu.getTargetOf(ArchiveNode.class));
            handled = true;
         }
         else if (menu.getTarget() instanceof ArchiveNode2) {
            addFolder(
               menu,
               new DetailsBuilder3(menu, plugin.getLandmarkCache()),
               ((ArchiveNode2) menu.getTargetOf(ArchiveNode2.class)).getArchive());
            handled = true;
         }
         else if (menu.getTarget() instanceof CachedPrimitive) {
            // A cached primitive is handled through its container, and only when that container is
            // an ArchiveNode2; any other container leaves handled false.
            StorageFolder cf = ((CachedPrimitive) menu.getTargetOf(CachedPrimitive.class)).getContainer();
            if (cf instanceof ArchiveNode2) {
               addFolder(menu, new DetailsBuilder3(menu, plugin.getLandmarkCache()), ((ArchiveNode2) cf).getArchive());
               handled = true;
            }
         }
         else if (menu.getTarget() instanceof Entity && ((Entity) menu.getTargetOf(Entity.class)).getAncestor(BaseEntry.class) instanceof BaseEntry) {
            if (menu.getTarget() instanceof Feature) {
               addLandmark(
                  menu,
                  new DetailsBuilder3(menu, plugin.getLandmarkCache()),
                  (Feature) menu.getTargetOf(Feature.class));
               handled = true;
            }
            else if (menu.getTarget() instanceof AreData) {
               addGeometry(
                  menu,
                  new DetailsBuilder3(menu, plugin.getLandmarkCache()),
                  (LandmarkNode) menu.getTargetOf(LandmarkNode.class),
                  StringResourceIds.landmarks_explorer_name_area);
               handled = true;
            }
            else if (menu.getTarget() instanceof LandmarkData) {
               addGeometry(
                  menu,
                  new DetailsBuilder3(menu, plugin.getLandmarkCache()),
                  (LandmarkNode) menu.getTargetOf(LandmarkNode.class),
                  StringResourceIds.landmarks_explorer_name_route);
               handled = true;
            }
            else if (menu.getTarget() instanceof CategorySegmentData) {
               addGeometry(
                  menu,
                  new DetailsBuilder3(menu, plugin.getLandmarkCache()),
                  (LandmarkNode) menu.getTargetOf(LandmarkNode.class),
                  StringResourceIds.landmarks_explorer_name_segment);
               handled = true;
            }
            else if (menu.getTarget() instanceof Track) {
               addGeometry(
                  menu,
                  new DetailsBuilder3(menu, plugin.getLandmarkCache()),
                  (LandmarkNode) menu.getTargetOf(LandmarkNode.class),
                  StringResourceIds.landmarks_explorer_name_track);
               handled = true;
            }
            else if (menu.getTarget() instanceof LabelSet) {
               addGeometry(
                  menu,
                  new DetailsBuilder3(menu, plugin.getLandmarkCache()),
                  (LandmarkNode) menu.getTargetOf(LandmarkNode.class),
                  StringResourceIds.landmarks_explorer_name_set);
               handled = true;
            }
         }
      }

      return handled;
   }

   /**
    * Dispatches on isRoot; a root folder's row then shows the archive's file name and root section
    * instead of the folder's own name.
    */
   private void addFolder(MenuBuilder menu, DetailsBuilder3 details, ArchiveNode data) {
      if (data.isRoot()) {
         // A root folder is shown as its archive
         this.addGroup(menu, details, data.getArchive());
      }
      else {
         this.addFolderContents(menu, details, data);
      }
   }

   private void addGroup(MenuBuilder menu, DetailsBuilder3 details, Archive item) {
      details.addTextRow(StringResourceIds.landmarks_offline_provider_title, item.getFileName());

      // The folder row needs the menu to be a DetailsBuilder2, because addFolderSection casts it
      // to that type without checking.
      if (menu instanceof DetailsBuilder2) {
         addFolderSection(menu, ((DetailsBuilder2) menu).sectionEnd(), item.getRootNode());
      }

      details.addRenamableSection(plugin.getDisplay(), item, false);
      details.addDetailsWithSection(item.getStore(), OverlayPaints.defaultPaints(), false);
   }

   /**
    * Counterpart of addGroup for a non-root folder: the title comes from the node, the folder row
    * is built from the node itself, and a waypoint section takes the place of the renamable file
    * section.
    */
   private void addFolderContents(MenuBuilder menu, DetailsBuilder3 details, ArchiveNode node) {
      details.addTextRow(
         StringResourceIds.landmarks_offline_provider_title,
         node.getString(ResourceStrings.getString(StringResourceIds.core_explorer_name_folder)));

      if (menu instanceof DetailsBuilder2) {
         addFolderSection(menu, ((DetailsBuilder2) menu).sectionEnd(), node);
      }
      details.addWaypointSection(ArchiveNode2.of(node), false);
      details.addDetailsWithSection(node.getMetadata(), OverlayPaints.defaultPaints(), false);
   }

   /**
    * Precondition: menu is a DetailsBuilder2, which both callers check first. Nothing is added
    * unless base is a SectionBuilder and the menu carries an explorer option, and a CoreException
    * from any step stops the remaining steps.
    */
   private void addFolderSection(MenuBuilder menu, BaseBuilder base, ArchiveNode node) {
      try {
         if (base instanceof SectionBuilder) {
            DetailsBuilder2 selectionMenu = (DetailsBuilder2)menu;
            SectionBuilder details = (SectionBuilder)base;

            if (selectionMenu.hasOption("explorer")) {
               Explorer explorer = (Explorer) selectionMenu.getOption("explorer", Explorer.class);

               FolderDecorator folder = FolderDecorator.decorate(explorer.getActivity(), controller, node);

               ExplorerRowView existing = new ExplorerRowView(explorer);
               // The row is registered with the menu and placed in the section before its buttons
               // are added. The expand listener is set and the section finished only afterwards.
               selectionMenu.addView(existing);
               details.addView(existing);
               existing.showMoreMenu(folder, selectionMenu, plugin);
               existing.addJumpCheck(explorer.getActivity(), plugin, folder);
               details.setExpandListener(existing);
               details.finish();
            }
         }
      }
      catch (CoreException ignored) {
         // the folder section is left out
      }
   }

   /**
    * The title row and the details after the if are added for every menu. The explorer row with
    * its map actions is added only when the menu is a DetailsBuilder2 with an activity option,
    * createOverlay returns an overlay and an explorer option is present.
    */
   private void addLandmark(MenuBuilder menu, DetailsBuilder3 details, Feature feat) {
      details.addCustomRow(StringResourceIds.landmarks_offline_provider_title, feat);

      if (menu instanceof DetailsBuilder2) {
         DetailsBuilder2 selectionMenu = (DetailsBuilder2)menu;

         if (selectionMenu.hasOption("activity")) {
            UiContext activity = (UiContext) selectionMenu.getOption("activity", UiContext.class);
            MapLayer overlay = createOverlay(activity, feat);
            if (overlay != null) {
               SectionBuilder featureDetails = details.createDetailsViewIn(selectionMenu, core, overlay);
               if (selectionMenu.hasOption("explorer")) {
                  Explorer explorer = (Explorer) selectionMenu.getOption("explorer", Explorer.class);
                  ExplorerRowView existing = new ExplorerRowView(explorer);
                  selectionMenu.addView(existing);
                  featureDetails.addView(existing);

                  existing.showMoreMenu(overlay, selectionMenu, plugin);

                  // With a canvas view in the section, the row gets check actions tied to that
                  // canvas and the map navigation; without one it gets only a jump check.
                  CanvasView view = (CanvasView) featureDetails.findView(CanvasView.class);
                  if (view != null) {
                     existing.addCheckActions(explorer.getActivity(), plugin, overlay, view.getCanvas(), this.mapScreen.getMapNavigation());
                  }
                  else {
                     existing.addJumpCheck(explorer.getActivity(), plugin, overlay);
                  }
                  featureDetails.setExpandListener(existing);
               }
            }
         }
      }

      // Location details come from position and metadata, route details from the feature.
      details.addLocationDetails(feat.getPosition(), plugin.getLandmarkCache(), feat.getMetadata());
      details.addDetails(feat.getMetadata(), OverlayPaints.defaultPaints());
      details.addRouteDetails(feat);
      details.addRenamableSection(plugin.getDisplay(), (BaseEntry) feat.getAncestor(BaseEntry.class), DetailsBuilder3.EXPAND_FILE_SECTION);
   }

   /**
    * Same flow as addLandmark, with the kind's string resource in the title row, followed by track
    * details, metadata, the file section and debug-only sections read from metadata keys.
    */
   private void addGeometry(MenuBuilder menu, DetailsBuilder3 details, LandmarkNode node, int type) {
      details.addItemRow(StringResourceIds.landmarks_offline_provider_title, node, type);

      if (menu instanceof DetailsBuilder2) {
         DetailsBuilder2 selectionMenu = (DetailsBuilder2)menu;

         if (selectionMenu.hasOption("activity")) {
            UiContext activity = (UiContext) selectionMenu.getOption("activity", UiContext.class);

            MapLayer overlay = createOverlay(activity, node);
            if (overlay != null) {
               SectionBuilder shapeDetails = details.createDetailsViewIn(selectionMenu, this.core, overlay);
               if (selectionMenu.hasOption("explorer")) {
                  Explorer explorer = (Explorer) selectionMenu.getOption("explorer", Explorer.class);
                  ExplorerRowView existing = new ExplorerRowView(explorer);
                  selectionMenu.addView(existing);
                  shapeDetails.addView(existing);
                  existing.showMoreMenu(overlay, selectionMenu, plugin);

                  // Unlike addLandmark, geometry rows also get a browse button when the overlay offers it.
                  if (overlay.isPinned()) {
                     existing.browseButton(overlay);
                  }

                  CanvasView view = (CanvasView) shapeDetails.findView(CanvasView.class);
                  if (view != null) {
                     existing.addCheckActions(explorer.getActivity(), plugin, overlay, view.getCanvas(), this.mapScreen.getMapNavigation());
                  }
                  else {
                     existing.addJumpCheck(explorer.getActivity(), plugin, overlay);
                  }
                  shapeDetails.setExpandListener(existing);
               }
            }
         }
      }

      // Track details apply only to Track2 geometries.
      if (node instanceof Track2) {
         details.addTrackDetails(
            (Track2) node,
            this.controller.getProject().getTrackManager());
      }

      details.addDetails(node.getMetadata(), OverlayPaints.defaultPaints());
      details.addRenamableSection(plugin.getDisplay(), (BaseEntry) node.getAncestor(BaseEntry.class), DetailsBuilder3.EXPAND_FILE_SECTION);

      // Debug rows appear only when logging is in debug mode and the node has metadata.
      if (AppLog.debugEnabled) {
         if (node.hasMetadata()) {
            if (node.getMetadata().has("hardware")) {
               menu.section("*Hardware*")
                  .setLevelOne()
                  .addRow(
                     StringResourceIds.atk_metadata_creator,
                     node.getMetadata().getString("hardware"));
            }

            // -1 marks a missing cleanup count, so the Preprocess section appears only when the
            // key holds 0 or more. For example, cleanup-rem 3 with no cleanup-pass gives the rows
            // Nb pass 0 and Nb cleanup 3.
            long nbCleanup = node.getMetadata().getLong("cleanup-rem", -1L);
            if (nbCleanup >= 0) {
               LevelBuilder details2 = menu.section("*Preprocess*")
                  .setLevelOne();

               details2.addRow(
                  "Nb pass",
                  Long.toString(node.getMetadata().getLong("cleanup-pass", 0L)));

               details2.addRow(
                  "Nb cleanup",
                  Long.toString(nbCleanup));
            }

            String filter = node.getMetadata().getString("smoothed-filter");
            String smooth = node.getMetadata().getString("smoothed-size");

            // Either key alone opens the Smoothing section; the missing one is passed to addRow as
            // null.
            if (filter != null || smooth != null) {
               LevelBuilder detailsx = menu.section("*Smoothing*")
                  .setLevelOne();

               detailsx.addRow("Filter", filter);

               detailsx.addRow("Smooth", smooth);
            }
         }
      }
   }

   /**
    * Returns the decorator already cached for item, else builds one by item type, else null. A
    * CoreException also yields null, and both callers then skip the explorer row. The activity is
    * passed to every builder except the Feature one.
    */
   private MapLayer createOverlay(
      UiContext activity,
      Entity item)
   {
      try {
         MapLayer cached = DecoratorCache2.get(item);
         // The instanceof test also rejects a null lookup result.
         if (cached instanceof MapLayer) {
            return cached;
         }
         else if (item instanceof Feature) {
            return LandmarkOverlay.create(controller, (Feature) item);
         }
         else if (item instanceof PolygonData) {
            return SegmentDecorator.decorate(activity, controller, (PolygonData)item);
         }
         else if (item instanceof LandmarkData) {
            return LandmarkDecorator.decorate(activity, controller, (LandmarkData) item);
         }
         else if (item instanceof AreData) {
            return LandmarkGroupDecorator.decorate(activity, controller, (AreData)item);
         }
         else if (item instanceof Track) {
            return CategoryDecorator.decorate(activity, controller, (Track) item);
         }
         else if (item instanceof CategorySegmentData) {
            return SegmentOverlay.create(activity,controller,  (CategorySegmentData) item);
         }
      }
      catch (CoreException e) {
         // no overlay for this item
      }
      return null;
   }
}
