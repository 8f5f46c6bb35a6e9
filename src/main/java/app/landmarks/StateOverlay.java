package app.landmarks;

/**
 * Explorer item for a CachedTypedPrimitive category, cached once per category through
 * DecoratorCache2.
 */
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

   public String saveState() {
      // Save and restore both lock visibilityState, so a save never reads a half-restored state.
      synchronized (visibilityState) {
         String ret;
         // Every Throwable is caught, errors included. A failure is logged twice and reported to
         // the caller only as a null return.
         try {
            ret = visibilityState.saveToString();
         }
         catch (Throwable e) {
            AppLog.logException(this, e, "saveStateToString");
            AppLog.logWarning(this,
               "stateToString",
               "Failed to save visibility state of '" + this.getDescription2() + "': " + AppLog.describe(e));
            ret = null;
         }
         return ret;
      }
   }

   public void restoreState(String state) {
      synchronized (visibilityState) {
         try {
            // On failure nothing is thrown. visibilityState is left as the failed call left it.
            visibilityState.restoreFromString(state);
         }
         catch (Throwable e) {
            AppLog.logException(this, e, "restoreStateFromString");
            AppLog.logWarning(this,
               "stateFromString",
               "Failed to restore visibility state of '" + this.getDescription2() + "': " + AppLog.describe(e));
         }
      }
   }

   @Override
   public boolean canMoveItems() {
      // Moving and editing are offered only when the category's source is writable. Copying is
      // offered regardless.
      return ((CachedTypedPrimitive)item).getSource().isWritable();
   }

   @Override
   public void moveItems(OverlayRequest menu, TypedItemList idList) {
      new LandmarkChangePublisher(menu.getMap()).publishAll(
         this,
         idList,
         LandmarkMoveCallback.createFactory(menu.getTarget(), menuHandler));
   }

   @Override
   public boolean canEditItems() {
      return ((CachedTypedPrimitive)item).getSource().isWritable();
   }

   @Override
   public void editItems(OverlayRequest menu, TypedItemList index) {
      controller.editItems(menu, (CachedTypedPrimitive)item, index);
   }

   @Override
   public boolean canCopyItems() {
      return true;
   }

   @Override
   public void copyItems(OverlayRequest menu, TypedItemList idList) {
      controller.copyItems(menu, idList);
   }
}
