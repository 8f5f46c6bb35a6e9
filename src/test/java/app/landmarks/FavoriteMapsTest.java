package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourite map sets: the maps shown are saved under a name, read back from the datastore by a new
 * store, and a tap on the set's cell shows them again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMapsTest {

  /** A shown map without tiles. */
  static class EmptyLayer extends TileLayerBase {
    EmptyLayer(MapSource source) {
      super(source);
    }

    @Override
    protected void drawTileContent(Canvas canvas, RotatedCanvasTransform task, int zoom, int tileX, int tileY, float[] tileCorners) {
    }
  }

  @Test
  public void shownMapsAreSavedAsASetAndShownAgain() {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Context context = activity;
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    Services.init(context);
    ResourceStrings.setContext(context);
    ResourceHelper.setContext(context);
    UiContext ui = new BaseContentWrapper(new ContentSource() {
      @Override public Activity getActivity() { return activity; }
      @Override public Messenger getMessenger() { return null; }
      @Override public ScreenManager getRootView() { return null; }
    });
    MapCanvasView map = new MapCanvasView(context, new GeoPoint(2.35, 48.85));
    map.onViewInitialized(new IntPoint(480, 800));

    // The maps module names each shown map on painterSaved and rebuilds it on painterRestored.
    final MapSource source = new BaseMapSource();
    map.getListeners().painterSaved.addListener(new EventListener() {
      @Override public void onEvent(EventSource2 event, EventArgs args) {
        args.setResult("Test:" + ((TileLayerSettings) args.getFirst()).getTileSource().getId());
      }
    });
    map.getListeners().painterRestored.addListener(new EventListener() {
      @Override public void onEvent(EventSource2 event, EventArgs args) {
        if ("Test".equals(args.getFirst()))
          args.setResult(new EmptyLayer(source));
      }
    });
    ArrayList shown = new ArrayList();
    shown.add(new EmptyLayer(source));
    map.addTiles(shown, null, 0);

    TextInputDialog name = new TextInputDialog(context, StringIds.core_button_save_as_favorite, null);
    name.setText2("Base");
    new FavoriteSelectListener(new FavoritesManager(ui, map), null).onClick_UIT(name, -1);

    map.removeTile((TileLayerSettings) map.getTileList().get(0));
    assertEquals(0, map.getTileList().size());

    FavoritesManager favorites = new FavoritesManager(ui, map);
    assertEquals(1, favorites.sets.size());
    FavoriteItem set = (FavoriteItem) favorites.sets.get(0);
    assertEquals("Base", set.getName());
    new FavoriteCellView(context, favorites, set, 54).performClick();

    assertEquals(1, map.getTileList().size());
    assertSame(source, ((TileLayerSettings) map.getTileList().get(0)).getTileSource());
  }
}
