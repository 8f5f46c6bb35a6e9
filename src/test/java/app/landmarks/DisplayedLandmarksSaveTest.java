package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J61: the displayed landmarks saved from the side view's menu under a typed name go into one
 * .ldk in the landmarks folder, from which the waypoint is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayedLandmarksSaveTest {

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void saveFromTheSideViewWritesOneLdkThatReadsBack() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    plugin.getMenus().clearAll();
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    plugin.getMenus().add(LandmarkOverlay.create(files, new Feature(new AltitudePoint(8.25, 46.5), new Extensions("Hut"))));

    assertTrue(plugin.displaySideView());
    shadowOf(Looper.getMainLooper()).idle();
    LandmarksSubmenu2 side = (LandmarksSubmenu2) core.getViewport().findPanel(LandmarksSubmenu2.class);
    DisplayedLandmarkCell cell = (DisplayedLandmarkCell) side.getPlaceManager().getSource(0);
    assertTrue(cell.activate());
    ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    int save = -1;
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object row = menu.getAdapter().getItem(i);
      if (row instanceof ListItem && ((ListItem) row).getId() == StringResourceIds.core_button_save) save = i;
    }
    menu.performItemClick(menu.getAdapter().getView(save, null, menu), save, save);
    shadowOf(Looper.getMainLooper()).idle();

    File ldk = new File(AppEnvironment.paths.getSubPath("landmarks", true), "Huts.ldk");
    ldk.delete();
    AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
    find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Huts");
    nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    long end = System.currentTimeMillis() + 20_000;
    while (!ldk.isFile() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(ldk.isFile());
    StorageFile[] entries = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFiles();
    assertEquals(1, entries.length);
    Feature hut = ((WptEntry) FormatRegistry.loadDetected(entries[0])).getWaypoint();
    assertEquals("Hut", hut.getExtensions().getName());
    assertEquals(8.25, hut.getPoint().getLongitude(), 1e-6);
    assertEquals(46.5, hut.getPoint().getLatitude(), 1e-6);
  }
}
