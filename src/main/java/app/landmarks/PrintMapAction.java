/*
 * Starts a map print. It stops if the limitation entry is set and a restricted tile source is in
 * use; otherwise it flattens the pitch, picks a timestamped JPEG path in the exports folder and
 * asks for a title. PrintMapCallback does the rendering.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class PrintMapAction {
	public PrintMapAction(){ super(); }	
	
	public void printMap(MapScreenController mapController, UiContext host){
		if(hasDisabledFeatures(host,mapController.getMapNavigation().getTileList())){ return; }
		// Pitch 0 makes MapBitmapRenderer, built later from this map, draw the coordinate ticks.
		mapController.getMapNavigation().getMapState().setPitch(0);
		File printFile = new File(AppEnvironment.paths.getExportsPath(true)+FileUtil2.timestampName("map")+".jpg");
		showPrintDialog(host,mapController.getMapNavigation(),printFile);
	}
	
	private void showPrintDialog(UiContext host,MapCanvasView mapView,File file){
		PrintMapCallback callback = new PrintMapCallback(this,this,mapView,file);
		TextInputDialog dialog = new TextInputDialog(host.getContext(),StringResourceIds.core_submenu_print_map,0,callback);
		dialog.show();
	}
	
	private boolean hasDisabledFeatures(UiContext host,ArrayList tileList){
		// Without this entry in the set, no check is done.
		if(!AppEnvironment.uniqueSet.contains("Core.GoogleMapsLimitations")) return false;
		String list = "";
		Iterator tiles = tileList.iterator();
		while(tiles.hasNext()){
			TileLayerSettings tls = (TileLayerSettings)tiles.next();
			if(tls.getTileSource().isRestricted()) list+=tls.getTileSource().getDisplayName()+"\n";
		}
		// An empty list, including one from an empty tile list, means nothing is restricted.
		if(list.length()==0) return false;
		// Lists the restricted source names, one per line, and the print stops.
		Dialogs.showOkDialog(host,
			ResourceStrings.getString(StringResourceIds.core_submenu_print_map),
			ResourceStrings.getString(StringResourceIds.canvas_feature_disabled),list
		);
		return true;
	}
}
