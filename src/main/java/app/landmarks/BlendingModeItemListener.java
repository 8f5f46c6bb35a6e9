/*
 * On selection, stores the item id as the layer's blend mode, reloads all canvases and then runs
 * the menu's listener task.
 */
package app.landmarks;

class BlendingModeItemListener implements ItemSelectListener {

	final BlendingModeMenu menu;

	BlendingModeItemListener(BlendingModeMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemSelected_UIT(ActionDialog sheet, ListItem item, int index) {

		menu.layer.setBlendMode(item.getId());
		menu.app.getMapNavigation().reloadAllCanvas();
		Tasks.execute(menu.listener);
	}
}
