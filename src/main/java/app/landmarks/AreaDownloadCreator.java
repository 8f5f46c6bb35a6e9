/*
 * Builds the list of downloadable areas from the map's online tile layers and connects it to a
 * settings screen and an on-map selection overlay. The overlay reports a new geographic rectangle
 * through onAreaChanged, and the screen or overlay reports zoom through onScaleChanged; each call
 * is copied into every area item, then the screen is refreshed. confirmCreation passes the list to
 * the listener only when an item is selected and marks the session finished. dismissCreation
 * notifies the listener only when the session was not finished, and it detaches the overlay
 * through cancel.
 */
package app.landmarks;

import java.util.ArrayList;

public class AreaDownloadCreator implements Disposable
{
  public AreaDownloadCreator(MapScreenController mapMenu, AreaDownloaderController listener, AreaDownloaderState settings)
  {
    this.uiContext = mapMenu.getActivity();
    this.map = mapMenu;
    
    this.listener = listener;
    
    // map must already be assigned, because buildAreaList reads it; the list must exist before the
    // screen, which receives it.
    this.areas = buildAreaList(map.getMapNavigation().getTileList(), settings);
    this.areaMenu = new AreaDownloaderScreen(map, this, settings, areas);
    this.overlay = new AreaSelectionOverlay(map, this, settings);
  }

  /**
   * A NaN zoom in settings is replaced by the current map scale and written back, so later
   * sessions reuse it. Each online layer becomes one AreaItem2, and the names of layers without
   * tiles are reported together after the loop.
   */
  public ArrayList buildAreaList(ArrayList maps, AreaDownloaderState settings)
  {
    if (Double.isNaN(settings.zoom))
      settings.zoom = map.getMapNavigation().getScale();
    
    ArrayList areas = new ArrayList();
    String unrestricted = "";
    
    for(TileLayerSettings tls : (ArrayList<TileLayerSettings>)maps)
    {
      if (tls.getTileSource() instanceof OnlineMapItem)
      {
        OnlineMapItem mapItem = (OnlineMapItem)tls.getTileSource();
        // Any layer whose source is an OnlineMapItem is assumed to be an OnlineTileLayer here.
        boolean bRestricted = ((OnlineTileLayer)tls).hasTiles();
        
        AreaItem2 area = new AreaItem2(mapItem, bRestricted);
        
        area.setScale(settings.zoom);
        
        // Inserting at index 0 reverses the order: tile layers [A, B, C] give areas [C, B, A].
        areas.add(0, area);
        
        // Layers without a tile cache (hasTiles() false) are collected one name per line and shown
        // in a single dialog after the loop.
        if (!bRestricted)
          unrestricted += area.getName() + "\n";
      }
    }
    
    // At most one dialog is shown, and only when at least one layer lacked tiles.
    if (unrestricted.length() > 0)
      Dialogs.showOkDialog(uiContext, ResourceStrings.getString(StringResourceIds.maps_submenu_area_downloader), ResourceStrings.getString(StringResourceIds.core_toolkit_error_storage_s), unrestricted);
    
    return areas;
  }
  
  @Override
  public void dispose()
  {
    // Pitch is reset to 0 and a redraw is requested before the screen and overlay are disposed.
    map.getMapNavigation().getMapState().setPitch(0.0f);
    map.getMapNavigation().postInvalidateCanvas();
    
    this.areaMenu.dispose();
    this.overlay.release();
    
    // When hide_info_boxes is set, the info panel is hidden here and shown again in
    // dismissCreation.
    if (hideInfoBoxes)
      map.getInfoPanel().setVisible(false);
  }

  /**
   * Nothing happens when no area is selected, so the screen stays open.
   */
  public void confirmCreation()
  {
    boolean bEnabled = false;
    
    for(AreaItem2 area : (ArrayList<AreaItem2>)areas)
      if (area.isSelected())
      {
        bEnabled = true;
        break;
      }
    
    if (bEnabled)
    {
      listener.startProcess(areas);
      // finished is set before the close request, so a later dismissCreation logs a normal
      // dismissal and does not notify the listener.
      finished = true;
      areaMenu.onCloseRequested();
    }
  }

  public void dismissCreation()
  {
    if (finished)
      AppLog.logValue(this, "area downloading creation dismissed");
    else
    {
      AppLog.logValue(this, "area downloading creation aborted");
      listener.notifyChanged();
    }

    this.overlay.cancel();

    if (hideInfoBoxes)
      map.getInfoPanel().setVisible(true);
  }

  /**
   * The same geographic rectangle is applied to every item, so all layers cover the same area.
   */
  public void onAreaChanged(PointRect area)
  {
    AppLog.debugProperty(this, "onAreaChanged");
    for(AreaItem2 item : (ArrayList<AreaItem2>)areas)
      item.setBounds(area);
    
    areaMenu.refresh();
  }

  /**
   * Only the cells are refreshed for a scale change, whereas an area change refreshes the whole
   * screen.
   */
  public void onScaleChanged(double scale)
  {
    AppLog.debugProperty(this, "onScaleChanged");
    for(AreaItem2 item : (ArrayList<AreaItem2>)areas)
      item.setScale(scale);
    
    areaMenu.refreshCells();
  }

  
  private boolean finished = false;
  private final ArrayList areas;
  private final UiContext uiContext;
  private final MapScreenController map;
  private final AreaDownloaderController listener;
  private final AreaDownloaderScreen areaMenu;
  private final AreaSelectionOverlay overlay;
  /**
   * Read once from the registry when the class loads; it defaults to true.
   */
  private static final boolean hideInfoBoxes = AppEnvironment.registry.getBoolean("maps.features.areadownloader.creator.hide_info_boxes", true);  
}
