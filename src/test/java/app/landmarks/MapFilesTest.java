package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * J17-J22: a map file opened with the app (a VIEW intent, as Android hands it over) is shown on the
 * map canvas: the drawn window shows the tiles' colour at the map's centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFilesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static final int GREEN = 0xFF00C000;

  static byte[] png(int colour, int width, int height) {
    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    b.eraseColor(colour);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  static File write(File f, byte[] data) throws Exception {
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(data);
    }
    return f;
  }

  /** An MBTiles file with every tile of zoom 1 in the colour. */
  static File mbtiles(File f, int colour) {
    return mbtiles(f, colour, -1);
  }

  /** An MBTiles file with the tiles of zoom 1 in the colour, but the one at column skip / 2, row skip % 2 (from the bottom). */
  static File mbtiles(File f, int colour, int skip) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
    db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    db.execSQL("INSERT INTO metadata VALUES ('name', 'World')");
    db.execSQL("INSERT INTO metadata VALUES ('format', 'png')");
    for (int t = 0; t < 4; t++) {
      if (t != skip) db.execSQL("INSERT INTO tiles VALUES (1, ?, ?, ?)", new Object[] {t / 2, t % 2, png(colour, 256, 256)});
    }
    db.close();
    return f;
  }

  /** An OziExplorer .map calibrating its image (width x height) onto 10..11 E, 49..50 N. */
  static File oziMap(File f, String image, int width, int height) throws Exception {
    StringBuilder text = new StringBuilder("OziExplorer Map Data File Version 2.2\r\nPlan\r\n" + image + "\r\n1 ,Map Code,\r\n"
        + "WGS 84,WGS 84,   0.0000,   0.0000,WGS 84\r\nReserved 1\r\nReserved 2\r\nMagnetic Variation,,,E\r\n"
        + "Map Projection,Latitude/Longitude,PolyCal,No,AutoCalOnly,No,BSBUseWPX,No\r\n");
    for (int i = 1; i <= 30; i++) {
      text.append(String.format("Point%02d,xy,     ,     ,in, deg,    ,        ,N,    ,        ,E, grid,   ,           ,           ,N\r\n", i));
    }
    text.append("Projection Setup,,,,,,,,,,\r\nMMPNUM,4\r\n");
    text.append("MMPXY,1,0,0\r\nMMPXY,2," + width + ",0\r\nMMPXY,3," + width + "," + height + "\r\nMMPXY,4,0," + height + "\r\n");
    text.append("MMPLL,1,10.0,50.0\r\nMMPLL,2,11.0,50.0\r\nMMPLL,3,11.0,49.0\r\nMMPLL,4,10.0,49.0\r\n");
    return write(f, text.toString().getBytes("ISO-8859-1"));
  }

  /** Little-endian writer for the OZF2 and QCT layouts. */
  static class Le extends ByteArrayOutputStream {
    void u16(int v) { write(v & 0xFF); write((v >> 8) & 0xFF); }
    void u32(long v) { u16((int) (v & 0xFFFF)); u16((int) ((v >> 16) & 0xFFFF)); }
    void f64(double d) { long v = Double.doubleToLongBits(d); u32(v); u32(v >>> 32); }
    void at(int pos) { while (size() < pos) write(0); }
  }

  static byte[] deflate(byte[] data) {
    Deflater d = new Deflater();
    d.setInput(data);
    d.finish();
    byte[] buf = new byte[data.length + 64];
    int n = d.deflate(buf);
    d.end();
    return java.util.Arrays.copyOf(buf, n);
  }

  /**
   * An OZF2 image of one level of width x height pixels in pages of 64 x 64 of palette index 1
   * (the colour); the last page is left out when lastMissing is set.
   */
  static File ozf2(File f, int magic, int width, int height, int colour, boolean lastMissing) throws Exception {
    return ozf(f, magic, 0, width, height, colour, lastMissing);
  }

  /**
   * An OZFX3 image: a header whose byte 162 is the key (byte 15 masks to 0, which keeps it), then
   * the OZF2 layout with its numbers, palette and the first 16 bytes of each page XORed with the key
   * (the code's key table is hidden: all zero).
   */
  static File ozfx3(File f, int width, int height, int colour, int key) throws Exception {
    return ozf(f, 0x7780, key, width, height, colour, false);
  }

  static File ozf(File f, int magic, int key, int width, int height, int colour, boolean lastMissing) throws Exception {
    Le out = new Le();
    out.u16(magic);
    if (key != 0) {
      out.at(15);
      out.write(key);
      out.at(162);
      out.write(key);
    }
    out.at(key != 0 ? 176 : 64);
    byte[] page = new byte[64 * 64];
    java.util.Arrays.fill(page, (byte) 1);
    byte[] tile = deflate(page);
    int px = (width + 63) / 64, py = (height + 63) / 64, n = px * py, stored = lastMissing ? n - 1 : n;
    long level = out.size();
    out.u32(width);
    out.u32(height);
    out.u16(px);
    out.u16(py);
    for (int c = 0; c < 256; c++) {
      int argb = c == 1 ? colour : 0xFF000000 | c;
      out.write(argb & 0xFF); out.write((argb >> 8) & 0xFF); out.write((argb >> 16) & 0xFF); out.write(0);
    }
    long data = out.size() + 4L * (n + 1);
    for (int i = 0; i <= n; i++) out.u32(data + (long) Math.min(i, stored) * tile.length);
    for (int i = 0; i < stored; i++) out.write(tile);
    long table = out.size();
    out.u32(level);
    out.u32(table);
    byte[] bytes = out.toByteArray();
    if (key != 0) {
      for (int p = (int) level; p < data; p++) bytes[p] ^= key;
      for (int i = 0; i < stored; i++) for (int b = 0; b < 16; b++) bytes[(int) data + i * tile.length + b] ^= key;
      for (int p = (int) table; p < bytes.length; p++) bytes[p] ^= key;
    }
    return write(f, bytes);
  }

  /**
   * A version 2 QCT chart of 16 x 16 blocks of 64 pixels, every block run-length coded in palette
   * index 1 (the colour) but the last when lastMissing is set. One pixel is 0.001 degree from 10 E / 50 N.
   */
  static File qct(File f, int magic, int colour, boolean lastMissing) throws Exception {
    Le out = new Le();
    long[] header = new long[24];
    header[0] = magic;
    header[1] = 2;
    header[2] = 16;
    header[3] = 16;
    header[5] = 19000; // title
    for (long v : header) out.u32(v);
    double[][] c = new double[4][10];
    c[0][2] = 1000; c[0][0] = -10000;     // x = (lon - 10) * 1000
    c[1][1] = -1000; c[1][0] = 50000;     // y = (50 - lat) * 1000
    c[2][2] = -0.001; c[2][0] = 50;       // lat = 50 - y / 1000
    c[3][1] = 0.001; c[3][0] = 10;        // lon = 10 + x / 1000
    for (double[] row : c) for (double v : row) out.f64(v);
    out.at(416);
    for (int i = 0; i < 128; i++) {
      int argb = i == 1 ? colour : 0xFF000000;
      out.write(argb & 0xFF); out.write((argb >> 8) & 0xFF); out.write((argb >> 16) & 0xFF); out.write(0);
    }
    out.at(17824);
    for (int b = 0; b < 256; b++) out.u32(lastMissing && b == 255 ? 0 : 19100);
    out.at(19000);
    out.write("Test chart".getBytes("UTF-8"));
    out.write(0);
    out.at(19100);
    // run-length block: one code (palette index 1), runs of 127
    out.write(1);
    out.write(1);
    for (int i = 0; i < 33; i++) out.write(127 << 1);
    return write(f, out.toByteArray());
  }

  /**
   * A version 3 chart: the version 2 chart with version 0x20000001, palette index 2 the bottom colour
   * and shade 0 of colour index c giving palette index c; its .qc3 holds one block of 1024 pixels
   * whose rows alternate colour index 1 and 2, which the 10-bit row reversal puts in the top and
   * the bottom half.
   */
  static File qct3(File f, int top, int bottom) throws Exception {
    byte[] chart = java.nio.file.Files.readAllBytes(qct(f, 0x1423D5FF, top, false).toPath());
    chart[4] = 1;
    chart[7] = 0x20;
    for (int i = 0; i < 3; i++) chart[424 + i] = (byte) (bottom >> (8 * i));
    chart[1441] = 1;
    chart[1442] = 2;
    write(f, chart);
    Le qc3 = new Le();
    for (long v : new long[] {0, 0, 0, 1, 1}) qc3.u32(v);
    qc3.at(40);
    qc3.u32(48);
    qc3.at(128);
    byte[] row = new byte[2048];
    for (int y = 0; y < 1024; y++) {
      for (int x = 0; x < 2048; x += 2) row[x] = (byte) (1 + (y & 1));
      qc3.write(row);
    }
    write(new File(f.getPath().replace(".qct", ".qc3")), qc3.toByteArray());
    return f;
  }

  /**
   * The version 3 chart whose 64-pixel block (bx, by) is in palette index 1 + (bx + by) % 3: red,
   * green or blue. The pixel (x, y) is stored in the row of y's 10-bit reversal.
   */
  static File qct3Blocks(File f) throws Exception {
    byte[] chart = java.nio.file.Files.readAllBytes(qct3(f, 0xFFE00000, GREEN).toPath());
    chart[416 + 4 * 3] = (byte) 0xE0; // palette index 3 blue (its bytes are blue, green, red)
    chart[1440 + 3] = 3;              // shade 0 of colour index 3
    write(f, chart);
    File qc3 = new File(f.getPath().replace(".qct", ".qc3"));
    byte[] blocks = java.nio.file.Files.readAllBytes(qc3.toPath());
    for (int row = 0; row < 1024; row++) {
      for (int x = 0; x < 1024; x++) blocks[128 + 2048 * row + 2 * x] = (byte) (1 + (x / 64 + (Integer.reverse(row) >>> 22) / 64) % 3);
    }
    write(qc3, blocks);
    return f;
  }

  /** A GeoPackage world map in EPSG:4326: one zoom level of 2 x 1 tiles of the colour, the east one left out if eastMissing. */
  static File gpkg(File f, int srsId, int colour) {
    return gpkg(f, srsId, colour, false);
  }

  static File gpkg(File f, int srsId, int colour, boolean eastMissing) {
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
    db.execSQL("CREATE TABLE gpkg_contents (table_name TEXT, data_type TEXT, identifier TEXT)");
    db.execSQL("CREATE TABLE gpkg_spatial_ref_sys (srs_id INTEGER, organization TEXT, organization_coordsys_id INTEGER, definition TEXT)");
    db.execSQL("CREATE TABLE gpkg_tile_matrix_set (table_name TEXT, srs_id INTEGER, min_x REAL, min_y REAL, max_x REAL, max_y REAL)");
    db.execSQL("CREATE TABLE gpkg_tile_matrix (table_name TEXT, zoom_level INTEGER, matrix_width INTEGER, matrix_height INTEGER,"
        + " tile_width INTEGER, tile_height INTEGER, pixel_x_size REAL, pixel_y_size REAL)");
    db.execSQL("CREATE TABLE world (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
    db.execSQL("INSERT INTO gpkg_contents VALUES ('world', 'tiles', 'World')");
    db.execSQL("INSERT INTO gpkg_contents VALUES ('places', 'features', 'Places')");
    db.execSQL("INSERT INTO gpkg_spatial_ref_sys VALUES (4326, 'epsg', 4326, '')");
    db.execSQL("INSERT INTO gpkg_tile_matrix_set VALUES ('world', ?, -180, -90, 180, 90)", new Object[] {srsId});
    db.execSQL("INSERT INTO gpkg_tile_matrix VALUES ('world', 0, 2, 1, 256, 256, 0.703125, 0.703125)");
    db.execSQL("INSERT INTO world VALUES (0, 0, 0, ?)", new Object[] {png(colour, 256, 256)});
    if (!eastMissing) db.execSQL("INSERT INTO world VALUES (0, 1, 0, ?)", new Object[] {png(colour, 256, 256)});
    db.close();
    return f;
  }

  /** A zip of XYZ tiles "zoom/x/y" under the root folder, each a PNG of the colour. */
  static File zip(File f, String root, int colour, String... tiles) throws Exception {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
      out.putNextEntry(new ZipEntry(root + "/"));
      java.util.Set<String> dirs = new java.util.TreeSet<>();
      for (String t : tiles) dirs.add(root + "/" + t.substring(0, t.indexOf('/')) + "/");
      for (String d : dirs) out.putNextEntry(new ZipEntry(d));
      for (String t : tiles) {
        out.putNextEntry(new ZipEntry(root + "/" + t + ".png"));
        out.write(png(colour, 256, 256));
      }
    }
    return f;
  }

  /** The window drawn into a bitmap: the colour beside the centre of the map canvas. */
  static int centreColour(OfflineMapsActivity activity) {
    return colourAt(activity, 20, 20);
  }

  /** The window drawn into a bitmap: the colour dx, dy from the centre of the map canvas. */
  static int colourAt(OfflineMapsActivity activity, int dx, int dy) {
    View decor = activity.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(shot));
    View map = AppStarter.core(activity).getViewport().getMapNavigation().getCanvas();
    int[] at = new int[2];
    map.getLocationInWindow(at);
    return shot.getPixel(at[0] + map.getWidth() / 2 + dx, at[1] + map.getHeight() / 2 + dy);
  }

  static boolean near(int expected, int seen) {
    for (int shift = 0; shift < 32; shift += 8) {
      if (Math.abs((expected >>> shift & 0xFF) - (seen >>> shift & 0xFF)) > 8) return false;
    }
    return true;
  }

  /** Draws the window until the map canvas shows the colour at its centre (tiles load behind). */
  static boolean shows(OfflineMapsActivity activity, int colour) throws Exception {
    return shows(activity, colour, 20, 20);
  }

  static boolean shows(OfflineMapsActivity activity, int colour, int dx, int dy) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    while (!near(colour, colourAt(activity, dx, dy)) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    return near(colour, colourAt(activity, dx, dy));
  }

  /**
   * Waits until a file that a background job writes exists and has kept its length over several
   * looks (its writer may still be under way when it first shows); idles the main looper meanwhile.
   */
  static void settled(File file) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    long size = -1;
    for (int same = 0; same < 4 && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(200);
      long now = file.isFile() ? file.length() : -1;
      same = now >= 0 && now == size ? same + 1 : 0;
      size = now;
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A new file in a temporary folder of its own: a map shown from a folder has that folder scanned
   * behind, which for the shared temporary folder would read whatever other files lie there.
   */
  static File aside(String name) throws java.io.IOException {
    File dir = java.nio.file.Files.createTempDirectory("map").toFile();
    dir.deleteOnExit();
    return new File(dir, name);
  }

  static OfflineMapsActivity open(File file) throws Exception {
    return AppStarter.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
  }

  /** The folder of the maps root the browser tests fill; it outlives a run. */
  static File mapsFolder(CoreBuilder core) {
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    return mapsFolder(new File(onboard.getMapsRoot().getNormalizedPath(), "browser"));
  }

  static File mapsFolder(File folder) {
    folder.mkdirs();
    for (File old : folder.listFiles()) old.delete();
    return folder;
  }

  @After
  public void clearMapsFolder() {
    File folder = new File(AppEnvironment.paths.getSubPath("maps", true), "browser");
    if (folder.exists()) for (File old : folder.listFiles()) old.delete();
    // the PGDs the imports wrote
    File imported = new File(AppEnvironment.paths.getSubPath("maps/" + ResourceStrings.getString(StringIds.maps_onboard_import_folder_name), true));
    for (File old : imported.listFiles()) if (old.getName().startsWith("import-")) old.delete();
  }

  /**
   * Imports the row of the browser's group into a PGD, as its menu's "import" does, and goes back
   * to the map, which then shows the PGD written into the import folder.
   */
  static File importFromBrowser(OfflineMapsActivity activity, File file, int group, boolean menu) throws Exception {
    // the simulated device reports no free space anywhere, and the import needs room for the PGD
    ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
    CoreBuilder core = AppStarter.core(activity);
    ExplorerController explorer = browse(core, file.getParentFile(), group);
    if (menu) {
      section(explorer, group).isItemLongClickable(0);
      choose(StringResourceIds.core_button_import);
    } else {
      section(explorer, group).onItemClick(0, null);
    }
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    File pgd = new File(onboard.getOnboardRoot().getNormalizedPath(), file.getName() + ".pgd");
    long end = System.currentTimeMillis() + 60_000;
    while (!(pgd.exists() && core.getViewport().getMapNavigation().getTileList().toString().contains("Pgd")) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    activity.onBackPressed();
    activity.onBackPressed();
    return pgd;
  }

  /** "Available maps" from the maps menu, then the folder as a tap on its row would show it (group 0: its subfolders). */
  static ExplorerController browse(CoreBuilder core, File folder, int group) throws Exception {
    final ExplorerController[] opened = new ExplorerController[1];
    MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
    maps.getController().getEvents().explorerCreated.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        opened[0] = (ExplorerController) args.getFirst();
      }
    });
    for (MenuItem3 item : maps.getMainMenu().getMapsMenu().getItems()) {
      if (item.getId() == StringResourceIds.maps_submenu_available_maps) {
        ((IconMenuItem) item).click(core.getViewport().getPositionController(), maps.getMainMenu());
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    ExplorerController explorer = opened[0];
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    explorer.showPlace(onboard.getPendingTasks().getOnboardProvider().newPlace(new FileEntry(folder)));
    long end = System.currentTimeMillis() + 30_000;
    while ((group == 0 ? folders(explorer) : section(explorer, group)) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    return explorer;
  }

  /** The explorer's group of subfolders. */
  static FolderListAdapter folders(ExplorerController explorer) {
    PlaceNavigator content = explorer.getContent();
    for (int i = 0; i < content.size(); i++) {
      if (content.getSource(i) instanceof FolderListAdapter) return (FolderListAdapter) content.getSource(i);
    }
    return null;
  }

  /** The explorer's group under the title. */
  static BaseExplorerItem section(ExplorerController explorer, int titleId) {
    String title = ResourceStrings.getString(titleId);
    PlaceNavigator content = explorer.getContent();
    for (int i = 0; i < content.size(); i++) {
      ViewSource source = content.getSource(i);
      if (source instanceof BaseExplorerItem && title.contentEquals(((BaseExplorerItem) source).getTitle())) {
        return (BaseExplorerItem) source;
      }
    }
    return null;
  }

  /** The rows of a group: "title|description;" each. */
  static String rows(BaseExplorerItem group) {
    StringBuilder names = new StringBuilder();
    for (int row = 0; row < group.getCount() - 1; row++) {
      names.append(group.getItemTitle(row)).append('|').append(group.getItemDescription(row)).append(';');
    }
    return names.toString();
  }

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

  /** Picks the entry of the menu dialog shown last. */
  static void choose(int id) {
    ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object row = menu.getAdapter().getItem(i);
      if (row instanceof ListItem && ((ListItem) row).getId() == id) {
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no menu entry " + id);
  }

  @Test
  public void browserListsTheFolderShowsAMapAndDeletesOne() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    File folder = mapsFolder(core);
    // zoom 1 covers the world, so the centre; zoom-12 tiles in the Pacific do not
    mbtiles(new File(folder, "world.mbtiles"), GREEN);
    File far = mbtiles(new File(folder, "far.mbtiles"), 0xFF0000FF);
    SQLiteDatabase db = SQLiteDatabase.openDatabase(far.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    db.execSQL("UPDATE metadata SET value = 'Pacific' WHERE name = 'name'");
    db.execSQL("UPDATE tiles SET zoom_level = 12, tile_column = 10 + tile_column, tile_row = 2000 + tile_row");
    db.close();
    write(new File(folder, "plan.png"), png(0xFF808080, 64, 64));

    ExplorerController explorer = browse(core, folder, StringResourceIds.maps_onboard_explorer_group_inbounds);

    BaseExplorerItem inside = section(explorer, StringResourceIds.maps_onboard_explorer_group_inbounds);
    BaseExplorerItem outside = section(explorer, StringResourceIds.maps_onboard_explorer_group_outbounds);
    assertEquals(1, inside.getCount() - 1);
    assertTrue(rows(inside), rows(inside).contains("World"));
    assertEquals(1, outside.getCount() - 1);
    assertTrue(rows(outside), rows(outside).contains("Pacific"));
    assertTrue(rows(section(explorer, StringResourceIds.maps_onboard_explorer_group_calibratable)).contains("plan.png"));

    outside.isItemLongClickable(0);
    choose(StringResourceIds.core_button_delete);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ServerStart.await(() -> !far.exists()));

    inside.onItemClick(0, null);
    // back from the folder to the maps root, then from the browser to the map
    activity.onBackPressed();
    activity.onBackPressed();
    assertTrue(shows(activity, GREEN));
  }

  /** At the maps root the import folder's row carries the import icon and the folder's name. */
  @Test
  public void browserRootShowsTheImportFolderByName() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    onboard.getOnboardRoot();
    FolderListAdapter folders = folders(browse(core, new File(onboard.getMapsRoot().getNormalizedPath()), 0));
    int row = 0;
    while (row < folders.getCount() - 1 && folders.getItemIcon(row) == null) row++;
    assertEquals(ResourceStrings.getString(StringResourceIds.maps_onboard_import_folder_name), folders.getItemDescription(row).toString());
  }

  /**
   * J16: a map of the browser's folder displayed from its row; when the map no longer covers the
   * centre, the map of the same folder that does replaces it.
   */
  @Test
  public void mapOfTheSameFolderTakesOverWhereTheShownOneEnds() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    File folder = mapsFolder(core);
    // two PGDs of zoom-12 tiles side by side east of 0 E, south of the equator
    String[] names = {"West", "East"};
    int[] colours = {GREEN, 0xFF0000E0};
    for (int i = 0; i < 2; i++) {
      File mb = mbtiles(new File(folder, names[i] + ".mbtiles"), colours[i]);
      SQLiteDatabase db = SQLiteDatabase.openDatabase(mb.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
      db.execSQL("UPDATE metadata SET value = ? WHERE name = 'name'", new Object[] {names[i]});
      db.execSQL("UPDATE tiles SET zoom_level = 12, tile_column = ? + tile_column, tile_row = 2046 + tile_row", new Object[] {2048 + 2 * i});
      db.close();
      pgd(core, mb);
      mb.delete();
    }
    MapCanvasView canvas = core.getViewport().getMapNavigation();
    // away from both, whatever an earlier start left
    canvas.moveToLocation(new AltitudePoint(-60, 30), MapCanvasView.SOURCE_USER);
    ExplorerController explorer = browse(core, folder, StringResourceIds.maps_onboard_explorer_group_outbounds);
    BaseExplorerItem group = section(explorer, StringResourceIds.maps_onboard_explorer_group_outbounds);
    group.onItemClick(rows(group).startsWith("West") ? 0 : 1, null);
    // the map lies outside the view: move the view onto it
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    activity.onBackPressed();
    activity.onBackPressed();
    assertTrue(shows(activity, GREEN));

    canvas.moveToLocation(new AltitudePoint(0.26, -0.09), MapCanvasView.SOURCE_USER);
    assertTrue(shows(activity, 0xFF0000E0));
    assertTrue(canvas.getTileList().toString(), canvas.getTileList().toString().contains("East"));
  }

  @Test
  public void mbtilesImportedFromTheBrowserIsShownAsPgd() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    File mb = mbtiles(new File(mapsFolder(AppStarter.core(activity)), "import-world.mbtiles"), GREEN);
    assertTrue(importFromBrowser(activity, mb, StringResourceIds.maps_onboard_explorer_group_inbounds, true).exists());
    assertTrue(shows(activity, GREEN));
  }

  @Test
  public void qctImportedFromTheBrowserIsShownAsPgd() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    File chart = qct(new File(mapsFolder(AppStarter.core(activity)), "import-chart.qct"), 0x1423D5FF, 0xFFA05000, false);
    assertTrue(importFromBrowser(activity, chart, StringResourceIds.maps_onboard_explorer_group_outbounds, true).exists());
    assertTrue(shows(activity, 0xFFA05000));
  }

  /** An image over 1024 x 1024 pixels is not shown as it is but imported into a PGD. */
  @Test
  public void largeOziImageImportedFromTheBrowserIsShownAsPgd() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    File folder = mapsFolder(AppStarter.core(activity));
    write(new File(folder, "large.png"), png(0xFFC000C0, 1100, 1000));
    File map = oziMap(new File(folder, "import-large.map"), "large.png", 1100, 1000);
    assertTrue(importFromBrowser(activity, map, StringResourceIds.core_explorer_category_importables, false).exists());
    assertTrue(shows(activity, 0xFFC000C0));
  }

  /** A PGD written by the app: an MBTiles file imported the way the MBTiles loader does. */
  static File pgd(CoreBuilder core, File mb) throws Exception {
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    File pgd = new File(mb.getParentFile(), mb.getName() + ".pgd");
    new MbTileImporter(core, onboard, "MbTile").doImport(new ProgressDialog(core.getUiContext(), "MbTile", "test"), LocalFile.forFile(mb), pgd);
    return pgd;
  }

  @Test
  public void openedPgdIsShown() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    File pgd = pgd(AppStarter.core(activity), mbtiles(tmp.newFile("red.mbtiles"), 0xFFE00000));
    ((MapActivityBase) activity).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pgd)));
    assertTrue(shows(activity, 0xFFE00000));
    assertEquals("tile", ((TileLayerSettings) AppStarter.core(activity).getViewport().getMapNavigation().getTileList().get(0)).getTileSource().getProjection(0).getRemarks());
  }


  @Test
  public void openedMbtilesIsShown() throws Exception {
    OfflineMapsActivity activity = open(mbtiles(tmp.newFile("world.mbtiles"), GREEN));
    assertTrue(shows(activity, GREEN));
    // the details' scale reads in tiles per degree
    assertEquals("tile", ((TileLayerSettings) AppStarter.core(activity).getViewport().getMapNavigation().getTileList().get(0)).getTileSource().getProjection(0).getRemarks());
  }

  /** How many text views in the view read the text. */
  static int count(View view, String text) {
    int n = view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) ? 1 : 0;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
    return n;
  }

  @Test
  public void detailsOfAMapShowEachSectionOnceAfterTheScreenTurned() throws Exception {
    org.robolectric.android.controller.ActivityController<OfflineMapsActivity> screen = org.robolectric.Robolectric.buildActivity(OfflineMapsActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.fromFile(mbtiles(tmp.newFile("world.mbtiles"), GREEN)))).setup().windowFocusChanged(true);
    AppStarter.finishLoading(screen.get());
    // wide and back upright: the activity takes the turn itself and keeps its one core
    for (String turn : new String[] {"+land", "+port"}) {
      org.robolectric.RuntimeEnvironment.setQualifiers(turn);
      AppStarter.finishLoading(screen.configurationChange().get());
    }
    assertEquals("1 1 1", detailsSections(screen.get()));
  }

  /** Maps, Displayed maps, a long press on the top map, Details: how often each section's title shows. */
  static String detailsSections(OfflineMapsActivity activity) throws Exception {
    CoreBuilder core = AppStarter.core(activity);
    MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
    for (MenuItem3 item : maps.getMainMenu().getMapsMenu().getItems()) {
      if (item.getId() == StringResourceIds.maps_submenu_displayed_maps) ((IconMenuItem) item).click(core.getViewport().getPositionController(), maps.getMainMenu());
    }
    shadowOf(Looper.getMainLooper()).idle();
    ((LayerListAdapter) ((DisplayedMapsMenu) core.getViewport().findPanel(DisplayedMapsMenu.class)).getPlaceManager().getSource(0)).isItemLongClickable(0);
    choose(StringResourceIds.core_button_details);
    View decor = awaitText(activity, "FILE");
    return count(decor, "METADATA") + " " + count(decor, "PROJECTION") + " " + count(decor, "FILE");
  }

  /** Lays the window out upright until a text view reads the text (screens fill behind), or 10 s pass. */
  static View awaitText(OfflineMapsActivity activity, String text) throws InterruptedException {
    View decor = activity.getWindow().getDecorView();
    for (long end = System.currentTimeMillis() + 10_000; count(decor, text) == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
      shadowOf(Looper.getMainLooper()).idle();
      decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, 480, 800);
    }
    return decor;
  }

  /** Back (up an explorer's places) until the map is the only screen. */
  static void toMap(OfflineMapsActivity activity) {
    for (int i = 0; i < 5 && activity.getRootView().getScreenCount() > 1; i++) activity.onBackPressed();
  }

  /**
   * C5: the app left with Back and destroyed, then started again in the same process, works as the
   * first start: its own core answers the app's process-wide events.
   */
  @Test
  public void aSecondStartInTheProcessWorksAsTheFirst() throws Exception {
    // a custom location format in the user's settings and a map in the maps folder, both read by the first start
    File settings = ServerStart.settingsFile();
    settings.getParentFile().mkdirs();
    java.nio.file.Files.write(settings.toPath(), "core.custom_location_printer=dms,EPSG:4326\n".getBytes("UTF-8"));
    int plum = 0xFF802080;
    File folder = mapsFolder(new File(AppEnvironment.paths.getSubPath("maps", true), "browser"));
    mbtiles(new File(folder, "plum.mbtiles"), plum);
    org.robolectric.android.controller.ActivityController<OfflineMapsActivity> first = org.robolectric.Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    AppStarter.finishLoading(first.get());
    assertEquals(1, section(browse(AppStarter.core(first.get()), folder, StringResourceIds.maps_onboard_explorer_group_inbounds), StringResourceIds.maps_onboard_explorer_group_inbounds).getCount() - 1);
    toMap(first.get());
    first.get().onBackPressed();
    assertTrue(first.get().isFinishing());
    first.pause().stop().destroy();

    // a GPX opened with the app, then Browse: each section once
    OpenedFiles.importFolderFile("trees.gpx.ldk");
    OfflineMapsActivity activity = open(LandmarkFilesFixture.write(tmp.getRoot(), "trees.gpx",
        "<gpx version=\"1.1\"><wpt lat=\"46.5\" lon=\"7.25\"><name>Alder</name></wpt><wpt lat=\"46.6\" lon=\"7.3\"><name>Birch</name></wpt></gpx>"));
    OpenedFiles.awaitDialogText(ResourceStrings.getString(StringIds.core_button_browse));
    // the import's menu (Browse, Display), under the dialog of the start
    for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
      ListView menu = OpenedFiles.find(dialog.getWindow().getDecorView(), ListView.class);
      for (int i = 0; dialog.isShowing() && menu != null && i < menu.getAdapter().getCount(); i++) {
        if (((ListItem) menu.getAdapter().getItem(i)).getId() == StringResourceIds.core_button_browse) menu.performItemClick(null, i, i);
      }
    }
    assertEquals(1, count(awaitText(activity, "Alder"), "Alder"));
    ServerStart.clearSettings();
    toMap(activity);

    // the map the first start listed, from Available maps, is drawn on the new map, and its Details show each section once
    CoreBuilder core = AppStarter.core(activity);
    section(browse(core, folder, StringResourceIds.maps_onboard_explorer_group_inbounds), StringResourceIds.maps_onboard_explorer_group_inbounds).onItemClick(0, null);
    toMap(activity);
    assertTrue(shows(activity, plum));
    assertEquals("1 1 1", detailsSections(activity));
    toMap(activity);

    // Settings, Distances: each unit once
    ServerStart.mainMenu(core, StringResourceIds.core_button_settings);
    ListView units = OpenedFiles.find(SettingsScreenTest.openRow(activity.getWindow().getDecorView(), StringResourceIds.settings_display_distances_title).getWindow().getDecorView(), ListView.class);
    assertEquals(8, units.getAdapter().getCount());

    // Settings, Location, its imported formats opened: the custom format once
    ListView formats = OpenedFiles.find(SettingsScreenTest.openRow(activity.getWindow().getDecorView(), StringResourceIds.settings_display_location_title).getWindow().getDecorView(), ListView.class);
    String imported = StringUtils.upperCaseLocale(ResourceStrings.getString(StringResourceIds.settings_display_location_imported));
    View header = null;
    for (int i = 0; i < formats.getAdapter().getCount(); i++) {
      View row = ((ListItem) formats.getAdapter().getItem(i)).getView();
      if (row instanceof ExpandRow && imported.contentEquals(((ExpandRow) row).titleView.getText())) header = row;
    }
    header.performClick();
    int dms = 0;
    for (int i = 0; i < formats.getAdapter().getCount(); i++) {
      if ("WGS 84 (dms)".equals(String.valueOf(((ListItem) formats.getAdapter().getItem(i)).getText()))) dms++;
    }
    assertEquals(1, dms);
  }

  @Test
  public void openedGeoPackageIsShown() throws Exception {
    assertTrue(shows(open(gpkg(tmp.newFile("world.gpkg"), 4326, 0xFF0070F0)), 0xFF0070F0));
  }

  @Test
  public void openedZipOfTilesIsShown() throws Exception {
    assertTrue(shows(open(zip(tmp.newFile("world.zip"), "XYZ", 0xFFE0A000, "1/0/0", "1/1/0", "1/0/1", "1/1/1")), 0xFFE0A000));
  }

  @Test
  public void openedOziMapWithItsImageIsShown() throws Exception {
    write(tmp.newFile("plan.png"), png(0xFFC000C0, 256, 256));
    assertTrue(shows(open(oziMap(tmp.newFile("plan.map"), "C:\\maps\\plan.png", 256, 256)), 0xFFC000C0));
  }

  @Test
  public void openedOziMapWithItsOzf2IsShown() throws Exception {
    ozf2(tmp.newFile("plan.ozf2"), 0x7778, 256, 256, 0xFF00A0A0, false);
    assertTrue(shows(open(oziMap(tmp.newFile("plan.map"), "plan.ozf2", 256, 256)), 0xFF00A0A0));
  }

  @Test
  public void openedOziMapWithItsOzfx3IsShown() throws Exception {
    ozfx3(tmp.newFile("plan.ozfx3"), 256, 256, 0xFF6040A0, 0x2B);
    assertTrue(shows(open(oziMap(tmp.newFile("plan.map"), "plan.ozfx3", 256, 256)), 0xFF6040A0));
  }

  /** A PGD of two world maps of one colour each, written by the app's tile importer. */
  static File pgdOfTwo(CoreBuilder core, File f, int first, int second) throws Exception {
    PgdTilesImporter out = new PgdTilesImporter(f, new ProgressDialog(core.getUiContext(), "Pgd", "test"));
    for (int colour : new int[] {first, second}) {
      PrefStore info = new PrefStore();
      info.putString("name", Integer.toHexString(colour));
      out.importMapTiles(new RegionBitmapSource(new java.io.ByteArrayInputStream(png(colour, 512, 512)), new IntPoint(512, 512), false),
          "world.png", new IntPoint(512, 512), new IntPoint(256, 256), ZoomResolutions.tileTransform(1), info);
    }
    out.commitOrDiscard();
    return f;
  }

  /** A PGD of two maps opened with the app offers them; its "All" button displays both, the second over the first. */
  @Test
  public void openedPgdOfTwoMapsShowsAll() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    File pgd = pgdOfTwo(core, new File(tmp.getRoot(), "two.pgd"), GREEN, 0xFF0000E0);
    ((MapActivityBase) activity).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pgd)));
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    MapCanvasView canvas = core.getViewport().getMapNavigation();
    long end = System.currentTimeMillis() + 30_000;
    while (canvas.getTileList().size() < 2 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertEquals(2, canvas.getTileList().size());
    assertTrue(shows(activity, 0xFF0000E0));
  }

  @Test
  public void openedQctChartIsShown() throws Exception {
    assertTrue(shows(open(qct(tmp.newFile("chart.qct"), 0x1423D5FF, 0xFFA05000, false)), 0xFFA05000));
  }

  /** A version 3 chart with its .qc3: the block's top half above the centre, its bottom half below. */
  @Test
  public void openedVersion3ChartIsShown() throws Exception {
    OfflineMapsActivity activity = open(qct3(tmp.newFile("chart3.qct"), 0xFFA05000, 0xFF0050A0));
    assertTrue(shows(activity, 0xFFA05000, 20, -20));
    assertTrue(shows(activity, 0xFF0050A0, 20, 20));
  }

  /**
   * J19/J26: the chart zoomed 4x past its full resolution (a canvas cell of 1024 pixels is 256 chart
   * pixels) is moved to chart pixel (500, 256) and at once to (1024, 600), while the load of the
   * cell of chart pixels 512..767 x 0..255 still paints (an overlay holds it until the second move).
   * That cell moves to the right of the centre, where the chart has ended: no block is drawn there.
   */
  @Test
  public void chartMovedTwiceAtOnceShowsNoEarlierBlock() throws Exception {
    OfflineMapsActivity activity = open(qct3Blocks(tmp.newFile("blocks.qct")));
    // shown whole (128 pixels wide), its block (10, 10) is blue 20 pixels right of and below the centre
    shows(activity, 0xFF0000E0);
    int outside = colourAt(activity, 100, 0);
    MapCanvasView canvas = AppStarter.core(activity).getViewport().getMapNavigation();
    canvas.setScaleValue(4000);
    shows(activity, GREEN);
    java.util.concurrent.CountDownLatch painting = new java.util.concurrent.CountDownLatch(1), moved = new java.util.concurrent.CountDownLatch(1);
    canvas.addListener(new CanvasTileOverlay() {
      public boolean isEnabled() { return true; }
      public int getPriority() { return 0; }
      public void draw(MapTile tile, Canvas c) {
        if (tile.getGridX() != 2 || tile.getGridY() != 0) return;
        painting.countDown();
        try { moved.await(10, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { }
      }
    });
    canvas.moveToLocationAnimated(new GeoPoint(10.5, 50 - 0.256), MapCanvasView.SOURCE_USER, 0L);
    shadowOf(Looper.getMainLooper()).idle();
    painting.await(10, java.util.concurrent.TimeUnit.SECONDS);
    canvas.moveToLocationAnimated(new GeoPoint(11.024, 50 - 0.6), MapCanvasView.SOURCE_USER, 0L);
    moved.countDown();
    assertTrue(shows(activity, outside, 40, 40));
  }
}
