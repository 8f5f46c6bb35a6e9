/*
 * Explorer item for a CachedTypedPrimitive category, reused through a cache, whose points become
 * LandmarkOverlay cells. It can save and restore its visibility state as a string. It allows
 * grouping and sorting only when the category's source is writable.
 */
package app.landmarks;

public final class StateOverlay extends CategoryExplorerItem {

   @Override
   public LocationExplorerItem createSetCell(UiContext ui, Feature place) {
      return createLandmark(ui, place);
   }

   public static StateOverlay create(LdkFileActions controller, CachedTypedPrimitive item) {
      StateOverlay view = (StateOverlay) DecoratorCache2.get(item, StateOverlay.class);
      if (view == null) {
         view = (StateOverlay) DecoratorCache2.put(item, new StateOverlay(controller, item));
      }
      return view;
   }

   private final LdkFileActions controller;

   private StateOverlay(LdkFileActions controller, CachedTypedPrimitive category) {
      super(controller.getProject(), category);
      this.controller = controller;
   }

   public LandmarkOverlay createLandmark(UiContext ui, Feature place) {
      return LandmarkOverlay.create(controller, place);
   }

   /**
    * Returns the encoded visibility state, or null when encoding throws anything, errors included.
    * The failure is logged as an exception and a warning rather than thrown, so callers must
    * handle null.
    */
   public String saveState() {
      // Save and restore both lock visibility, so a save never reads a half-restored state.
      synchronized (visibility) {
         String ret;
         try {
            ret = visibility.encodeState();
         }
         catch (Throwable e) {
            AppLog.logException(this, e, "saveStateToString");
            AppLog.logWarning(this,
               "stateToString",
               "Failed to save visibility state of '" + this.getDisplayLabel() + "': " + AppLog.describe(e));
            ret = null;
         }
         return ret;
      }
   }

   public void restoreState(String state) {
      synchronized (visibility) {
         try {
            // On failure nothing is thrown. visibility is left as the failed call left it.
            visibility.decodeState(state);
         }
         catch (Throwable e) {
            AppLog.logException(this, e, "restoreStateFromString");
            AppLog.logWarning(this,
               "stateFromString",
               "Failed to restore visibility state of '" + this.getDisplayLabel() + "': " + AppLog.describe(e));
         }
      }
   }

   /**
    * Grouping and sorting both follow the source's isWritable, so a read-only source turns both
    * off together.
    */
   @Override
   public boolean isGrouped() {
      return ((CachedTypedPrimitive)item).getSource().isWritable();
   }

   /**
    * Publishes changes for the listed ids with a callback factory bound to the menu's target and
    * the host, as GroupOverlay does.
    */
   @Override
   public void unbindItem(OverlayRequest menu, TypedItemList idList) {
      new LandmarkChangePublisher(menu.getMap()).publishChangesWithMapper(
         this,
         idList,
         LandmarkMoveCallback.createFactory(menu.getTarget(), host));
   }

   @Override
   public boolean isSortable() {
      return ((CachedTypedPrimitive)item).getSource().isWritable();
   }

   @Override
   public void drawItem(OverlayRequest menu, TypedItemList index) {
      // Hands the selected ids and this category to the controller's waypoint grouping.
      controller.groupWaypointsFolder(menu, (CachedTypedPrimitive)item, index);
   }

   @Override
   public boolean hasSubtitle() {
      return true;
   }

   /**
    * Opens the same merge dialog that GroupOverlay uses for its selection.
    */
   @Override
   public void clearItem(OverlayRequest menu, TypedItemList idList) {
      controller.showMergeDialog(menu, idList);
   }
}
