package app.landmarks;

import android.graphics.Canvas;

/**
 * Explorer item and map overlay for one CategorySegmentData. create() shares one instance per data
 * item through DecoratorCache2, so every caller for the same item gets the same view.
 */
public final class SegmentOverlay extends TrackBase {
   protected final LdkFileActions controller;
   protected final TrackArrowPainter drawHelper;

   @Override
   public LocationExplorerItem createChild(UiContext ui, Feature place) {
      return createLandmark(ui, place);
   }

   public static SegmentOverlay create(UiContext ui, LdkFileActions controller, CategorySegmentData item) {
      // This runs on every call, including when a cached view is returned below. The controller is
      // bound to the current ui even if the view was built earlier.
      controller.setParentWindow(ui);

      // A new overlay is built and cached only on a miss. A cached view keeps the controller it
      // was first built with.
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
   public CharSequence getPointLabel(int index) {
      return cellName((LandmarkNode)item, index);
   }

   @Override
   public boolean canEditPoint(int index) {
      // The first and last points are never editable, only interior ones. For example, with 5
      // points only indices 1 to 3 qualify. With fewer than 3 points, none do.
      return EntityUtil.isLoaded((Entity)item) && index > 0 && index < ((CategorySegmentData)item).getPointCount() - 1;
   }

   @Override
   public void editPoint(OverlayRequest menu, int pointIndex) {
      menuHandler.editPoint(menu, (CategorySegmentData)item, pointIndex);
   }

   @Override
   public boolean hasActions() {
      return true;
   }

   @Override
   public boolean canOpen() {
      return true;
   }

   @Override
   public void open(OverlayRequest menu) {
      controller.openItem(menu, this);
   }

   @Override
   public boolean canShowInfo() {
      return true;
   }

   @Override
   public void showInfo(OverlayRequest menu) {
      controller.showItemInfo(menu, this);
   }

   @Override
   public boolean canMove() {
      return EntityUtil.isLoaded((Entity)item);
   }

   @Override
   public void move(OverlayRequest menu) {
      new LandmarkChangePublisher(menu.getMap()).publishChangeWith(
         this, 
         new LandmarkMoveCallback(menu.getTarget(), menuHandler, (Entity)item));
   }

   @Override
   public boolean canRename() {
      return EntityUtil.isValid((Entity)item);
   }

   @Override
   public void rename(OverlayRequest menu, String baseDate) {
      menuHandler.rename(menu, (Entity)item, baseDate);
   }

   @Override
   public boolean canCopy() {
      return EntityUtil.isValid((Entity)item);
   }

   @Override
   public void copy(OverlayRequest dc) {
      controller.copy(dc, (Entity)item);
   }

   @Override
   public boolean canMerge() {
      return EntityUtil.isLoaded((Entity)item) && menuHandler.canMerge((Track2)item);
   }

   @Override
   public void merge(OverlayRequest dc) {
      menuHandler.merge(dc, this);
   }

   @Override
   public boolean canDelete() {
      return EntityUtil.isLoaded((Entity)item);
   }

   @Override
   public void delete(OverlayRequest dc) {
      menuHandler.delete(dc, (Entity)item);
   }

}
