/*
 * Explorer and map item for a CategorySegmentData, reused through a cache like the other overlays.
 * It draws the segment with its own arrow painter, titles and flags individual points by index,
 * and forwards point, press, hover and delete actions to the controller or host.
 */
package app.landmarks;

import android.graphics.Canvas;

public final class SegmentOverlay extends TrackBase {
   protected final LdkFileActions controller;
   protected final TrackArrowPainter drawHelper;

   @Override
   public LocationExplorerItem getItem(UiContext ui, Feature place) {
      return createLandmark(ui, place);
   }

   /**
    * Sets the controller's parent window on every call and before the cache lookup, so the window
    * is updated even when a cached instance is returned.
    */
   public static SegmentOverlay create(UiContext ui, LdkFileActions controller, CategorySegmentData item) throws CoreException {
      controller.setParentWindow(ui);

      SegmentOverlay view = (SegmentOverlay) DecoratorCache2.get(item, SegmentOverlay.class);
      if (view == null) {
         view = (SegmentOverlay) DecoratorCache2.put(item, new SegmentOverlay(controller, item));
      }
      return view;
   }

   private SegmentOverlay(LdkFileActions controller, CategorySegmentData data) {
      super(controller.getProject(), data);
      this.controller = controller;
      this.drawHelper = new TrackArrowPainter();
      // Overwrites the inherited name resource with the segment label.
      nameResId = StringResourceIds.landmarks_explorer_name_segment;
   }

   @Override
   public void draw(MapProjection projection, Canvas canvas) {
      drawSegment(projection, canvas, (CategorySegmentData)item, paint, drawHelper);
   }

   public LandmarkOverlay createLandmark(UiContext ui, Feature item) {
      return LandmarkOverlay.create(controller, item);
   }

   @Override
   public CharSequence getItemTitle(int index) {
      return cellName((LandmarkNode)item, index);
   }

   @Override
   public boolean isFavorite(int index) {
      // True only for a loaded segment and an interior point: with five points, indices 1 to 3
      // qualify and 0 and 4 do not; with two points none do.
      return EntityUtil.isLoaded((Entity)item) && index > 0 && index < ((CategorySegmentData)item).getPointCount() - 1;
   }

   @Override
   public void setItemState(OverlayRequest menu, int pointIndex) {
      // Asks the host to split the segment at the given point index.
      host.splitTrackAtWaypoint(menu, (CategorySegmentData)item, pointIndex);
   }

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
      controller.addAlternateFolderEntry(menu, this);
   }

   @Override
   public boolean isPinned() {
      // Returning true makes OverlayBuilder.addGeometry give a segment's explorer row a browse
      // button.
      return true;
   }

   @Override
   public void onPress(OverlayRequest menu) {
      controller.addStandardFolderEntry(menu, this);
   }

   @Override
   public boolean isReady() {
      return EntityUtil.isLoaded((Entity)item);
   }

   @Override
   public void onRelease(OverlayRequest menu) {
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
   public boolean isClickable() {
      // The && keeps the Track2 cast and the host check from running until the entity is loaded.
      return EntityUtil.isLoaded((Entity)item) && host.isEditable((Track2)item);
   }

   @Override
   public void onLongPress(OverlayRequest dc) {
      host.addItem(dc, this);
   }

   @Override
   public boolean isDirty() {
      return EntityUtil.isLoaded((Entity)item);
   }

   @Override
   public void onLeave(OverlayRequest dc) {
      host.deleteLandmark(dc, (Entity)item);
   }

}
