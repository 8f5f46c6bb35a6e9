package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
 * J59: pictures. One attached from the gallery (Robolectric's activity shadow stands in for it):
 * the picture row's gallery button asks for an image, and the chosen one is copied into the
 * pictures folder and named in the row. One that a KML placemark names by URL is downloaded from
 * the server (the stand-in) into the pictures folder and named in the waypoint.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPictureTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static DrawableButton firstButton(View view) {
    if (view instanceof DrawableButton) return (DrawableButton) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        DrawableButton found = firstButton(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void aPictureChosenInTheGalleryIsCopiedAndNamed() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    // a gallery app is installed
    ResolveInfo gallery = new ResolveInfo();
    gallery.activityInfo = new ActivityInfo();
    gallery.activityInfo.packageName = "test.gallery";
    gallery.activityInfo.name = "test.gallery.Pick";
    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);
    File photo = folder.newFile("photo.png");
    byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
    Files.write(photo.toPath(), bytes);

    final int[] changes = new int[1];
    PictureInputView row = new PictureInputView(core.getUiContext(), (sender, which) -> changes[0]++, "");
    firstButton(row).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
    shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    shadowOf(Looper.getMainLooper()).idle();

    File attached = new File(row.getPicturePath());
    assertEquals(1, changes[0]);
    assertTrue(attached.getPath(), attached.isFile());
    assertEquals(new File(AppEnvironment.paths.getPicturesPath(true)).getCanonicalPath(), attached.getParentFile().getCanonicalPath());
    assertArrayEquals(bytes, Files.readAllBytes(attached.toPath()));
    attached.delete();
  }

  @Test
  public void aRemotePictureOfAKmlPlacemarkIsDownloaded() throws Exception {
    AppStarter.start(new Intent(Intent.ACTION_MAIN));
    File data = folder.newFolder("data");
    File picture = new File(data, "tiles/photos/hut.png");
    picture.getParentFile().mkdirs();
    byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 5, 6, 7, 8};
    Files.write(picture.toPath(), bytes);
    AppServer server = new AppServer(0, data).start();
    try {
      String url = "http://127.0.0.1:" + server.getPort() + "/tiles/photos/hut.png";
      File kml = LandmarkFilesFixture.write(folder.getRoot(), "hut.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>Hut</name>"
          + "<description><![CDATA[Open in summer <img src=\"" + url + "\">]]></description>"
          + "<Point><coordinates>7.25,46.5</coordinates></Point></Placemark></Document></kml>\n");
      KmlImporter importer = new KmlImporter(LandmarkFilesFixture.CREATOR, new ImportOptions(), null, new PictureDownloader());
      LandmarkFilesFixture.Contents read = LandmarkFilesFixture.Contents.of(
          importer.write(LocalFile.forFile(kml), new File(folder.getRoot(), "hut.kml.ldk"), new NoOpProgress()));

      String name = read.waypoints.get(0).getExtensions().getValue("picture");
      File stored = new File(AppEnvironment.paths.getPicturesPath(true), name);
      assertTrue(name, stored.isFile());
      assertTrue(name, name.endsWith("hut.png"));
      assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
      stored.delete();
    } finally {
      server.stop();
    }
  }
}
