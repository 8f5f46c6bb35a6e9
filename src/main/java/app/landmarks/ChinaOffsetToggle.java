/*
 * Adds a checkable options-menu item that wraps the projection of each overlay layer of online
 * tile layers in a ChinaOffsetTransform, and unwraps it again when switched off. The on/off state
 * is stored under Core_Cn_Offset and decides whether the class listens for painter changes, which
 * is how newly added layers get wrapped too. The item is visible only while the map center lies
 * inside a fixed longitude/latitude box, checked each time the submenu is about to open.
 * initialize must run first, since it loads the saved state and registers the listeners.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class ChinaOffsetToggle
    implements ClickListener, UnloadableModule, EventListener
{
    private final MapsMenuModule mapsService;
    private final PrefStore settings;
    private final MapCanvasView mapModel;
    /**
     * Starts as true before initialize reads the preference, so a missing key means the offset is
     * on.
     */
    private boolean enabled;
    private final MapEvents layerManager;
    private final MenuEvents2 settingsEvents;
    private final CheckMenuItem toggleItem;

    public ChinaOffsetToggle(CoreBuilder context)
    {
        enabled = true;
        mapsService = context.getNavigator().findModuleByClass(MapsMenuModule.class);
        settings = context.getSettings().getPrefStore();
        mapModel = context.getViewport().getMapNavigation();
        layerManager = mapModel.getListeners();
        settingsEvents = mapsService.getMainMenu().getListener();
        toggleItem = new CheckMenuItem(StringRes.maps_submenu_correct_china_shift);
        // Starts hidden; refreshToggle sets visibility before each submenu display.
        toggleItem.setClickListener(this).withVisible(false).setHelpKey(HelpUrls.getChinaOffsetHelpUri());
    }

    public static ModuleDescriptor create(CoreBuilder context)
    {
        // The same context is passed twice: once as the descriptor's host and once stored for
        // building the module.
        return new ChinaOffsetFactory(context, 19, StringRes.maps_submenu_correct_china_shift, context).setInfo(MapsMenuModule.MENU_ITEM).setSubtitle(HelpUrls.getChinaOffsetHelpUri());
    }

    @Override
    public void initialize(ValueStore valuestore, boolean flag)
    {
        enabled = settings.getBoolean("Core_Cn_Offset", enabled);
        // The checkmark is set from the loaded state before the item is added to the menu.
        mapsService.getMainMenu().getOptionsMenu().addItem(toggleItem.setChecked(enabled), 100);
        settingsEvents.beforeSubmenuDisplayed.addListener(this);
        if(enabled)
        {
            // Painter-change listening follows the enabled flag; setEnabled and uninitialize add
            // and remove it together with the flag.
            layerManager.paintersChanged.addListener(this);
        }
    }

    @Override
    public void uninitialize(ValueStore valuestore)
    {
        // The key is removed, not set to false, so a later initialize falls back to the default of
        // true.
        settings.remove("Core_Cn_Offset");
        mapsService.getMainMenu().getOptionsMenu().removeItem(toggleItem);
        settingsEvents.beforeSubmenuDisplayed.removeListener(this);
        if(enabled)
        {
            layerManager.paintersChanged.removeListener(this);
        }
        // Layers are unwrapped only if the offset was on, and the canvas reloads only when at
        // least one layer was unwrapped.
        if(enabled && applyOffsetToLayers(false, mapModel.getTileList()))
        {
            mapModel.reloadAllCanvas();
        }
    }

    private void setEnabled(boolean flag)
    {
        // Stores the state and matches the listener to it; layers are not changed here, so callers
        // apply or undo the offset themselves.
        enabled = flag;
        settings.putBoolean("Core_Cn_Offset", enabled);
        if(enabled)
        {
            layerManager.paintersChanged.addListener(this);
        } else
        {
            layerManager.paintersChanged.removeListener(this);
        }
    }

    // Wraps (flag true) or unwraps the projection of every overlay layer of the online tile layers
    private boolean applyOffsetToLayers(boolean flag, ArrayList arraylist)
    {
        // Holds the result of the most recent wrap or unwrap; layers already in the requested
        // state leave it as is. For example, two overlays that both get wrapped give true, and a
        // list with nothing to change gives false.
        boolean flag1 = false;
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            final TileLayerSettings tilesettings = (TileLayerSettings)iterator.next();
            // Only online tile layers are handled; their source is cast to TileSource3 to reach
            // the per-layer projections.
            if(tilesettings instanceof OnlineTileLayer)
            {
                TileSource2 tileSource = ((TileSource3)tilesettings.getTileSource()).getInfo();
                int i = 0;
                while(i < tileSource.getLayerCount()) 
                {
                    TileLayer tilelayer = tileSource.getLayer(i);
                    // Base layers are skipped; only overlay layers get the offset.
                    if(tilelayer.isOverlay())
                    {
                        CoordinateOperation coordinateoperation = tilelayer.getProjection();
                        // The instanceof checks stop an already wrapped projection from being
                        // wrapped again and leave unwrapped ones alone when switching off.
                        if(flag && !(coordinateoperation instanceof ChinaOffsetTransform))
                        {
                            flag1 = wrapTileSource(tilelayer, coordinateoperation);
                        } else
                        if(!flag && (coordinateoperation instanceof ChinaOffsetTransform))
                        {
                            flag1 = unwrapTileSource(tilelayer, coordinateoperation);
                        }
                    }
                    i++;
                }
            }
        }

        return flag1;
    }

    private boolean wrapTileSource(TileLayer tilelayer, CoordinateOperation coordinateoperation)
    {
        boolean flag = false;
        // The first use may extract the grid from resources; if that fails, the toggle turns
        // itself off, which also stops painter-change listening.
        ChinaOffsetGrid chinaoffsetgrid = ChinaOffsetData.getInstance();
        if(chinaoffsetgrid != null)
        {
            tilelayer.setProjection(new ChinaOffsetTransform(coordinateoperation, chinaoffsetgrid));
            flag = true;
        } else
        {
            setEnabled(false);
        }
        return flag;
    }

    private boolean unwrapTileSource(TileLayer tilelayer, CoordinateOperation coordinateoperation)
    {
        // Restores the projection that the transform was built around.
        tilelayer.setProjection(((ChinaOffsetTransform)coordinateoperation).getBase());
        return true;
    }

    // Rough longitude/latitude bounding box of China
    private boolean isInChina()
    {
        GeoPoint geopoint = mapModel.getCenter();
        double d = geopoint.getLongitudeNoWrap();
        double d1 = geopoint.getLatitude();
        // Bounds are inclusive; for example, a center at longitude 116.4, latitude 39.9 is inside,
        // while longitude 140 is outside.
        return d >= 73.549999999999997D && d <= 134.77500000000001D && d1 >= 18.175000000000001D && d1 <= 53.574999999999997D;
    }

    private void refreshToggle()
    {
        toggleItem.withVisible(isInChina());
        // The checkmark is synced again because a failed grid load can turn the state off without
        // a click.
        toggleItem.setChecked(enabled);
    }

    @Override
    public void onClick_UIT(Object obj, int i)
    {
        if(obj == toggleItem)
        {
            // The item's checked state is taken as the new setting.
            setEnabled(toggleItem.isChecked());
            // The canvas reloads only when the returned flag reports a changed projection.
            if(applyOffsetToLayers(enabled, mapModel.getTileList()))
            {
                mapModel.reloadAllCanvas();
            }
            refreshToggle();
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs eventargs)
    {
        if(source == settingsEvents.beforeSubmenuDisplayed)
        {
            refreshToggle();
        }
        else
        if(source == layerManager.paintersChanged && enabled)
        {
            // The event data is the current list of tile layers; new layers are wrapped here
            // without a canvas reload.
            ArrayList arraylist = (ArrayList)eventargs.getData();
            applyOffsetToLayers(enabled, arraylist);
        }
    }
}
