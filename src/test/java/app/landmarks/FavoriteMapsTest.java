package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourite map sets from the maps menu's favourites section: its bookmark button saves the maps
 * shown under a typed name, the set's cell shows them again, and its long-press menu renames and
 * deletes the set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteMapsTest {
  private OfflineMapsActivity activity;
  private CoreBuilder core;

  /** Opens the maps menu anew (a tap on its icon) and returns the window that shows it. */
  private View mapsMenu() throws Exception {
    MenuPanel panel = core.getViewport().getPositionController();
    panel.dismissActive();
    panel.select(((MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class)).getMainMenu());
    ShellUi.settle();
    return activity.getWindow().getDecorView();
  }

  private static IconButton bookmark(View view) {
    if (view instanceof IconButton && ((IconButton) view).getIconId() == DrawableIds.app_action_bookmark_24) return (IconButton) view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      IconButton found = bookmark(((ViewGroup) view).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  /** Types the text into the shown dialog and presses its positive button. */
  private static void answer(String text) throws Exception {
    AlertDialog dialog = (AlertDialog) ExplorerDriver.latest();
    if (text != null) ((EditText) ExplorerDriver.findType(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShellUi.settle();
  }

  /** Long-presses the set's cell in the maps menu and picks the entry of its menu. */
  private void cellMenu(String name, int entry) throws Exception {
    Thread.sleep(600);
    View cell = ShellUi.find(mapsMenu(), name + " ");
    assertNotNull(name, cell);
    while (!(cell instanceof FavoriteCellView)) cell = (View) cell.getParent();
    cell.performLongClick();
    MapFilesTest.choose(entry);
    ShellUi.settle();
  }

  @Test
  public void shownMapsAreSavedAsASetShownRenamedAndDeleted() throws Exception {
    activity = MapFilesTest.open(MapFilesTest.mbtiles(MapFilesTest.aside("world.mbtiles"), MapFilesTest.GREEN));
    core = AppStarter.core(activity);
    ShellUi.dismissDialogs();
    MapCanvasView map = core.getViewport().getMapNavigation();
    assertEquals(1, map.getTileList().size());

    assertNotNull(ShellUi.find(mapsMenu(), ResourceStrings.getString(StringIds.maps_favorites_set_empty)));
    // the open menu's button is drawn darkened: its word, cut out of the disc, shows light on dark
    View decor = activity.getWindow().getDecorView();
    Bitmap shown = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(shown));
    RectF icon = ((MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class)).getMainMenu().hitBounds;
    int dark = 0, light = 0;
    for (int y = (int) (icon.top + icon.height() / 4); y < icon.bottom - icon.height() / 4; y++) {
      for (int x = (int) (icon.left + icon.width() / 4); x < icon.right - icon.width() / 4; x++) {
        float l = Color.luminance(shown.getPixel(x, y));
        if (l < 0.2f) dark++;
        else if (l > 0.8f) light++;
      }
    }
    assertTrue(dark + " dark, " + light + " light", dark > 20 && light > 20);
    bookmark(mapsMenu()).performClick();
    answer("Base");
    assertEquals(ResourceStrings.getString(StringIds.core_toolkit_message_item_saved_s), ShadowToast.getTextOfLatestToast());

    // a tap on the set's cell shows its maps again
    map.removeTile((TileLayerSettings) map.getTileList().get(0));
    ShellUi.click(mapsMenu(), "Base ");
    assertEquals("World", ((TileLayerSettings) map.getTileList().get(0)).getTileSource().getDisplayName());

    cellMenu("Base", StringIds.core_button_rename);
    answer("Alps");
    cellMenu("Alps", StringIds.core_button_delete);
    answer(null);
    assertNotNull(ShellUi.find(mapsMenu(), ResourceStrings.getString(StringIds.maps_favorites_set_empty)));
  }

  @After
  public void clearFavorites() {
    new File(AppEnvironment.paths.getDatastorePath(true) + ".ws-favorite-maps").delete();
  }
}
