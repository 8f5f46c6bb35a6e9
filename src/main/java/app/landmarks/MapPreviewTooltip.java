/*
 * Builds a callout whose child is a frame holding the map's icon scaled to fill it, with a
 * semi-transparent white title bar laid over it. The title text comes from a format string filled
 * with the map's display name. The frame wraps its content, so its size follows what the callout
 * container allows.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Callout content showing a map's preview image with its title on top.
 */
public class MapPreviewTooltip extends CalloutContainer {

	private ProgressDrawable overlay = null;
	private ImageView previewImage = null;

	private final LinearLayout titleBar;
	
	public MapPreviewTooltip(Context context, MapSource previewMap) {
		super(context);
		
		// Bottom padding of 5 separates the title text from the bar's lower edge.
		TextView titleLabel = (TextView)Services.getRegistry().setPadding(Services.getRegistry().createText(context, ModStrings.mb_mods_maps_tooltip_preview_title, previewMap.getDisplayName()), 0, 0, 0, 5);
		this.titleBar = (LinearLayout)Services.getRegistry().setPadding(Services.getRegistry().createLayout(context, LinearLayout.VERTICAL), 12, 5, 12, 5);
		// White background with the shared cell-layer alpha, so the preview shows through the
		// title bar.
		this.titleBar.setBackgroundColor(ColorUtils.argb(ExplorerCell2.cellsLayerAlpha, 0xFF, 0xFF, 0xFF));
		this.titleBar.addView(titleLabel, LayoutRules.defaultParams);
		
		ImageView imageView = new MirrorImageView(context, titleBar);
		// CENTER_CROP fills the frame and crops overflow; with bounds adjustment off, the
		// drawable's aspect ratio does not resize the view.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(false);
		imageView.setImageDrawable(previewMap.getIcon());
		FrameLayout imageFrame = Services.getRegistry().createFrameLayout(context);
		imageFrame.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// Added after the image so it draws on top; FrameLayout params without gravity place it at
		// the top-left.
		imageFrame.addView(titleBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		setChild(imageFrame, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
}
