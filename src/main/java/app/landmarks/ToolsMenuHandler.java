/*
 * Adds a tools button to popups and opens the tools dialog. When centerClicked fires, it appends a
 * button cell to the CellGroup passed with the event. Clicking that button goes through
 * ToolsClickListener to showToolsMenu. showToolsMenu fires toolsMenuDisplayed with a fresh
 * ToolsCategory so listeners can fill it, then shows the collected items in an ActionDialog.
 */
package app.landmarks;

import android.content.Context;

public class ToolsMenuHandler implements EventListener {

  private final LocationEvents2 listener;
  private final MapEvents2 map;


  public ToolsMenuHandler(MapScreenController mapCtrl, LocationTapHandler locationListener) {

    this.map = mapCtrl.getEventHub();

    listener = locationListener.getEvents();
    listener.centerClicked.addListener(this, 52);
  }


  final void showToolsMenu(Context c, AltitudePoint target) {

    ToolsCategory items = createCategory(c, target);

    ActionDialog dialog = new ActionDialog(c);
    dialog.setClearSelection();
    dialog.setCancelButton();

    // add all items
    for (ListItem item : (Iterable<ListItem>) (Iterable) items) {
      // The double cast treats the category as an Iterable of ListItem, so each element must be a
      // ListItem or the loop throws.
      dialog.addItem(item);
    }
    dialog.showMessage(StringResourceIds.landmarks_create_dialog_category_tools);
  }

  private ToolsCategory createCategory(Context c, AltitudePoint target) {
    ToolsCategory items = new ToolsCategory(c, target);

    EventDispatcher.fireEvent(map.toolsMenuDisplayed, items);

    return items;
  }

  private void addToolsCell(Context context, CellGroup cells, AltitudePoint target) {
    ToolsClickListener click = new ToolsClickListener(this, this, cells, context, target);

    MenuItemLabelButton buttonView = new MenuItemLabelButton(context, StringResourceIds.landmarks_create_dialog_category_tools, click);
    // The label is the resource string with an ellipsis, plus a trailing space.
    buttonView.setText(ResourceStrings.getStringWithEllipsis(StringResourceIds.landmarks_create_dialog_category_tools) + " ");
    buttonView.setIconResource(DrawableRes.app_action_tools_24);

    // The string id doubles as the cell key, so getCellByKey can find this cell.
    cells.addCell(new ContentCell(StringResourceIds.landmarks_create_dialog_category_tools, buttonView));
  }

  @Override
  public void onEvent(EventSource2 source, EventArgs args) {
    if (source == this.listener.centerClicked) {
      // Event arguments arrive in this order: context, cell group, target.
      addToolsCell((Context) args.getFirstArg(), (CellGroup) args.getSecondArg(), (AltitudePoint) args.getThirdArg());
    }
  }


}
