/*
 * Shows an action dialog of blend modes whose item ids are the mode values, bolds the layer's
 * current mode, and hands the choice to BlendingModeItemListener.
 */
package app.landmarks;

public class BlendingModeMenu {

	/**
	 * Task run after a mode is applied; it stays null unless setListener is called before show().
	 */
	Task listener = null;

	final MapScreenController app;

	final TileLayerSettings layer;

	public BlendingModeMenu(MapScreenController app, TileLayerSettings layer) {
		this.app = app;
		this.layer = layer;
	}

	/**
	 * Returns this so the call can be chained before show().
	 */
	public BlendingModeMenu setListener(Task listener) {
		this.listener = listener;
		return this;
	}

	public void show() {

		ItemSelectListener itemListener = new BlendingModeItemListener(this);

		int mode = layer.getBlendMode();

		ActionDialog dialog = new ActionDialog(app.getContext());
		dialog.setCancelButton();
		// Each item id is the value stored by setBlendMode, so the listing order (0, 4, 2, 3, 1,
		// 5) is free to differ from the id order.
		ListItem item = dialog.addItem(0, ResourceStrings.getString(R.string.maps_layer_blending_mode_normal)	+ " (" + ResourceStrings.getString(R.string.core_utils_default) + ")");
		item.setBold(mode == 0);

		item = dialog.addItem(4, ResourceStrings.getString(R.string.maps_layer_blending_mode_lighten));
		item.setBold(mode == 4);

		item = dialog.addItem(2, ResourceStrings.getString(R.string.maps_layer_blending_mode_screen));
		item.setBold(mode == 2);

		// Overlay (3) is listed only when BlendModes.isSupported(); if the layer already holds 3
		// without support, no item is shown bold.
		if (BlendModes.isSupported()) {
			item = dialog.addItem(3, ResourceStrings.getString(R.string.maps_layer_blending_mode_overlay));
			item.setBold(mode == 3);
		}

		item = dialog.addItem(1, ResourceStrings.getString(R.string.maps_layer_blending_mode_multiply));
		item.setBold(mode == 1);

		item = dialog.addItem(5, ResourceStrings.getString(R.string.maps_layer_blending_mode_darken));
		item.setBold(mode == 5);

		dialog.show(itemListener, R.string.maps_layer_blending_mode);
	}
}
