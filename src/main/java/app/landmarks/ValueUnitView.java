/*
 * Shows a bold value next to its units text, below the inherited title. setText splits one string
 * at its last narrow no-break space into value and units and puts the units on two lines at a
 * slash. scaleTextSize derives all three sizes from one number, and fitTextSize moves that number
 * towards a target, clamped to MIN_TEXT_SIZE and MAX_TEXT_SIZE (10 to 100 by default).
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class ValueUnitView extends DataFieldView {

	public static final int MIN_TEXT_SIZE = AppEnvironment.registry.getInt("navigation.views.data.min_text_size", 10);
	public static final int MAX_TEXT_SIZE = AppEnvironment.registry.getInt("navigation.views.data.max_text_size", 100);

	protected final LineTextView dataView;
	protected final LineTextView unitsView;
	protected final LinearLayout container;
	protected int maxLines = 3;

	public ValueUnitView(final Context context, final int[] position) {
		super(context, position);

		dataView = (LineTextView) Services.getRegistry().withPadding(Services.getRegistry()
			.setBoldLabel(Services.getRegistry().newLabelRes(context, StyleResourceIds.atk_text_primary_big)), 4, 0, 4, 0);
		dataView.reset();
		
		unitsView = Services.getRegistry().newLabelRes(context, StyleResourceIds.atk_text_primary_big);
		unitsView.setSingleLine(false);
		// Two lines are enough for the units, because formatUnits splits at most once.
		unitsView.setMaxLines(2);
		
		// Data and units in horizontal layout.
		container = (LinearLayout) Services.getRegistry().withPadding(Services.getRegistry()
			.createLinearLayout(getContext(), 0), 4, 0, 4, 0);
		container.setBaselineAligned(false);
		container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		container.addView(dataView, LayoutRules.WRAP);
		container.addView(unitsView, LayoutRules.WRAP);
		addView(container, LayoutRules.FILL);
		
	}

	/**
	 * @uithread
	 */
	public void setUnits_UIT(final int resId) {
		unitsView.setText_UIT(resId);
	}

	/**
	 * @uithread
	 */
	public void setUnits_UIT(final CharSequence units) {
		unitsView.setText_UIT(units);
	}

	/**
	 * @uithread
	 */
	public void setDataText_UIT(final CharSequence newText) {
		dataView.setText_UIT(newText);
	}

	public boolean hasData() {
		// clearValues leaves a middle dot as the value, so a cleared field still counts as having
		// data.
		return dataView.getTextLength() > 0;
	}
	
	@Override
	protected void scaleTextSize(final int newTextSize) {
		super.scaleTextSize(newTextSize);
		// For example, 60 gives a value size of 60, a units size of 20 at the default UNIT_RATIO
		// of 3 and a title size of about 17.
		dataView.setTextSize_UIT(newTextSize);
		unitsView.setTextSize_UIT(newTextSize / UNIT_RATIO);
	}

	/**
	 * @uithread
	 */
	public void clearValues() {
		setUnits_UIT(null);
		setDataText_UIT("\u00B7");
	}

	/**
	 * Splits the text at the last narrow no-break space into data and units.
	 * @uithread
	 */
	public boolean setText(final String newText) {
		final boolean htmlSet;
		if (newText != null) {
			final int marker = newText.lastIndexOf("\u202F");
			final String data;
			final String units;
			// A marker at index 0 counts as no marker, so the whole text becomes the value and the
			// units are empty.
			if (marker > 0) {
				data = newText.substring(0, marker);
				units = newText.substring(marker + 1);
			} else {
				// No units text, just data text
				data = newText;
				units = "";
			}
			setDataText_UIT(data);
			setUnits_UIT(formatUnits(units));
			htmlSet = true;
		} else {
			// On null input the views keep their text and the method returns false.
			htmlSet = false;
		}
		return htmlSet;
	}

	private String formatUnits(final String unitsText) {
		final String formatted;
		final int slashIndex = unitsText.indexOf("/");
		// Only the first slash is used, and a slash at index 0 leaves the text unchanged.
		if (slashIndex > 0) {
			// Put the units on two lines, split at the slash
			formatted = unitsText.substring(0, slashIndex) + "\n" + unitsText.substring(slashIndex + 1);
		} else {
			// No slash, just units text
			formatted = unitsText;
		}
		return formatted;
	}

	/**
	 * Scales the text size towards the given target size, clamped to the min and max text size.
	 * @uithread
	 */
	public boolean fitTextSize(final float measuredWidthPixels, final int desiredCharsPerLine,
		final float measuredHeightPixels, final int desiredCharsPerLine2) {
		final boolean textGrew;
		// The grid passes a target and a measured size for each axis. The smaller of the two
		// ratios wins, so the text fits both ways.
		final float charsPerLine = Math.min(measuredWidthPixels / desiredCharsPerLine, measuredHeightPixels / desiredCharsPerLine2);
		// For example, at size 20 with a width target of 95 against 50 measured and a height
		// target of 95 against 40 measured, the ratios are 1.9 and 2.375, giving 38.
		final int fittedTextSize = (int)Math.round(Math.floor(charsPerLine * textSize));
		// At either limit the method returns false, which ends the grid's grow and shrink loops
		// even when the size just changed.
		if (fittedTextSize >= MAX_TEXT_SIZE) {
			applyTextSize(MAX_TEXT_SIZE);
			textGrew = false;
		} else if (fittedTextSize <= MIN_TEXT_SIZE) {
			applyTextSize(MIN_TEXT_SIZE);
			textGrew = false;
		} else {
			textGrew = applyTextSize(fittedTextSize);
		}
		return textGrew;
	}

}
