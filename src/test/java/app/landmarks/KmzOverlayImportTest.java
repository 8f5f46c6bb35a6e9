package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J24: a KMZ whose ground overlay is a picture in the archive, imported from the maps browser,
 * becomes a PGD map in the onboard maps folder, placed on the overlay's LatLonBox; its placemarks
 * go into an .ldk that is shown with the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KmzOverlayImportTest {

  @Test
  public void aKmzGroundOverlayBecomesAPgdMap() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    // the device's storage has room for the import
    org.robolectric.shadows.ShadowStatFs.registerStats(onboard.getOnboardRoot().getNormalizedPath(), 1000000, 500000, 500000);
    File folder = new File(onboard.getMapsRoot().getNormalizedPath(), "overlays");
    folder.mkdirs();
    File kmz = new File(folder, "plan.kmz");
    Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    image.eraseColor(0xFFCC2200);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.PNG, 100, png);
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmz));
    zip.putNextEntry(new ZipEntry("doc.kml"));
    zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
        + "<GroundOverlay><name>Plan</name><Icon><href>files/plan.png</href></Icon>"
        + "<LatLonBox><north>46.2</north><south>46.1</south><east>7.4</east><west>7.2</west></LatLonBox>"
        + "</GroundOverlay><Placemark><name>Hut</name><Point><coordinates>7.3,46.15</coordinates></Point></Placemark>"
        + "</Document></kml>").getBytes("UTF-8"));
    zip.putNextEntry(new ZipEntry("files/plan.png"));
    zip.write(png.toByteArray());
    zip.close();

    // a map or landmarks left by an earlier run would be asked about instead of imported
    File pgd = new File(onboard.getOnboardRoot().getNormalizedPath(), "plan.kmz.pgd");
    pgd.delete();
    File ldk = new File(((OfflineLandmarkSource) core.getNavigator().getModuleById(40)).getImportFolder().getNormalizedPath(), "plan.kmz.ldk");
    ldk.delete();
    final ExplorerController[] opened = new ExplorerController[1];
    MapsMenuModule maps = onboard.getMapStore();
    maps.getController().getEvents().explorerCreated.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        opened[0] = (ExplorerController) args.getFirst();
      }
    });
    maps.getController().onReady();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(opened[0]);
    KmlImportModule kml = (KmlImportModule) core.getNavigator().getModuleByClass(KmlImportModule.class);
    assertNotNull(kml);
    new KmlExplorerFile(kml, kmz, "plan.kmz", null).importMap(opened[0], false);

    // the import runs behind: the file shows before its writer is done
    MapFilesTest.settled(pgd);
    assertTrue(pgd.isFile());
    java.util.ArrayList<PgdMap> loaded = ((PgdMapProvider) core.getNavigator().getModuleByClass(PgdMapProvider.class)).getLoader().loadMaps(pgd);
    assertEquals(1, loaded.size());
    // the map lies on the overlay's LatLonBox
    assertTrue(loaded.get(0).isTileValid(new GeoPoint(7.3, 46.15)));
    assertTrue(!loaded.get(0).isTileValid(new GeoPoint(7.6, 46.15)));

    // the KMZ's placemarks, imported beside the map, are shown with it
    LandmarkDecoratorManager shown = core.getNavigator().getModuleByClass(LandmarksPlugin.class).getMenus();
    boolean found = false;
    java.util.List<String> names = new java.util.ArrayList<>();
    long end = System.currentTimeMillis() + 30_000;
    while (!found && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
      names.clear();
      for (Object layer : shown.getDecorators()) names.add(String.valueOf(((MapLayer) layer).getTrackData()));
      found = names.contains(ldk.getName());
    }
    assertTrue(names + " " + ldk, found);
    assertEquals("Hut", LandmarkFilesFixture.Contents.of(ArchiveFiles.openArchive(ldk)).waypoints.get(0).getName());
  }
}
