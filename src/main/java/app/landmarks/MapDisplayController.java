/*
 * Adds map layers to the map canvas and may open the opacity menu for them. displayMap checks
 * whether a dynamic source covers the canvas center. If it does not, the user is asked through
 * ConfirmOutboundListener before the display action runs. The show methods add one or several
 * layers, fix the scale and then may open MapsMenuModule's opacity menu. In the flags, bit value 1
 * skips rescaling and asks for the panel, while bit value 2 blocks that panel.
 */
package app.landmarks;

import java.util.ArrayList;

public class MapDisplayController
{
	private final MapCanvasView mapCanvas;
	private final MapsMenuModule mapsModule;

	

	public MapDisplayController(MapsMenuModule mapsModule, MapCanvasView mapsPanel )
	{
		this.mapsModule = mapsModule;
		this.mapCanvas = mapsPanel;
	}


	/*
	 * 显示地图, 地图在当前位置之外时先询问是否移动到该地图
	 */
	public void displayMap( UiContext ui, final MapSource source, int tileFlags, MapDisplayAction displayAction, Task handlerBehavior )
	{
		// Only dynamic sources are checked. A static source, or a dynamic one whose tiles cover
		// the canvas center, opens at once with a null coordinate.
		if( source.isDynamic() && !source.isTileValid( mapCanvas.getCenterCopy() ) )
		{
			// ask for positioning
			ConfirmOutboundListener listener = new ConfirmOutboundListener( this, this, displayAction, ui, source, tileFlags, handlerBehavior );
			// Yes slides the view to the map, No opens it in place, and Cancel does nothing, as
			// handled by ConfirmOutboundListener.
			Dialogs.showConfirmDialogWithButtons( ui, ResourceStrings.getString( StringResourceIds.maps_confirm_outbound_title ),
				ResourceStrings.getString( StringResourceIds.maps_confirm_outbound_desc ) + "\n\n" + ResourceStrings.getString( StringResourceIds.maps_confirm_outbound_desc_slide ),
				StringResourceIds.core_button_yes, StringResourceIds.core_button_no, StringResourceIds.core_button_cancel, listener );
		}
		else
		{
			// directly open map
			displayAction.perform( ui, source, null, tileFlags );
			Tasks.execute( handlerBehavior );
		}
	}


	public void showMap( TileLayerSettings mapInstance )
	{
		// Scale 0 and flags 0 add the layer, zoom to its own scale levels and show no panel.
		showMapWithScale( mapInstance, null, 0D, 0 );
	}

	public void showMap( TileLayerSettings mapInstance, final Coordinate tile, int tileFlags )
	{
		showMapWithScale( mapInstance, tile, 0D, tileFlags );
	}

	public void showMapWithScale( TileLayerSettings settings, final Coordinate tile, double scale, int flags )
	{
		applyMapDisplay( settings, tile, scale, flags );

		// verify if we must display the edit layer panel
		boolean mustShowPanel = (flags & 1) == 1;
		boolean isAutoCentering = (flags & 2) == 2;

		if( mustShowPanel && !isAutoCentering && !settings.getTileSource().isRestricted() )
		{
			// The menu edits the canvas's own settings for that source. If the canvas returns
			// none, no menu opens.
			TileLayerSettings tileSettings = mapCanvas.getTile( settings.getTileSource() );
			if( tileSettings != null )
				mapsModule.showOpacityMenu( tileSettings, true );
		}
	}


	/**
	 * Display layer
	 */
	public void applyMapDisplay( TileLayerSettings mapInstance, Coordinate tile, double scale, int tileFlags )
	{
		boolean keepActive = (tileFlags & 1) == 1;
		
		// add new map
		mapCanvas.addTileAt( mapInstance, tile, tileFlags );

		if( !keepActive )
		{
			// A positive scale is applied directly. Zero or a negative value falls back to zooming
			// to the source's scale levels.
			if( scale > 0 )
				mapCanvas.setScaleValue( scale );
			else
				mapCanvas.getTouchHandler().zoomToLevel( mapInstance.getTileSource().getScales() );
		}

		// increment stats
		AppEnvironment.counters.increment( "STA_NBM" );
	}


	/**
	 * Show a list of maps
	 */
	public void showMaps( ArrayList mapInstance, final Coordinate tile, double minScale, int flags )
	{
		applyMapsDisplay( mapInstance, tile, minScale, flags );

		// verify if we must display the edit layer panel
		boolean overlayFlag = (flags & 1) == 1;
		boolean revertView = (flags & 2) == 2;

		// The menu is offered only when exactly one layer was added and its source is not
		// restricted.
		if(overlayFlag && !revertView && mapInstance.size() == 1 && !((TileLayerSettings)mapInstance.get( 0 )).getTileSource().isRestricted() )
		{
			TileLayerSettings tileSettings = mapCanvas.getTile( ((TileLayerSettings)mapInstance.get( 0 )).getTileSource() );
			if( tileSettings != null )
				mapsModule.showOpacityMenu( tileSettings, true );
		}	
	}

	public void applyMapsDisplay( ArrayList mapInstance, final Coordinate tile, double scale, int tileFlags )
	{
		boolean keepActive = (tileFlags & 1) == 1;
		
		// add new map
		mapCanvas.addTiles( mapInstance, tile, tileFlags );

		// Without bit 1 and without a positive scale, the zoom follows the first layer's scales,
		// so the list must not be empty in that case.
		if( !keepActive )
		{
			if( scale > 0 )
				mapCanvas.setScaleValue( scale );
			else
				mapCanvas.getTouchHandler().zoomToLevel( ((TileLayerSettings)mapInstance.get( 0 )).getTileSource().getScales() );
		}

		// increment stats
		AppEnvironment.counters.increment( "STA_NBM" );
	}
}
