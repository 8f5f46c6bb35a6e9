/*
 * Drives the waypoint menu of the landmarks plugin through Robolectric. It sets a summit feature
 * as the target, then checks the target location and that a TargetOverlay is among the map's draw
 * listeners. It moves the map centre over a synthetic elevation tile, reads the drawn target box,
 * waits for the recent targets file and taps the target to check its panel. It then removes the
 * target through the same menu. Every helper works on the main looper, so pending UI work runs
 * only when a helper idles it.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J38: a waypoint's menu sets it as the target: the target marker is drawn on the map and the
 * target box shows the distance, the climb and the bearing from the map centre; the same
 * target is kept among the recent targets; the same menu then offers to remove it, which clears the target and its marker.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void targetSetAndRemovedFromTheWaypointMenu() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    TargetManager targets = plugin.getSideView();
    // Clearing first makes the later isTarget, hasTarget and drawn checks start from no target.
    targets.clearTarget();
    MapEvents map = plugin.getMapView().getMapNavigation().getListeners();

    // Longitude comes first and latitude second, as the location assertions below read them back.
    AltitudePoint top = new AltitudePoint(9.5, 46.25);
    top.setTotalAltitude(2700f);
    Feature summit = new Feature(top, new Extensions("Summit"));
    // A blank 40 x 30 PNG in the app folder serves as the waypoint's picture; it is deleted once
    // the tap check is done.
    File photo = new File(AppEnvironment.paths.getAppFolder(), "summit.png");
    try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
      android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    summit.getAttributes().addValue("picture", photo.getAbsolutePath());
    LandmarkOverlay overlay = LandmarkOverlay.create(files, summit);
    click(plugin, overlay, StringResourceIds.landmarks_context_menu_target_set);

    assertTrue(targets.isTarget(overlay));
    assertEquals(9.5, targets.getTargetLocation().getLongitude(), 1e-9);
    assertEquals(46.25, targets.getTargetLocation().getLatitude(), 1e-9);
    assertTrue(drawn(map));
    // the target box with the map centre 0.01 degrees east, over ground at 2660 m: 40 m up, due west
    File hgt = new File(AppEnvironment.paths.getAppFolder(), "dem/N46E009.hgt");
    hgt.getParentFile().mkdirs();
    // A flat tile at 2660 m under a summit at 2700 m gives the expected climb of +40 m.
    writeHgt(hgt, 2660);
    // The centre lies 0.01 degrees east of the target at the same latitude, so the bearing to the
    // target is due west, 270.0 degrees.
    plugin.getMapView().getMapNavigation().moveToLocation(new GeoPoint(9.51, 46.25), MapCanvasView.SOURCE_USER);
    // Runs of whitespace, no-break and narrow no-break spaces become one plain space, so the
    // contains check does not depend on which space the formatter used.
    String box = String.join("|", labels(activity)).replaceAll("[\\s\u00a0\u202f]+", " ");
    hgt.delete();
    assertTrue(box, box.contains("\u2191+40 m 270.0\u00b0"));
    // the target is kept among the recent targets
    File recent = new File(files.getTargetRoot().getNormalizedPath() + "recent_targets.set");
    // The file appears without a call to wait on, so this polls every 20 ms for up to 30 seconds.
    long end = System.currentTimeMillis() + 30_000;
    while (!recent.exists() && System.currentTimeMillis() < end) Thread.sleep(20);
    assertTrue(recent.exists());

    // a tap on the target shows it with its picture, its second line (+2700 m) not cut
    plugin.getMapView().getMapNavigation().moveToLocation(new GeoPoint(9.5, 46.25), MapCanvasView.SOURCE_USER);
    View canvas = plugin.getMapView().getMapNavigation().getCanvas();
    long now = android.os.SystemClock.uptimeMillis();
    // A down and an up at the canvas centre, 50 ms apart, make a tap on the target that now sits
    // there.
    canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0));
    canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0));
    LocationPanelTest.show(activity);
    // The second child of the parent of the "Summit" view is taken as the panel's second line.
    TextView second = (TextView) ((ViewGroup) ExplorerDriver.find(activity.getWindow().getDecorView(), "Summit").getParent()).getChildAt(1);
    assertTrue(second.getText() + " " + second.getHeight(), second.getHeight() >= second.getLineHeight());
    photo.delete();
    click(plugin, overlay, StringResourceIds.landmarks_context_menu_target_remove);
    assertFalse(targets.hasTarget());
    assertNull(targets.getTargetLocation());
    assertFalse(drawn(map));
  }

  /** The texts drawn on the window. */
  private static java.util.List<String> labels(OfflineMapsActivity activity) {
    // Idling first lets posted layout and update work run before the window is drawn.
    shadowOf(Looper.getMainLooper()).idle();
    MapGridsTest.LabelCanvas canvas = new MapGridsTest.LabelCanvas();
    activity.getWindow().getDecorView().draw(canvas);
    return canvas.labels;
  }

  /** An .hgt of 3 arc-seconds at one height. */
  private static void writeHgt(File file, int metres) throws java.io.IOException {
    // Each of the 1201 samples per row takes two big-endian bytes, high byte first; 2660 is
    // 0x0A64, so every pair is 0x0A, 0x64.
    byte[] row = new byte[2 * 1201];
    for (int c = 0; c < 1201; c++) {
      row[2 * c] = (byte) (metres >> 8);
      row[2 * c + 1] = (byte) metres;
    }
    try (java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(file))) {
      for (int r = 0; r < 1201; r++) out.write(row);
    }
  }

  private static boolean drawn(MapEvents map) {
    // Each listener is a SortedEntry whose value is the object that draws on the map.
    for (Object entry : map.drawOnMapInfos.getListeners()) {
      if (((SortedEntry) entry).getValue() instanceof TargetOverlay) return true;
    }
    return false;
  }

  private static void click(LandmarksPlugin plugin, LandmarkOverlay overlay, int id) throws InterruptedException {
    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    // A new menu is built for each click, so every menu starts from the current target state.
    LandmarkActionMenu menu = new LandmarkActionMenu(plugin, OverlayRequest.of(plugin.getMapView().getActivity()), overlay);
    menu.show(menu, "");
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    int row = -1;
    // When several rows carry the id, the last one wins; the assertion below fails with the id
    // when none does.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && ((ListItem) item).getId() == id) row = i;
    }
    assertTrue("menu entry " + id, row >= 0);
    // The row view is built from the adapter, so the click needs no laid-out list.
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Depth first in child order, returning the first ListView found or null.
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
}
