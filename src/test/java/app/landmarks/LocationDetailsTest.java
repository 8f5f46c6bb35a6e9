package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J41: the location details of the map centre, opened from the location menu: its coordinates,
 * the magnetic declination there and the sun times; moving the map or choosing another coordinate format refreshes them. With
 * terrain data the elevation and the slope at the centre are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailsTest {

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void detailsOfTheMapCentreFollowTheMap() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    MapCanvasView map = core.getViewport().getMapNavigation();
    map.moveToLocation(new AltitudePoint(16.0, 48.0), 0);
    shadowOf(Looper.getMainLooper()).idle();

    new LocationDetailsView(core).onOpen();
    show(activity);
    assertNotNull(core.getViewport().findPanel(LocationDetailsView.class));
    List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
    assertTrue(texts.toString(), texts.contains(formatted(map.getCenter())));
    assertTrue(texts.toString(), texts.contains(declination(map.getCenter())));
    // the label fits its column on one line
    assertEquals(1, ((TextView) ShellUi.find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.atk_metadata_location_coordinates) + " ")).getLineCount());
    // sunrise and sunset as clock times, the sunset with the time zone
    int sun = 0;
    for (String text : texts) if (text.matches("~\\d{1,2}:\\d{2}( [AP]M)?(  .+)?")) sun++;
    assertEquals(texts.toString(), 2, sun);

    map.moveToLocation(new AltitudePoint(-70.5, -33.25), 0);
    show(activity);
    texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
    assertTrue(texts.toString(), texts.contains(formatted(map.getCenter())));
    assertTrue(texts.toString(), texts.contains(declination(map.getCenter())));

    // another coordinate format, chosen in the settings, shows at once
    String before = formatted(map.getCenter());
    core.getSettings().saveSetting("Core_Loc", "Utm");
    show(activity);
    texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
    assertTrue(!before.equals(formatted(map.getCenter())));
    assertTrue(texts.toString(), texts.contains(formatted(map.getCenter())));
    core.getSettings().saveSetting("Core_Loc", "Wgs84_Sec");
    show(activity);
  }

  /** A tap on the map centre, Tools, Copy: the coordinates dialog shows the centre in UTM and its copy button copies it. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void coordinatesDialogCopiesTheCentre() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    OfflineMapsActivity activity = explorer.activity;
    CoreBuilder core = explorer.core;
    ShellUi.dismissDialogs();
    core.getSettings().saveSetting("Core_Loc", "Utm");
    MapCanvasView map = core.getViewport().getMapNavigation();
    map.moveToLocation(new AltitudePoint(7.25, 46.5), 0);
    ShellUi.settle();
    View canvas = map.getCanvas();
    long now = android.os.SystemClock.uptimeMillis();
    canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0));
    canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0));
    show(activity);
    ShellUi.click(activity.getWindow().getDecorView(), ResourceStrings.getStringWithEllipsis(StringResourceIds.landmarks_create_dialog_category_tools) + " ");
    ShellUi.pick(ShadowDialog.getLatestDialog(), StringResourceIds.atk_metadata_location_coordinates);
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    core.getSettings().saveSetting("Core_Loc", "Wgs84_Sec");
    // 46.5 N 7.25 E by the Transverse Mercator series on WGS84: zone 32, E 365720.26, N 5151091.09
    assertNotNull(ShellUi.find(dialog, "32T  365720  5151091"));
    ShellUi.find(dialog, DrawableButton.class).performClick();
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("32T  365720  5151091", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // a waypoint there: the copy button of its Details page's location section opens that dialog too
    File ldk = new File(explorer.folder("e41"), "top.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.addWaypoint(new Feature(new AltitudePoint(7.25, 46.5), new Extensions("Top")));
    editor.goUp();
    explorer.browse().tap("e41");
    explorer.tap(ldk.getPath());
    explorer.longPress("Top", StringResourceIds.core_button_details);
    // the page's map preview shows the waypoint's name in black 8 to 24 px below its centre (the tile below the centre's is drawn)
    show(activity);
    assertTrue(LandmarkDisplayTest.labelBelowCentre(ExplorerDriver.findType(activity.getWindow().getDecorView(), CanvasView.class), -20, 20));
    // and the world map behind the point: its corner pixel is the blue of that map's tile there (03/4_2.jpg, A8C9E8), not the plain F7F7F7 background
    View preview = ExplorerDriver.findType(activity.getWindow().getDecorView(), CanvasView.class);
    Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
    int corner = 0;
    for (long end = System.currentTimeMillis() + 10_000; (corner & 0xFF) - (corner >> 16 & 0xFF) <= 0x20 && System.currentTimeMillis() < end; Thread.sleep(50)) {
      shadowOf(Looper.getMainLooper()).idle();
      preview.draw(new Canvas(shot));
      corner = shot.getPixel(1, 1);
    }
    assertTrue(Integer.toHexString(corner), (corner & 0xFF) - (corner >> 16 & 0xFF) > 0x20);
    ExplorerDriver.click(ExplorerDriver.findType((View) ExplorerDriver.find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.atk_metadata_location)).getParent(), IconButton.class));
    ShellUi.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DrawableButton.class).performClick();
    assertEquals("46\u00b030\u203200.00\u2033\u202fN 07\u00b015\u203200.00\u2033\u202fE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    ExplorerDriver.delete(ldk.getParentFile());
  }

  /** N45E006.hgt, 3 arc-seconds: the sample at column c, r rows up from the south edge, is 100 + c + 3 r metres. */
  private static void writeHgt(File file) throws Exception {
    OutputStream out = new FileOutputStream(file);
    byte[] row = new byte[2 * 1201];
    for (int r = 1200; r >= 0; r--) {
      for (int c = 0; c < 1201; c++) {
        int value = 100 + c + 3 * r;
        row[2 * c] = (byte) (value >> 8);
        row[2 * c + 1] = (byte) value;
      }
      out.write(row);
    }
    out.close();
  }

  @Test
  public void theSlopeAtTheCentreComesFromTheTerrain() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    File dem = new File(ElevationLayer2.getDemPath(core.getPagesController().getCurrentWorkspace()));
    dem.mkdirs();
    writeHgt(new File(dem, "N45E006.hgt"));
    MapCanvasView map = core.getViewport().getMapNavigation();
    map.moveToLocation(new AltitudePoint(6.5, 45.25), 0);
    shadowOf(Looper.getMainLooper()).idle();

    new LocationDetailsView(core).onOpen();
    show(activity);
    List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
    assertTrue(texts.toString(), texts.contains("\u2191" + AppEnvironment.session.getAltitudeFormat().formatAltitude(1600f)));
    int label = -1;
    for (int i = 0; i < texts.size(); i++) {
      if (texts.get(i).trim().equals(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_slope).trim())) label = i;
    }
    assertTrue(texts.toString(), label >= 0);
    // 1 m a column (65.2 m) east and 3 m a row (92.6 m) north: a gradient of 3.58 %
    String slope = texts.get(label + 1);
    assertEquals(AppEnvironment.session.getSlopeFormat().format(100 * Math.hypot(1 / 65.19, 3 / 92.66)), slope);
    new File(dem, "N45E006.hgt").delete();
  }

  private static String formatted(AltitudePoint centre) {
    return AppEnvironment.session.getCoordinateSystem().formatPoint(centre).toString();
  }

  private static String declination(AltitudePoint centre) {
    GeomagneticField field = new GeomagneticField((float) centre.getLatitude(), (float) centre.getLongitudeNoWrap(),
        centre.getAltitude(), System.currentTimeMillis());
    return AppEnvironment.session.getAngleFormat().formatBearing(AngleUnit.normalize360(field.getDeclination())).toString();
  }

  private static void show(OfflineMapsActivity activity) {
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      View decor = activity.getWindow().getDecorView();
      decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, 480, 800);
      decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static List<String> texts(View view, List<String> out) {
    if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
    return out;
  }
}
