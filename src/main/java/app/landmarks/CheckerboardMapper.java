/*
 * Colors values white or black by the parity of their rounded value and ignores the range.
 */
package app.landmarks;

import android.graphics.Color;

public class CheckerboardMapper implements ColorMapper {
	@Override
	public void setRange(double minValue, double maxValue) {
	}

	@Override
	public int colorAt(double value) {
		// e.g. 2.4 rounds to 2 and gives white, while -3 leaves remainder -1 and gives black.
		return Math.round(value) % 2 == 0 ? Color.WHITE : Color.BLACK;
	}
}
