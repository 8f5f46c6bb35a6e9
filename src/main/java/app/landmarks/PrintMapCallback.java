/*
 * Handles the title dialog. On the positive button it switches the map's layer flags to 1, renders
 * the canvas with the typed title to the file, then restores the previous flags; other buttons do
 * nothing.
 */
package app.landmarks;

import android.app.Dialog;

import java.io.File;

class PrintMapCallback extends ClickHandler {
	final PrintMapAction printer;
	private final MapCanvasView map;
	private final File file;
	
	PrintMapCallback(PrintMapAction printer, Object owner, MapCanvasView map, File file){ super(owner);
		this.printer=printer; this.map=map; this.file=file;
	}
	
	@Override
	public void handleClick(Object target,int which){
		TextInputDialog dialog = (TextInputDialog)target;
		if(which==Dialog.BUTTON_POSITIVE){
			int lastLayerIndex = this.map.setLayerFlags(1);
			try{
				new MapBitmapRenderer(this.map,dialog.getText()).saveView(this.map.getCanvas(),this.file,
					ResourceStrings.getString(StringResourceIds.core_submenu_print_map)
				);
			}
			catch(Throwable t){ AppLog.logSilentException(this,t,"exportMapView"); } 
			// Runs even after a failed render, since the catch above takes every Throwable.
			map.setLayerFlags(lastLayerIndex);
		}
	}	
}
