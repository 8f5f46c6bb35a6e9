package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J25: the displayed maps list; a layer's menu opens its opacity slider, whose value becomes the
 * layer's alpha and shows in the layer's row.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayedLayersTest {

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

  @Test
  public void theOpacityChosenFromALayersMenuIsItsAlpha() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
    // a second world map displayed as a layer over the base map
    TileLayerSettings layer = new DefaultMapTileLayer(new DefaultMap(), core.getViewport().getContext().getAssets());
    maps.getSubmenu().applyMapDisplay(layer, null, 0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    maps.showMapsBrowser();
    shadowOf(Looper.getMainLooper()).idle();
    DisplayedMapsMenu side = (DisplayedMapsMenu) core.getViewport().findPanel(DisplayedMapsMenu.class);
    assertNotNull(side);
    LayerListAdapter rows = (LayerListAdapter) side.getPlaceManager().getSource(0);
    assertTrue(rows.canChangeOpacity(0));
    assertTrue(!rows.canChangeOpacity(1));

    assertTrue(rows.isItemLongClickable(0));
    ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    int opacity = -1;
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object row = menu.getAdapter().getItem(i);
      if (row instanceof ListItem && ((ListItem) row).getId() == StringResourceIds.maps_context_menu_opacity) opacity = i;
    }
    menu.performItemClick(menu.getAdapter().getView(opacity, null, menu), opacity, opacity);
    shadowOf(Looper.getMainLooper()).idle();

    OpacityMenu slider = (OpacityMenu) core.getViewport().findPanel(OpacityMenu.class);
    assertNotNull(slider);
    slider.seekBar.setProgress_UIT(500);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(128, layer.getAlpha());
    assertTrue(rows.buildDescription(0).contains("50\u202f%"));
  }
}
