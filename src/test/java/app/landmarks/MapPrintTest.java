/*
 * Starts the app, finds the map submenu item whose id equals `StringUtils.packChars("EXP")`,
 * clicks it, types a title into the dialog and confirms it. It then finds the one file that is new
 * in the exports folder and checks its name and its pixel size against the map view's measured
 * size.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J63: "Print map" from the map's own menu items asks for a title and writes the map view, framed
 * with margins and the title below, as a JPG into the exports folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPrintTest {

  /**
   * Searches depth-first, in child order, and returns the first `EditText` found, or null if there
   * is none. A null result makes the `setText` call below throw.
   */
  private static EditText findEdit(View view) {
    if (view instanceof EditText) return (EditText) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = findEdit(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void printFromTheMapMenuWritesAFramedJpg() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    MapScreenController screen = core.getViewport();
    IconMenuItem print = null;
    // The loop does not break, so if several items match, the last one is kept.
    for (UserMenuItem item : screen.getViewport().submenu) {
      if (item.getMenuItem().getId() == StringUtils.packChars("EXP")) print = (IconMenuItem) item.getMenuItem();
    }
    assertNotNull(print);
    File exports = new File(AppEnvironment.paths.getExportsPath(true));
    // The names already in the folder are recorded so that exports left by earlier runs are not
    // counted.
    java.util.List<String> before = java.util.Arrays.asList(exports.list());

    print.click(screen.getPositionController(), null);
    // Runs the work the click posted to the main looper, so the dialog exists before
    // `getLatestDialog` is read.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    findEdit(dialog.getWindow().getDecorView()).setText("Valley");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Lets work posted by the positive button finish before the folder is listed.
    shadowOf(Looper.getMainLooper()).idle();

    File[] files = exports.listFiles((dir, name) -> !before.contains(name));
    assertEquals(1, files.length);
    assertTrue(files[0].getName().startsWith("map") && files[0].getName().endsWith(".jpg"));
    Bitmap image = BitmapFactory.decodeFile(files[0].getPath());
    View map = screen.getMapNavigation().getCanvas();
    assertTrue(map.getMeasuredWidth() > 0);
    // margins of 25 px around the view, 65 px below it for the title
    assertEquals(map.getMeasuredWidth() + 50, image.getWidth());
    // For example, a 480 by 800 view gives a 530 by 890 image: 25 + 480 + 25 across, and 25 + 800
    // + 65 down.
    assertEquals(map.getMeasuredHeight() + 90, image.getHeight());
  }
}
