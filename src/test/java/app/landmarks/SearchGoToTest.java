package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import server.GeocoderStandIn;
import server.What3WordsStandIn;

/**
 * J42/J43: search and go to, typed into the search dialog that the search key opens: a name (the
 * geocoder stand-in and the displayed landmarks), coordinates in a chosen format, a what3words
 * address; the result is saved as a waypoint (TargetRecorder), shown and gone to. Bad coordinates
 * are told and the dialog opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGoToTest {
  private GeocoderStandIn geocoder;
  private What3WordsStandIn w3w;

  @Before
  public void startServers() throws Exception {
    geocoder = new GeocoderStandIn(Paths.get("stubs/server/gazetteer.tsv"));
    w3w = new What3WordsStandIn();
    // the start reads the addresses from the user's settings
    ServerStart.writeSettings(NominatimGeocoder.URL_KEY + "=" + geocoder.start() + "/search",
        What3WordsSearcher.URL_KEY + "=" + w3w.start() + "/v3/convert-to-coordinates");
  }

  @After
  public void stopServers() {
    geocoder.stop();
    w3w.stop();
    ServerStart.clearSettings();
  }

  @Test
  public void typedNamesCoordinatesAndWordsAreFoundShownAndSaved() throws Exception {
    // a device without a geocoder of its own
    ShadowGeocoder.setIsPresent(false);
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    MapCanvasView map = core.getViewport().getMapNavigation();
    File saved = new File(((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager().getSourceRoot().getNormalizedPath());
    List<String> before = Arrays.asList(saved.list());

    // a name, through the geocoder stand-in: the chosen place is saved as a waypoint, shown and gone to
    search(activity);
    Dialog results = waitForNext(type(ShadowDialog.getLatestDialog(), "Paris"));
    assertEquals(Arrays.asList("Paris, France", "Paris, Texas, United States"), rows(results));
    clickRow(results, "Paris, France");
    goneTo(map, 2.3522);
    assertEquals(2.3522, map.getCenter().getLongitude(), 1e-6);
    assertEquals(48.8566, map.getCenter().getLatitude(), 1e-6);
    assertTrue(shown(plugin, "Paris, France"));
    // the same name again: the displayed waypoint is found as well
    search(activity);
    results = waitForNext(type(ShadowDialog.getLatestDialog(), "Paris"));
    assertEquals(Arrays.asList("Paris, France", "Paris, France", "Paris, Texas, United States"), rows(results));
    results.cancel();
    shadowOf(Looper.getMainLooper()).idle();

    // coordinates in the chosen format
    Dialog dialog = ShadowDialog.getLatestDialog();
    chooseFormat(dialog, "Utm");
    type(dialog, "31U 448252 5411935");
    goneTo(map, 2.2945);
    assertEquals(2.2945, map.getCenter().getLongitude(), 1e-4);
    assertEquals(48.858222, map.getCenter().getLatitude(), 1e-4);

    // a what3words address, through its stand-in
    search(activity);
    dialog = ShadowDialog.getLatestDialog();
    chooseFormat(dialog, "W3w");
    waitForNext(type(dialog, "orange.orange.apple"));
    goneTo(map, -21.796875);
    assertEquals(-21.796875, map.getCenter().getLongitude(), 1e-6);
    assertEquals(-10.546875, map.getCenter().getLatitude(), 1e-6);
    assertTrue(shown(plugin, "///orange.orange.apple"));
    for (String name : saved.list()) if (!before.contains(name)) new File(saved, name).delete();
  }

  @Test
  public void badCoordinatesTypedIntoTheSearchGoNowhere() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    MapCanvasView map = AppStarter.core(activity).getViewport().getMapNavigation();
    GeoPoint centre = map.getCenterCopy();
    search(activity);
    // an empty field, values out of range, unknown grid letters
    String[][] typed = {{"Wgs84_Deg", ""}, {"Wgs84_Deg", "95 N 10 E"}, {"Wgs84_Deg", "45 N 190 E"}, {"Utm", "61U 448252 5411935"},
        {"Mgrs", "31U IQ 48251 11932"}};
    for (String[] entry : typed) {
      Dialog dialog = ShadowDialog.getLatestDialog();
      chooseFormat(dialog, entry[0]);
      Dialog next = type(dialog, entry[1]);
      // the error is told and the search dialog opens again
      assertTrue(entry[1], next != dialog && next.isShowing());
      assertEquals(entry[1], centre.getLongitude(), map.getCenter().getLongitude(), 1e-9);
      assertEquals(entry[1], centre.getLatitude(), map.getCenter().getLatitude(), 1e-9);
    }
  }

  /** The map moves to a result on its next frames. */
  static void goneTo(MapCanvasView map, double longitude) throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    while (Math.abs(map.getCenter().getLongitude() - longitude) > 1e-4 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static boolean shown(LandmarksPlugin plugin, String name) {
    for (Object layer : plugin.getMenus().getDecorators()) {
      Object data = ((MapLayer) layer).getTrackData();
      if (data instanceof Entity && name.equals(((Entity) data).getName())) return true;
    }
    return false;
  }

  /** The texts of a list dialog's rows. */
  static java.util.List<String> rows(Dialog dialog) {
    android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
    java.util.List<String> rows = new java.util.ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && ((ListItem) item).getText() != null) rows.add(String.valueOf(((ListItem) item).getText()));
    }
    return rows;
  }

  static void clickRow(Dialog dialog, String label) {
    android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && label.equals(String.valueOf(((ListItem) item).getText()))) row = i;
    }
    assertTrue(label, row >= 0);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The dialog shown after the given one (a search's wait dialog) is gone. */
  static Dialog waitForNext(Dialog shown) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (ShadowDialog.getLatestDialog() == shown && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  static void search(OfflineMapsActivity activity) {
    activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The search dialog's format button, then the format's row. */
  static void chooseFormat(Dialog dialog, String formatId) throws InterruptedException {
    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    find(dialog.getWindow().getDecorView(), android.widget.Button.class).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    android.widget.ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && formatId.equals(((ListItem) item).getValue())) row = i;
    }
    assertTrue(formatId, row >= 0);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();
    CheckBoxRow single = find(dialog.getWindow().getDecorView(), CheckBoxRow.class);
    if (single != null) single.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Types the text into the dialog's free-text field and presses its search button. */
  static Dialog type(Dialog dialog, String text) {
    EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
    edit.setText(text);
    ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view) && view.isShown()) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
