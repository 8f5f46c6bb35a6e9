/*
 * Explorer and map item for a single Feature, created through a cache so that repeated create
 * calls for the same feature return the stored instance. Its state queries check whether the
 * entity is readable or valid. Its actions pass the feature to the controller or host for adding,
 * moving, recoloring, showing a menu or deleting.
 */
package app.landmarks;

public class LandmarkOverlay extends LocationExplorerItem {

   /**
    * The lookup is keyed by the feature and LandmarkOverlay.class, so a miss builds and stores a
    * new instance and a hit returns the stored one.
    */
   public static LandmarkOverlay create(LdkFileActions controller, Feature item) {
      LandmarkOverlay view = (LandmarkOverlay) DecoratorCache2.get(item, LandmarkOverlay.class);
      if (view == null) {
         view = (LandmarkOverlay) DecoratorCache2.put(item, new LandmarkOverlay(controller, item));
      }
      return view;
   }

   private LandmarkOverlay(LdkFileActions controller, Feature place) {
      super(controller.getProject(), place);
      this.controller = controller;
   }

   /**
    * Assigned only in the constructor. Every action below delegates to it or to the host.
    */
   private final LdkFileActions controller;

   @Override
   public boolean isExpanded() {
      return true;
   }

   @Override
   public boolean isLoaded() {
      return true;
   }

   @Override
   public void activate(OverlayRequest menu) {
      controller.addWaypointEntry(menu, (Feature)item);
   }

   @Override
   public boolean isReady() {
      return FileUtil.isReadable((Entity)item);
   }

   @Override
   public void onRelease(OverlayRequest menu) {
      // Publishes the move through a callback bound to the menu's target, the host and this
      // feature.
      new LandmarkChangePublisher(menu.getMap()).publishChangeWith(
         this,
         new LandmarkMoveCallback(menu.getTarget(), host, (Entity)item));
   }

   @Override
   public boolean isFrozen() {
      return EntityUtil.isValid((Entity)item);
   }

   @Override
   public void setLabel(OverlayRequest menu, String baseDate) {
      host.setLandmarkColor(menu, (Entity)item, baseDate);
   }

   @Override
   public boolean isAttached() {
      return EntityUtil.isValid((Entity)item);
   }

   @Override
   public void onHover(OverlayRequest dc) {
      controller.showEntryMenu(dc, (Entity)item);
   }

   @Override
   public boolean isDirty() {
      return FileUtil.isReadable((Entity)item);
   }

   @Override
   public void onLeave(OverlayRequest dc) {
      host.deleteLandmark(dc, (Entity)item);
   }

}
