/*
 * Slider from 0 to 1000 mapped linearly onto layer alpha from 0 to 255, reloading all canvases
 * when the alpha changes. Header buttons open online help or the blend mode menu, and the view
 * closes itself as soon as it becomes inactive.
 */
package app.landmarks;

/**
 * Shows a slider for changing map opacity.
 */
public class OpacityMenu extends SeekBarSideView implements SeekBarListener {

	private final TileLayerSettings layer;

	private final float scaleFactor;

	/*
	 * 	Creation
	 */
	
	public OpacityMenu(MapScreenController parent, TileLayerSettings layer) {
		super(parent);
		this.layer = layer;
		
		setSeekBarListener(this);

		setIcon(R.drawable.app_action_opacity_24);
		setSubtitledTitle(R.string.maps_context_menu_opacity, layer.getTileSource().getDisplayName());
		addCloseButton();
		addStartButton(new ActionButton(getContext(), R.drawable.app_action_help_online_24, R.string.core_button_online_help, this));
		addStartButton(new ActionButton(getContext(), R.drawable.app_action_filter_color_24, R.string.maps_layer_blending_mode, this));
		
		// 0.255 alpha per slider step. Example: alpha 128 gives round(128 / 0.255) = 502 as the
		// initial progress.
		this.scaleFactor = 255 / 1000f;
		
		// The range labels use a narrow no-break space before the percent sign.
		seekBar.setRangeLabels("0\u202f%", "100\u202f%");
		seekBar.setProgress_UIT(Math.round(layer.getAlpha() / scaleFactor));
    }
	
	
	/*
     *		UI Handling
     */
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Covering the slider with another side view closes it rather than leaving it in the
		// stack.
		if (!active) {
			// Covered by another side view, the slider closes.
			onCloseRequested();
		}
	}
	
	@Override
	public void onProgressChanged(SeekBarRow seekBar, int progress, boolean fromUser) {
		
		// Percentage shown is progress / 10 rounded. Example: 502 shows "50 %".
		this.seekBar.setTextCurrent_UIT(Integer.toString(Math.round((float) progress * 100 / 1000)) + "\u202f%");
		
		// Example: 502 * 0.255 = 128.01, rounded to 128. With 1000 steps over 256 alpha values,
		// neighbouring steps often share an alpha, and the check skips reloading for those.
		int newAlpha = Math.round(progress * scaleFactor);
		if (newAlpha != layer.getAlpha()) {
			layer.setAlpha(newAlpha);
			owner.getMapNavigation().reloadAllCanvas();
		}
	}
    
	private void showBlendingMenu() {
		new BlendingModeMenu(owner, layer).show();
	}
	
	@Override
	public void onClick_UIT(Object sender, int command) {
		try {
			if (command == R.drawable.app_action_help_online_24) {
				IntentHelper.openUrl(owner.getContext(), HelpUrls.getChangeOpacityHelpUri());
			} else if (command == R.drawable.app_action_filter_color_24) {
				showBlendingMenu();
			} else {
				super.onClick_UIT(sender, command);
			}
		} catch (Throwable e) {
			// Failures in the click handling are logged and swallowed.
			AppLog.logSilentException(this, e, "onClick");
		}
	}
	
}
