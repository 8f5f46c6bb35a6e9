package app.landmarks;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The readers' error paths as the started app meets them: a landmark file or an .ldk opened from
 * another app with a foreign header or cut short is refused with an error shown, not a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkFileErrorsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final CreatorInfo CREATOR = new CreatorInfo("test", "Test 1.0", "http://localhost/");

  private static File foreign(File file) throws IOException {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      out.writeInt(0x12345678);
      out.writeInt(1);
      out.writeLong(48);
    }
    return file;
  }

  private static File cut(File file, int bytes) throws IOException {
    try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
      data.setLength(data.length() - bytes);
    }
    return file;
  }

  private static PolygonData set() {
    PolygonData set = new PolygonData(new Extensions("Set"));
    set.add(new Feature(new AltitudePoint(1, 2), new Extensions("first")));
    set.add(new Feature(new AltitudePoint(3, 4), new Extensions("second")));
    return set;
  }

  /** Opens the file as another app would and returns the texts of the dialogs then shown. */
  private static String open(ActivityController<OfflineMapsActivity> app, File file) throws InterruptedException {
    return open(app, Uri.fromFile(file));
  }

  private static String open(ActivityController<OfflineMapsActivity> app, Uri uri) throws InterruptedException {
    // Menus ignore a display request within 500 ms of the last one.
    Thread.sleep(600);
    for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    app.newIntent(new Intent(Intent.ACTION_VIEW, uri));
    List<String> texts = new ArrayList<String>();
    long end = System.currentTimeMillis() + 30_000;
    while (texts.isEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
      }
    }
    return texts.toString();
  }

  private static void collect(View view, List<String> out) {
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
  }

  private static ActivityController<OfflineMapsActivity> start() throws InterruptedException {
    ActivityController<OfflineMapsActivity> app = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    AppStarter.finishLoading(app.get());
    return app;
  }

  @Test
  public void landmarkFilesWithAForeignHeaderOrCutShortAreRefusedWithAnError() throws Exception {
    ActivityController<OfflineMapsActivity> app = start();
    File dir = folder.getRoot();

    String shown = open(app, foreign(new File(dir, "future.wpt")));
    assertTrue(shown, shown.contains("Bad version for 'future.wpt'"));

    File set = new File(dir, "cut.set");
    LandmarkFileWriter.writeOrThrow(new WaypointEntry(LocalFile.forFile(set), set()));
    ItemCache.removeCachedItem(set.getAbsolutePath());
    shown = open(app, cut(set, 10));
    assertTrue(shown, shown.contains("1 waypoint(s) is missing!"));

    // a track is read as its waypoints, then its segments' points: cut in the second segment
    File track = new File(dir, "cut.trk");
    LandmarkFileWriter.writeOrThrow(new TrackEntry(LocalFile.forFile(track), LandmarkFilesTest.track()));
    ItemCache.removeCachedItem(track.getAbsolutePath());
    shown = open(app, cut(track, 10));
    assertTrue(shown, shown.contains("1 location(s) is missing!"));

    // Sent with no name to type it by, a file whose header is no landmark file's is refused.
    byte[] bytes = java.nio.file.Files.readAllBytes(foreign(new File(dir, "other")).toPath());
    Uri sent = Uri.parse("content://app.landmarks.test.files/share/other");
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(sent, () -> new ByteArrayInputStream(bytes));
    shown = open(app, sent);
    assertTrue(shown, shown.contains(sent.toString()));
  }

  @Test
  public void ldkWithAForeignSignatureOrCutShortIsRefusedWithAnError() throws Exception {
    ActivityController<OfflineMapsActivity> app = start();
    File dir = folder.getRoot();

    String shown = open(app, foreign(new File(dir, "other.ldk")));
    assertTrue(shown, shown.contains("bad file format"));

    File ldk = new File(dir, "cut.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, CREATOR);
    editor.setDescription("Trip");
    editor.addWaypointList(set());
    editor.goUp();
    ItemCache.removeCachedItem(ldk.getAbsolutePath());
    // Cut inside the root folder's node, which the header points at.
    shown = open(app, cut(ldk, (int) ldk.length() - 60));
    assertTrue(shown, shown.contains("EOFException"));
  }

  @Test
  public void aCsvImportWhoseFileCannotBeWrittenFails() throws Exception {
    File csv = LandmarkFilesFixture.write(folder.getRoot(), "points.csv", "46.5,7.25\n");
    ImportOptions2 options = new ImportOptions2();
    options.hasHeader = false;
    options.delimiter = ',';
    options.fields = new FieldType[] {FieldType.LATITUDE, FieldType.LONGITUDE};
    options.styles = Wgs84Formats.degreeFormat("WGS84");
    // a regular file stands where the destination's folder would be
    File blocked = LandmarkFilesFixture.write(folder.getRoot(), "blocked", "");
    try {
      new LandmarkFileHandler(CREATOR, options).write(LocalFile.forFile(csv), new File(blocked, "points.csv.set"), new NoOpProgress());
      fail("an entry was returned for a file that was not written");
    } catch (IOException expected) {
      // the import's error path shows this to the user
    }
  }
}
