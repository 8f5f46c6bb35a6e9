/*
 * Checks two ways a picture ends up in the app's pictures folder and gets named by a waypoint's
 * "picture" extension. The first test registers a gallery activity for image GET_CONTENT intents
 * and sets a last-known GPS fix. It then creates a waypoint in the landmarks explorer, answers the
 * editor's gallery request with a temporary file, and reads the written Hut.wpt back from disk.
 * The second test serves a file from a local AppServer, opens a KML whose placemark description
 * embeds that file's URL in an img tag, and reads the picture name from the imported landmark
 * file. Both tests compare the stored bytes with the source bytes and then delete the stored copy.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import server.AppServer;

/**
 * J59: pictures. One attached from the gallery (Robolectric's activity shadow stands in for it)
 * to a waypoint created in the landmarks explorer: the editor's More menu asks the gallery for an
 * image, the chosen one is copied into the pictures folder and the written waypoint names it. One
 * that a placemark of a KML opened in the app names by URL is downloaded from the server (the stand-in) into the pictures
 * folder and named in the waypoint.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPictureTest {
  /**
   * Holds the photo the gallery returns, the served data folder and the KML; JUnit deletes it
   * after each test.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  @Rule public org.junit.rules.TestRule menus = OpenedFiles.settledMenus();

  @Test
  public void aWaypointCreatedWithAPictureFromTheGalleryKeepsItsCopy() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    OfflineMapsActivity activity = explorer.activity;
    // The waypoint is written into this folder, so the test later reads Hut.wpt from it and
    // removes the folder at the end.
    File dir = explorer.folder("e59");
    // a gallery app is installed, and the device knows where it is
    ResolveInfo gallery = new ResolveInfo();
    gallery.activityInfo = new ActivityInfo();
    gallery.activityInfo.packageName = "test.gallery";
    gallery.activityInfo.name = "test.gallery.Pick";
    // The intent carries the action, type and category the editor's request must match, so the
    // package manager resolves it to the gallery activity registered next.
    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(45.9);
    fix.setLongitude(6.87);
    // The fix's time is now, so it is a recent last-known position when the waypoint is created.
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    File photo = folder.newFile("photo.png");
    // Arbitrary bytes that are compared byte for byte with the stored copy at the end, so the copy
    // must be identical, not re-encoded.
    byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
    Files.write(photo.toPath(), bytes);
    // Opens the e59 folder in the explorer so the new waypoint is created there.
    explorer.browse().tap("e59");

    explorer.create(StringResourceIds.landmarks_explorer_name_waypoint);
    Dialog editor = ExplorerDriver.latest();
    // Opens the editor's More menu; the entry picked next must start the gallery request, as the
    // assertion on the started intent checks.
    ExplorerDriver.click(ExplorerDriver.find(editor.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_button_more)));
    explorer.pick(-1);
    ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
    // Answers that request with RESULT_OK and a file URI to the photo, the way a gallery returns
    // the chosen image.
    shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // Lets the copy and the editor's update run before the picture row's layout is checked.
    explorer.settle();
    // the picture's path leaves room for its menu button beside it
    assertTrue(((ViewGroup) ExplorerDriver.findType(editor.getWindow().getDecorView(), PictureInputView.class)).getChildAt(1).getWidth() > 0);
    ((EditText) ExplorerDriver.findType(editor.getWindow().getDecorView(), EditText.class)).setText("Hut");
    ((AlertDialog) editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Saving the dialog writes the waypoint file; settling lets the write finish before the file
    // is read.
    explorer.settle();

    File wpt = new File(dir, "Hut.wpt");
    // Drops any cached item for this path so loadDetected parses the file on disk.
    ItemCache.removeCachedItem(wpt.getAbsolutePath());
    Feature hut = ((WptEntry) FormatRegistry.loadDetected(LocalFile.forFile(wpt))).getWaypoint();
    File attached = new File(hut.getExtensions().getValue("picture"));
    // The extension holds a path whose canonical parent must be the pictures folder, which shows
    // the image was copied there rather than referenced at its temporary location.
    assertEquals(new File(AppEnvironment.paths.getPicturesPath(true)).getCanonicalPath(), attached.getParentFile().getCanonicalPath());
    assertArrayEquals(bytes, Files.readAllBytes(attached.toPath()));
    // Removes the copy and the explorer folder so later tests start without them.
    attached.delete();
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aRemotePictureOfAnOpenedKmlPlacemarkIsDownloaded() throws Exception {
    File data = folder.newFolder("data");
    File picture = new File(data, "tiles/photos/hut.png");
    picture.getParentFile().mkdirs();
    byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 5, 6, 7, 8};
    Files.write(picture.toPath(), bytes);
    // Asks for port 0; the port actually used is read back with getPort() to build the URL.
    AppServer server = new AppServer(0, data).start();
    try {
      // The path under the served data folder matches the file written above, so the server
      // returns those bytes.
      String url = "http://127.0.0.1:" + server.getPort() + "/tiles/photos/hut.png";
      // The URL appears only inside an img tag in the description's CDATA, so the import has to
      // find it there to download the picture.
      File kml = LandmarkFilesFixture.write(folder.getRoot(), "hut.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>Hut</name>"
          + "<description><![CDATA[Open in summer <img src=\"" + url + "\">]]></description>"
          + "<Point><coordinates>7.25,46.5</coordinates></Point></Placemark></Document></kml>\n");
      // Opens the KML as another app would and waits until hut.kml.ldk is written and read back.
      LandmarkFilesFixture.Contents read = OpenedFiles.awaitImported(OpenedFiles.open(kml, "hut.kml.ldk"));

      String name = read.waypoints.get(0).getExtensions().getValue("picture");
      // Unlike the gallery case, the extension here holds a name relative to the pictures folder;
      // the next checks require that it ends with the served file's name and that the file exists
      // there.
      File stored = new File(AppEnvironment.paths.getPicturesPath(true), name);
      assertTrue(name, stored.isFile());
      assertTrue(name, name.endsWith("hut.png"));
      assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
      stored.delete();
    } finally {
      // Stopped in finally so the port is freed even when an assertion fails.
      server.stop();
    }
  }
}
