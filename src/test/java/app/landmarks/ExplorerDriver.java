package app.landmarks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the started app's landmarks explorer as its user does: main menu, Landmarks, Browse, then
 * taps and long presses on the explorer's rows and the menus they open.
 */
final class ExplorerDriver {
  final OfflineMapsActivity activity;
  final CoreBuilder core;
  final LandmarksPlugin plugin;
  ListView list;

  ExplorerDriver() throws Exception {
    activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    core = AppStarter.core(activity);
    plugin = core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    dismissDialogs();
  }

  /** A fresh folder of the started app's landmarks folder, emptied of what an earlier run left. */
  File folder(String name) {
    File dir = new File(AppEnvironment.paths.getSubPath("landmarks", true), name);
    delete(dir);
    dir.mkdirs();
    return dir;
  }

  static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) for (File child : children) delete(child);
    file.delete();
  }

  /** Main menu, the landmarks entry, Browse. */
  ExplorerDriver browse() throws Exception {
    core.getViewport().getPositionController().select(plugin.getExporter());
    idle();
    click(find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.landmarks_submenu_browse)));
    AppStarter.finishLoading(activity);
    list = (ListView) findType(activity.getWindow().getDecorView(), ExplorerListView.class);
    assertNotNull("the explorer is shown", list);
    return this;
  }

  /** Taps the explorer's row showing the text. */
  void tap(String text) throws Exception {
    int row = row(text);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    settle();
  }

  /** Long presses the row showing the text, then picks the entry of the menu it opens. */
  void longPress(String text, int entry) throws Exception {
    int row = row(text);
    // Menus ignore a display request within 500 ms of the last one.
    Thread.sleep(600);
    list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
    idle();
    pick(entry);
  }

  /** The menu button of a list's header row (its category title), then the entry of its menu. */
  void listMenu(String title, int entry) throws Exception {
    Thread.sleep(600);
    click(findType(list.getAdapter().getView(row(title), null, list), IconButton.class));
    settle();
    pick(entry);
  }

  /** The entries of the menu that a long press on the row opens (the menu is closed again). */
  java.util.List<Integer> menuOf(String text) throws Exception {
    int row = row(text);
    Thread.sleep(600);
    list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
    idle();
    ListView menu = (ListView) findType(latest().getWindow().getDecorView(), ListView.class);
    java.util.List<Integer> ids = new java.util.ArrayList<>();
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object item = menu.getAdapter().getItem(i);
      if (item instanceof ListItem) ids.add(((ListItem) item).getId());
    }
    dismissDialogs();
    return ids;
  }

  /** Picks the entry of the shown menu dialog (a user takes longer than the 500 ms in which a
   * further menu would be ignored). */
  void pick(int entry) throws Exception {
    Thread.sleep(600);
    ListView menu = (ListView) findType(latest().getWindow().getDecorView(), ListView.class);
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object item = menu.getAdapter().getItem(i);
      if (item instanceof ListItem && ((ListItem) item).getId() == entry) {
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        settle();
        return;
      }
    }
    throw new AssertionError("no menu entry " + ResourceStrings.getString(entry));
  }

  /** The row showing the text; the explorer lists its folder behind, so the row may come late. */
  int row(String text) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    do {
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        if (find(list.getAdapter().getView(i, null, list), text) != null) return i;
      }
      settle();
    } while (System.currentTimeMillis() < end);
    throw new AssertionError("no row " + text);
  }

  boolean shows(String text) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (find(list.getAdapter().getView(i, null, list), text) != null) return true;
    }
    return false;
  }

  /** Types the text into the shown dialog's first field and presses its positive button. */
  void answer(String text) throws Exception {
    Dialog dialog = latest();
    ((android.widget.EditText) findType(dialog.getWindow().getDecorView(), android.widget.EditText.class)).setText(text);
    confirm();
  }

  /** Presses the shown dialog's positive button (Ok, Yes, Paste). */
  void confirm() throws Exception {
    ((android.support.v7.app.AlertDialog) latest()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
  }

  /** Types the text into the search field of the explorer's toolbar. */
  void search(String text) throws Exception {
    android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) findType(activity.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
    ((android.support.v7.widget.SearchView) bar.getMenu().findItem(StringResources.core_button_search).getActionView()).setQuery(text, false);
    settle();
  }

  /** Main menu, the landmarks entry, Displayed landmarks: long presses the landmark's row, then picks the entry of its menu. */
  void displayedMenu(String name, int entry) throws Exception {
    core.getViewport().getPositionController().select(plugin.getExporter());
    idle();
    click(find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.landmarks_submenu_displayed_landmarks)));
    settle();
    MarkerListCell shown = (MarkerListCell) ((LandmarksSubmenu2) core.getViewport().findPanel(LandmarksSubmenu2.class)).getPlaceManager().getSource(0);
    int row = 0;
    while (!name.equals(String.valueOf(shown.getItemTitle(row)))) row++;
    Thread.sleep(600);
    shown.isItemLongClickable(row);
    pick(entry);
  }

  /** The explorer's create button, then the entry of the create menu. */
  void create(int entry) throws Exception {
    Thread.sleep(600);
    click(findType(activity.getWindow().getDecorView(), android.support.design.widget.FloatingActionButton.class));
    pick(entry);
  }

  /** The explorer toolbar's paste button. */
  void paste() throws Exception {
    android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) findType(activity.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
    assertTrue("paste is offered", bar.getMenu().performIdentifierAction(StringResources.core_button_paste, 0));
    settle();
  }

  /** The landmark of that name shown on the map (loaded in the background), or null. */
  MapLayer shown(String name) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    do {
      for (Object layer : plugin.getMenus().getDecorators()) {
        if (name.equals(((MapLayer) layer).getTrackData().getName())) return (MapLayer) layer;
      }
      settle();
    } while (System.currentTimeMillis() < end);
    return null;
  }

  static Dialog latest() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
    return dialog;
  }

  static void dismissDialogs() {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) dialog.dismiss();
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the explorer's background work and the main looper finish. */
  void settle() throws Exception {
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      Thread.sleep(30);
    }
  }

  static View find(View view, String text) {
    if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  static View findType(View view, Class<?> type) {
    if (type.isInstance(view)) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findType(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  static void click(View view) {
    assertNotNull(view);
    while (!view.isClickable()) view = (View) view.getParent();
    view.performClick();
    idle();
  }
}
