/*
 * Builds the buttons of an explorer row and keeps its display check box in step with whether the
 * layer is in the plugin's menus collection. addCheckActions adds a Display or Jump-to button and,
 * for sticky or movable layers, a check box. toggleCheck adds the layer to that collection or
 * removes it, then refreshes the icon and label through updateCheckState. The click handlers and
 * tasks created here all receive this view, so their clicks come back to this row.
 */
package app.landmarks;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Action bar of an explorer row: browse, display/jump-to buttons with a
 * display check box, and a "more" button opening the item menu.
 */
public class ExplorerRowView extends ActionBar implements ClickListener {
   protected final Explorer explorer;

   public ExplorerRowView(Explorer host) {
      super(host.getActivity().getContext());
      this.explorer = host;
   }

   public BaseTextView browseButton(ItemState source) {
      return addEndButton(StringResourceIds.core_button_browse, new PressClickHandler(this,source));
   }
   public void addJumpCheck(UiContext target, LandmarksPlugin host, MapLayer source) {
      addCheckActions(target, host,source,null,null);
   }
   public void addCheckActions(UiContext target, LandmarksPlugin host, MapLayer source, MapCanvasView map1, MapCanvasView map2) {
      // The label is Jump to when the menus already hold a decorator for the layer's track data,
      // and Display otherwise.
      int labelId = host.getMenus().hasDecorator(source.getTrackData()) ? StringResourceIds.core_button_jump_to : StringResourceIds.core_button_display;
      BaseTextView checkButton = addEndButton(labelId, new SaveClickHandler(this,host, source, map2,map1));

      if(source instanceof MapLayer) {
         MapLayer styleData = source;
         // Only sticky or movable layers get a check box, and then only if the layer is already in
         // the menus or has no decorator; a decorated layer not yet added gets just the button.
         if(styleData.isSticky() || styleData.isMovable()) {
            if(host.getMenus().contains(source)) {
               addCheckBox(target,host,source, checkButton);
            }
            else if(!host.getMenus().hasDecorator(source.getTrackData())) {
               addCheckBox(target,host,source, checkButton);
            }
         }
      }
   }

   /**
    * There are three states. If the layer is in the menus, the box is checked and the label reads
    * Jump to. If it is absent with no decorator, the box is unchecked and the label reads Display.
    * If it is absent but decorated, the label reads Jump to and the box is hidden.
    */
   void updateCheckState(IconButton checkButton, BaseTextView checkButton2, LandmarksPlugin host, MapLayer source) {
      boolean isChecked = host.getMenus().contains(source);
      if (isChecked) {
         checkButton.setIcon(DrawableRes.atk_toolkit_widget_check_on_24, DrawableLookup.getDrawable(DrawableRes.atk_toolkit_widget_check_on_24));
         checkButton2.setText(StringResourceIds.core_button_jump_to);
      }
      else if(!host.getMenus().hasDecorator(source.getTrackData())) {
         checkButton.setIcon(DrawableRes.atk_toolkit_widget_check_off_24, DrawableLookup.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
         checkButton2.setText(StringResourceIds.core_button_display);
      }
      else {
         checkButton2.setText(StringResourceIds.core_button_jump_to);
         checkButton.setVisibility(View.GONE);
      }
   }

   private void addCheckBox(UiContext target, LandmarksPlugin host, MapLayer source, BaseTextView checkButton) {
      WidgetCheckHandler checkBoxListener = new WidgetCheckHandler(this,this,host,source,checkButton,target);
      // The box starts with the check-on icon whatever the real state is.
      IconButton checkBox = Services.getRegistry().createIconButton(getContext(), DrawableRes.atk_toolkit_widget_check_on_24, DrawableLookup.getDrawable(DrawableRes.atk_toolkit_widget_check_on_24), StringResourceIds.core_button_display, 9, checkBoxListener);
      // This call replaces the initial icon with the real state before the box is shown.
      updateCheckState(checkBox,checkButton,host,source);
      // The width is 42 scaled by DisplayScale.scaleRound; a height of -1 is
      // LayoutParams.MATCH_PARENT, so the box fills the bar's height.
      endBar.addView(checkBox,new LinearLayout.LayoutParams(DisplayScale.scaleRound(42.0f), -1));
   }

   void bindCheckBox(UiContext target, LandmarksPlugin host, MapLayer source, IconButton checkBox, BaseTextView checkButton) {
      // Asks the display manager to load the layer, handing it a DeferredLoadTask that holds this
      // row, the box and the button.
      DeferredLoadTask task = new DeferredLoadTask(this, this,checkBox,checkButton,host,source);
      host.getMenus().getDisplayManager().loadLandmark(target,source, task);
   }
   void toggleCheck(LandmarksPlugin host, MapLayer source, IconButton checkBox, BaseTextView checkButton) {
      // Membership must change before updateCheckState runs, because that method reads
      // contains(source) to choose the icon and label.
      if(host.getMenus().contains(source)) host.getMenus().remove(source);
      else host.getMenus().add(source);
      updateCheckState(checkBox,checkButton,host,source);
   }
   final void openMenu(MapLayer source, DetailsBuilder2 profileHost, LandmarksPlugin host) {
      // The request is built from this row's explorer, so the menu can step back in or refresh
      // that explorer after its default action.
      LandmarkActionMenu menu = new ProfileActionMenu(host, OverlayRequest.ofSource(explorer), source,profileHost);
      menu.show();
   }

   public void showMoreMenu(MapLayer source, DetailsBuilder2 profileHost, LandmarksPlugin host) {
      // The More button goes at the start of the bar, unlike the end buttons added above.
      MoreMenuClickHandler moreClickListener = new MoreMenuClickHandler(this,this,source,profileHost,host);
      addStartButton(DrawableRes.app_action_menu_24, StringResourceIds.core_button_more, moreClickListener);
   }

   /**
    * The expand listener of the details section: 1 after expanding shows the row, 2 after
    * collapsing hides it.
    */
   @Override
   public void onClick_UIT(Object sender, int actionId) {
      setVisibility(actionId == 1 ? VISIBLE : GONE);
   }
}
