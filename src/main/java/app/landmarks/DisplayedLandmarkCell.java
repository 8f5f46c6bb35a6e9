/*
 * Lists the landmarks currently shown on the map and offers save, undisplay and delete actions
 * through the selection menu. Menu clicks reach ActionButtonListener, which opens the name prompt
 * or a confirmation dialog, and confirmed choices come back through listener objects to
 * undisplayAll or deleteSelected. The manager field is the shared source for the counts in dialogs
 * and for the landmarks to delete. Deletion runs in a progress dialog that calls deleteLandmarks
 * through DeleteLandmarkListener.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of currently displayed landmark items, with save, undisplay and delete actions.
 */
public class DisplayedLandmarkCell extends SelectableLandmarkCell {

  /* The displayed landmarks. */
  private final LandmarkDecoratorManager manager = plugin.getMenus();

  /**
   * Constructs a mark table cell.
   */
  public DisplayedLandmarkCell(
      UiContext uiContext, LandmarksPlugin plugin, LandmarksSubmenu2 submenu,
      ExplorerDataSource source, SortOrder selection) {
    // The superclass constructor assigns plugin, and field initializers run right after this call,
    // so the manager initializer reads the assigned plugin.
    super(uiContext, plugin, submenu, source, selection);
  }

  /*
   * Asks for a name and saves the displayed landmarks.
   */
  final void saveLandmarks() {
    ClickListener listener = new SaveLandmarksListener(this);

    TextInputDialog dialog = new TextInputDialog(
        uiContext.getActivity(), ResourceStrings.getAllOf(StringResourceIds.core_button_save), listener);
    dialog.show();
  }

  /*
   * Asks to confirm hiding the displayed landmarks.
   */
  final void confirmUndisplay() {
    DialogClickListener listener = new UndisplayConfirmListener(this, this);

    // The message appends the manager's ready count with singular or plural wording; the listener
    // calls undisplayAll only on the positive button.
    Dialogs.showConfirmDialog(
      uiContext,
      ResourceStrings.getString(StringResourceIds.core_button_undisplay) + " "+
      ResourceStrings.getQuantityString(
        manager.countReady(),
        StringResourceIds.core_utils_item_1p,
        StringResourceIds.core_utils_items_1p),
        DrawableRes.app_action_list_clear_24,
        listener);
  }

  final void undisplayAll() {
    manager.clearAll();
  }

  /*
   * Delete confirmation dialog.
   */
  final void confirmDelete() {
    SafeTask listener = new DeleteConfirmListener(this, this);

    // The count shown is the ready count, while deleteSelected later acts on every decorator the
    // manager returns.
    Dialogs.confirmDeleteCount(uiContext, listener, manager.countReady());
  }

  /*
   * Starts delete task.
   */
  final void deleteSelected() {
    ArrayList array = new ArrayList();

    // The decorators are copied into a new list when the delete is confirmed; an empty list shows
    // no progress dialog and does nothing.
    array.addAll(manager.getDecorators());
    if (array.size() > 0) {
      ProgressAction listener = new DeleteLandmarkListener(this, array);

      String title = ResourceStrings.getSelectedOf(StringResourceIds.core_button_delete);
      ProgressDialog dialog = new ProgressDialog(uiContext, title, "DisplayedLandmarkDeleter");

      dialog.addCancelButton();
      // Any throwable from deleteLandmarks is reported by DeleteLandmarkListener, not raised here.
      dialog.runAction(listener);
    }
  }

  void deleteLandmarks(ProgressDialog dialog, ArrayList array) throws IOException {
    for (Iterator i = array.iterator(); i.hasNext();) {
      // Each element must be a MapLayer; disabled layers are skipped, so fewer items may be
      // deleted than the list holds.
      MapLayer placemark = (MapLayer)i.next();

      if (placemark.isEnabled()) {
        plugin.getDisplay().doDeleteLandmark(placemark.getTrackData(), true, dialog);
      }
    }
    // Shown once after the loop, even if every layer was skipped; an IOException from a delete
    // leaves before this point.
    Dialogs2.show(uiContext,
        ResourceStrings.getSelectedOf(StringResourceIds.core_button_delete)+
        ": "+
        ResourceStrings.getString(StringResourceIds.core_toolkit_success));
  }

  /*
   * The context-sensitive menu. Add customized archive operations (e.g., save, undisplay, delete).
   */
  @Override
  protected void addSelectionActions(ActionDialog menu, ExplorerDataSource source, TypedItemList checked) {
    if (checked.size() > 0) { //Several selection options
      ActionButtonListener listener = new ActionButtonListener(this);

      // All checked gives 'all' labels, otherwise 'selected' labels; both branches attach the same
      // listener and ids, so only the wording differs.
      if (source.getCount() == checked.size()) { //All items checked (show 'all' options)
        menu.addItem(StringResourceIds.core_button_save,
          ResourceStrings.getAllOf(StringResourceIds.core_button_save),
          DrawableRes.app_action_save_24, 0, listener);

        menu.addItem(StringResourceIds.core_button_undisplay,
          ResourceStrings.getAllOf(StringResourceIds.core_button_undisplay),
          DrawableRes.app_action_list_clear_24, 1, listener);

        menu.addItem(StringResourceIds.core_button_delete,
          ResourceStrings.getAllOf(StringResourceIds.core_button_delete),
          DrawableRes.app_action_delete_24, 2, listener).setColor(StyleRes.atk_framework_group_delete);
      } else { //Show 'partial select' options (item list)
        menu.addItem(StringResourceIds.core_button_save,
          ResourceStrings.getSelectedOf(StringResourceIds.core_button_save),
          DrawableRes.app_action_save_24, 0, listener);

        menu.addItem(StringResourceIds.core_button_undisplay,
          ResourceStrings.getSelectedOf(StringResourceIds.core_button_undisplay),
          DrawableRes.app_action_list_clear_24, 1, listener);

        menu.addItem(StringResourceIds.core_button_delete,
          ResourceStrings.getSelectedOf(StringResourceIds.core_button_delete),
          DrawableRes.app_action_delete_24, 2, listener).setColor(StyleRes.atk_framework_group_delete);
      }
    }
  }

} //DisplayedLandmarkCell
