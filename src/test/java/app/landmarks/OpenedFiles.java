package app.landmarks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Files opened in the started app as another app opens them (a VIEW intent), and what the app then shows. */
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

  /** Waits until a shown dialog holds the text, and returns the texts of the shown dialogs. */
  static List<String> awaitDialogText(String text) throws InterruptedException {
    List<String> texts = new ArrayList<String>();
    long end = System.currentTimeMillis() + 20_000;
    while (!texts.contains(text) && System.currentTimeMillis() < end) {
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

  private OpenedFiles() {}
}
