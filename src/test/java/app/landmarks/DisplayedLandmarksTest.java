/*
 * Shows on the map a waypoint read back from a freshly written .ldk, opens the displayed-landmarks
 * side panel, and undisplays the waypoint through the panel's menu and the confirmation dialog.
 * The landmarks plugin's decorators are checked before and after, so the test passes only if the
 * confirmed action removed that waypoint.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J55: the side view of the displayed landmarks lists a waypoint shown on the map; its menu's
 * "undisplay all", once confirmed, takes it off the map.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayedLandmarksTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Depth-first search of the view tree; returns the first ListView met, or null when the subtree
   * holds none.
   */
  private static ListView findList(View view) {
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView found = findList(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void undisplayAllFromTheSideViewTakesTheWaypointOffTheMap() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);

    PolygonData set = new PolygonData(new Extensions("Summits"));
    set.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    File ldk = new File(folder.getRoot(), "alps.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, new CreatorInfo("test", "Test 1.0", "http://localhost/"));
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.goUp();
    // The Top waypoint is taken from the archive as read back, the set being the first file of the
    // Trip folder, so the displayed landmark is one that came from a file.
    StorageFile file = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles()[0];
    Feature top = ((WaypointEntry) FormatRegistry.loadDetected(file)).getWaypointSet().getFeatures().get(0);
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    plugin.getMenus().add(LandmarkOverlay.create(files, top));
    assertTrue(plugin.getMenus().hasDecorator(top));

    // Opens the side panel; its first source is the cell of the displayed landmarks.
    assertTrue(plugin.displaySideView());
    shadowOf(Looper.getMainLooper()).idle();
    LandmarksSubmenu2 side = (LandmarksSubmenu2) core.getViewport().findPanel(LandmarksSubmenu2.class);
    // the panel gets the room the map leaves it
    assertTrue(((View) side).getHeight() > 0);
    DisplayedLandmarkCell cell = (DisplayedLandmarkCell) side.getPlaceManager().getSource(0);
    assertEquals(1, cell.getItemCount());

    // Opens the cell's menu as a dialog whose list rows are ListItems identified by string ids.
    assertTrue(cell.activate());
    ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    // Stays -1 unless a row carries the undisplay id; if several do, the last one is clicked.
    int undisplay = -1;
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object row = menu.getAdapter().getItem(i);
      if (row instanceof ListItem && ((ListItem) row).getId() == StringResourceIds.core_button_undisplay) undisplay = i;
    }
    menu.performItemClick(menu.getAdapter().getView(undisplay, null, menu), undisplay, undisplay);
    shadowOf(Looper.getMainLooper()).idle();

    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Lets the confirmed removal run before the decorator is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(plugin.getMenus().hasDecorator(top));
  }
}
