package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J25: a map from the maps browser displayed as a layer over another; the displayed maps list from
 * the maps menu; the layer's menu opens its opacity slider, whose value becomes the layer's alpha,
 * shows in the layer's row and lets the map below show through on the canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayedLayersTest {

  /** Back from the maps browser to the map. */
  private static void backToMap(OfflineMapsActivity activity) {
    ScreenManager screens = (ScreenManager) AppStarter.content(activity);
    for (int i = 0; i < 3 && screens.getScreenCount() > 1; i++) activity.onBackPressed();
  }

  private static int row(BaseExplorerItem group, String name) {
    for (int row = 0; row < group.getCount() - 1; row++) if (name.contentEquals(group.getItemTitle(row))) return row;
    throw new AssertionError(name);
  }

  @Test
  public void theOpacityChosenFromALayersMenuIsItsAlpha() throws Exception {
    // a green world map opened with the app, a blue one from the maps browser displayed as a layer over it
    File folder = new File(AppEnvironment.paths.getSubPath("maps", true), "browser");
    folder.mkdirs();
    File world = MapFilesTest.mbtiles(new File(MapFilesTest.mapsFolder(folder), "world.mbtiles"), MapFilesTest.GREEN);
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(world)));
    CoreBuilder core = AppStarter.core(activity);
    MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
    File blue = MapFilesTest.mbtiles(new File(folder, "blue.mbtiles"), 0xFF0000FF);
    SQLiteDatabase db = SQLiteDatabase.openDatabase(blue.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    db.execSQL("UPDATE metadata SET value = 'Blue' WHERE name = 'name'");
    db.close();
    int here = StringResourceIds.maps_onboard_explorer_group_inbounds;
    BaseExplorerItem group = MapFilesTest.section(MapFilesTest.browse(core, folder, here), here);
    group.isItemLongClickable(row(group, "Blue"));
    MapFilesTest.choose(StringResourceIds.maps_context_menu_layer);
    backToMap(activity);
    assertTrue(MapFilesTest.shows(activity, 0xFF0000FF));

    for (MenuItem3 item : maps.getMainMenu().getMapsMenu().getItems()) {
      if (item.getId() == StringResourceIds.maps_submenu_displayed_maps) {
        ((IconMenuItem) item).click(core.getViewport().getPositionController(), maps.getMainMenu());
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    DisplayedMapsMenu side = (DisplayedMapsMenu) core.getViewport().findPanel(DisplayedMapsMenu.class);
    assertNotNull(side);
    LayerListAdapter rows = (LayerListAdapter) side.getPlaceManager().getSource(0);
    assertTrue(rows.canChangeOpacity(0));

    assertTrue(rows.isItemLongClickable(0));
    MapFilesTest.choose(StringResourceIds.maps_context_menu_opacity);
    OpacityMenu slider = (OpacityMenu) core.getViewport().findPanel(OpacityMenu.class);
    assertNotNull(slider);
    slider.seekBar.setProgress_UIT(500);
    shadowOf(Looper.getMainLooper()).idle();

    for (Object layer : core.getViewport().getMapNavigation().getTileList()) {
      assertEquals(layer.toString(), layer.toString().contains("Blue") ? 128 : 255, ((TileLayerSettings) layer).getAlpha());
    }
    assertTrue(rows.buildDescription(0).contains("50\u202f%"));
    // the green map shows through the blue layer
    assertTrue(MapFilesTest.shows(activity, 0xFF006080));
  }

  @After
  public void clearMapsFolder() {
    new MapFilesTest().clearMapsFolder();
  }
}
