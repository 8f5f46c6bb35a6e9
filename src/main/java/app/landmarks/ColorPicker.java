/*
 * Builds a dialog of gradient swatches for choosing a color scale, where the set offered depends
 * on the three flags. Only the first true flag among distance, slope and bearing counts, and none
 * at all gives the default plus secondary sets. Each swatch is a gradient bar image added as an
 * item whose value is a single scale character; ColorationEditor's listeners cast the reported
 * position to a char and store it as the scale code.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
* Color scale picker dialog.
* */
public class ColorPicker extends ActionDialog {

	public ColorPicker(Context context, boolean distance, boolean slope, boolean bearing) {
		super(context);
		setCancelButton();
		setClearSelection();
		// Distance wins over slope and bearing; its set puts a checkerboard entry coded 'E' first,
		// ahead of the default and secondary scales, and 'E' is offered nowhere else.
		if(distance) {
			addGradient(context,new CheckerboardMapper(),'E');
			addDefaultItems(context);
			addSecondaryItems(context);
		} else if(slope) {
			addSecondaryItems(context);
		} else if(bearing) {
			addMinimalItems(context);
		} else {
			addDefaultItems(context);
			addSecondaryItems(context);
		}
	}


	private void addDefaultItems(Context context) {
		addGradient(context,new HueGradient(),'H');
		addGradient(context,new RgbGradient(ColorPalettes.RAINBOW_COLORS),'M');
		addGradient(context,new GrayGradient(),'B');
		addGradient(context,new RgbGradient(ColorPalettes.RED_WHITE_BLACK_COLORS),'W');
		addGradient(context,new RgbGradient(ColorPalettes.YELLOW_RED_WHITE_COLORS),'S');
		addGradient(context,new RgbGradient(ColorPalettes.RED_WHITE_COLORS),'R');
	}


	private void addSecondaryItems(Context context) {
		addGradient(context,new RgbGradient(ColorPalettes.BLUE_WHITE_RED_COLORS),'L');
		addGradient(context,new RgbGradient(ColorPalettes.GREEN_WHITE_RED_COLORS),'G');
		addGradient(context,new RgbGradient(ColorPalettes.RED_BLUE_WHITE_COLORS),'F');
		addGradient(context,new RgbGradient(ColorPalettes.RED_WHITE_RED_COLORS),'D');
	}


	private void addMinimalItems(Context context) {
		addGradient(context,new RgbGradient(ColorPalettes.RED_BLUE_WHITE_COLORS),'F');
		addGradient(context,new RgbGradient(ColorPalettes.RED_WHITE_RED_COLORS),'D');
	}


	private void addGradient(Context context, ColorMapper gradient, int value) {
		Drawable drawable = new GradientBarDrawable(gradient);
		ImageView view = Services.get().createImageView(context,drawable);
		// Each row is at least 48 density-scaled pixels tall.
		view.setMinimumHeight(DisplayScale.scaleRound(48f));
		addItem(new ListItem(value,view));
	}


	@Override
	protected ItemListAdapter createAdapter() {
		return new EnabledItemAdapter(context,items);
	}

}
