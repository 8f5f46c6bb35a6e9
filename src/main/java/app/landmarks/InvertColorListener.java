/*
 * Handles the color dialog's tool list. Choosing the inverted item flips the layer's invert flag
 * and reloads every canvas so that the new colors are drawn.
 */
package app.landmarks;

class InvertColorListener implements ItemSelectListener {

	final MapColorDialog colorDialog;

	InvertColorListener( MapColorDialog colorDialog )
	{
		this.colorDialog = colorDialog;
	}

	@Override
	public void onItemSelected_UIT( ActionDialog group, ListItem item, int itemId) {
		
		if( itemId == StringResourceIds.maps_edit_color_inverted )
		{
			colorDialog.mapInstance.setInvert( ! colorDialog.mapInstance.isInvert() );
			// must reload everything
			colorDialog.owner.getMapNavigation().reloadAllCanvas();
		}
	}
}
