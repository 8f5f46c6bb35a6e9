package app.landmarks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Files opened in the started app as another app opens them (a VIEW intent) or from its landmarks
 * explorer, the menus and dialogs the app then shows, and what it wrote.
 */
final class OpenedFiles {

  /**
   * Starts the app, removes what an earlier run left under the import folder's name, and opens the
   * file in the running app; returns the import folder's file of that name.
   */
  static File open(File file, String imported) throws InterruptedException {
    ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    AppStarter.finishLoading(controller.get());
    OfflineLandmarkSource store = (OfflineLandmarkSource) AppStarter.core(controller.get()).getNavigator().getModuleById(40);
    File target = new File(store.getImportFolder().getNormalizedPath(), imported);
    target.delete();
    // Menus ignore a display request within 500 ms of the last one (a start-up dialog).
    Thread.sleep(600);
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    shadowOf(Looper.getMainLooper()).idle();
    return target;
  }

  /** Starts the app and opens its landmarks explorer on the folder. */
  static LandmarkExplorerLauncher explore(File dir) throws InterruptedException {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarkExplorerLauncher selector = core.getNavigator().getModuleByClass(LandmarksPlugin.class).getSelector();
    selector.onExplorerLifecycleSync();
    shadowOf(Looper.getMainLooper()).idle();
    FolderNavigator navigator = ((OfflineLandmarkSource) core.getNavigator().getModuleById(40)).getFolderModel();
    selector.onPlaceRestored(core.getUiContext(), navigator.newPlace(new FileEntry(dir)));
    shadowOf(Looper.getMainLooper()).idle();
    return selector;
  }

  /**
   * Starts the app, opens the landmarks explorer on the folder and returns the list of files there
   * that an importer offers (the explorer's "importables" group).
   */
  static LandmarkItemsAdapter importables(File dir) throws InterruptedException {
    PlaceNavigator content = explore(dir).explorer.getContent();
    for (int i = 0; i < content.size(); i++) {
      if (content.getSource(i) instanceof LandmarkItemsAdapter) return (LandmarkItemsAdapter) content.getSource(i);
    }
    throw new AssertionError("the explorer lists no file to import");
  }

  /** The import folder of the started app, cleared of the named file an earlier run left. */
  static File importFolderFile(String name) {
    File target = new File(new OfflineLandmarkSource(null).getImportFolder().getNormalizedPath(), name);
    target.delete();
    return target;
  }

  /**
   * Picks the item of the menu dialog shown last, as a user does: menus ignore a display request
   * within 500 ms of the last one.
   */
  static void pick(int id) throws InterruptedException {
    pick(row -> row.getId() == id, String.valueOf(id));
  }

  /** Picks the item of the menu dialog shown last whose label (or description) is the text. */
  static void pick(String text) throws InterruptedException {
    pick(row -> text.equals(String.valueOf(row.getText()))
        || row instanceof TitledItem && text.equals(String.valueOf(((TitledItem) row).getTitle())), text);
  }

  private static void pick(Predicate<ListItem> item, String name) throws InterruptedException {
    Thread.sleep(600);
    ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object row = menu.getAdapter().getItem(i);
      if (row instanceof ListItem && item.test((ListItem) row)) {
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("the menu offers no item " + name);
  }

  /** Presses OK on the dialog shown last. */
  static void ok() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Ticks the option of the dialog shown last that has the label. */
  static void tick(String label) {
    if (!tick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label)) throw new AssertionError("no option " + label);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean tick(View view, String label) {
    if (view instanceof CheckBoxRow) {
      List<String> texts = new ArrayList<String>();
      collect(view, texts);
      if (texts.contains(label)) return view.performClick();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (tick(((ViewGroup) view).getChildAt(i), label)) return true;
      }
    }
    return false;
  }

  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Waits for the dialog that tells where an export was saved, and returns that file. */
  static File awaitSaved(File exportFolder) throws InterruptedException {
    String folder = exportFolder.getAbsolutePath();
    for (String text : awaitDialogText(folder)) {
      if (text.contains(folder)) return new File(text.substring(text.indexOf(folder)).trim());
    }
    throw new AssertionError("no export was saved in " + folder);
  }

  /** Waits until a text of a shown dialog holds the text, and returns the texts of the shown dialogs. */
  static List<String> awaitDialogText(String text) throws InterruptedException {
    List<String> texts = new ArrayList<String>();
    long end = System.currentTimeMillis() + 20_000;
    while (texts.stream().noneMatch(shown -> shown.contains(text)) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
      texts.clear();
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
      }
    }
    return texts;
  }

  /** Waits until the import offers to browse or display what it wrote, then reads the archive back. */
  static LandmarkFilesFixture.Contents awaitImported(File ldk) throws Exception {
    awaitDialogText(ResourceStrings.getString(StringIds.core_button_browse));
    return LandmarkFilesFixture.Contents.of(ArchiveFiles.openArchive(ldk));
  }

  private static void collect(View view, List<String> out) {
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }

  /**
   * Menus ignore a display request within 500 ms of the last one (a static time): after a test that
   * drove the started app, the next test's first menu must not fall in that window.
   */
  static TestRule settledMenus() {
    return new ExternalResource() {
      @Override
      protected void after() {
        ActionDialog.lastDisplayTime = 0;
      }
    };
  }

  private OpenedFiles() {}
}
