/*
 * Explorer entry for a LabelSet whose member features are shown as LandmarkOverlay cells.
 * Instances come only from create, which reuses the instance cached for the set. The list actions
 * hand the chosen item ids to the host, to the controller's merge dialog or to a change publisher.
 */
package app.landmarks;

public final class GroupOverlay extends SetExplorerItem {
   protected final LdkFileActions controller;

   @Override
   public LocationExplorerItem createSetCell(UiContext act, Feature place) {
      return createLandmark(act, place);
   }

   /**
    * Returns the instance cached for this set if there is one; otherwise it builds one, stores it
    * and returns what the cache's put gives back. The ui argument is not used.
    */
   public static GroupOverlay create(UiContext ui, LdkFileActions controller, LabelSet item) {
      GroupOverlay view = (GroupOverlay) DecoratorCache2.get(item, GroupOverlay.class);
      if (view == null) {
         view = (GroupOverlay) DecoratorCache2.put(item, new GroupOverlay(controller, item));
      }
      return view;
   }

   private GroupOverlay(LdkFileActions controller, LabelSet set) {
      super(controller.getProject(), set);
      this.controller = controller;
   }

   public LandmarkOverlay createLandmark(UiContext ui, Feature feat) {
      return LandmarkOverlay.create(controller, feat);
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isSortable() {
      return false;
   }

   @Override
   public boolean hasLayers() {
      return true;
   }

   @Override
   public void renderItem(OverlayRequest menu, TypedItemList idList) {
      // Deletes every landmark named in idList through the host.
      host.deleteMultipleLandmarks(menu, idList);
   }

   @Override
   public boolean hasSubtitle() {
      return true;
   }

   @Override
   public void clearItem(OverlayRequest menu, TypedItemList idList) {
      controller.showMergeDialog(menu, idList);
   }

   @Override
   public boolean isGrouped() {
      return true;
   }

   @Override
   public void unbindItem(OverlayRequest menu, TypedItemList idList) {
      new LandmarkChangePublisher(menu.getMap()).publishChangesWithMapper(
         this,
         idList,
         LandmarkMoveCallback.createFactory(menu.getTarget(), host));
   }

}
