/*
 * An inclusive per-channel RGB box, read from six integers ordered red low, red high, green low,
 * green high, blue low, blue high; toSpaceString writes the same order, so parse can read its
 * output back.
 */
package app.landmarks;

import android.graphics.Color;

public class ColorRange {
	
	/**
	 * Returns null for null or fewer than six values; any extra values are ignored.
	 */
	public static ColorRange fromArray(int[] nums) {
		return (((nums != null) && (nums.length >= 6)) ? new ColorRange(nums[0], nums[1], nums[2], nums[3], nums[4], nums[5]) : null);
	}
	
	/**
	 * Fields are split on single spaces, so two adjacent spaces yield an empty field that fails to
	 * parse; any such failure is logged and null is returned.
	 */
	public static ColorRange parse(String rangeText) {
		try {
			if (rangeText == null) return null;
			
			final String[] fields = rangeText.split(" ");
			if (fields.length >= 6) {
				final int[] nums = new int[6];
				for (int k = 0; k < 6; k++) {
					nums[k] = Integer.parseInt(fields[k]);
				}
				return ColorRange.fromArray(nums);
			}
		} catch (Throwable error) {
			AppLog.logSilentException(ColorRange.class, error, "doParseOpt('" + rangeText + "')");
		}
		return null;
	}
	
	private ColorRange(int redLow, int redHigh, int greenLow, int greenHigh, int blueLow, int blueHigh) {
		this.redRange = new int[] { redLow, redHigh };
		this.greenRange = new int[] { greenLow, greenHigh };
		this.blueRange = new int[] { blueLow, blueHigh };
	}
	
	public String toSpaceString() {
		return (redRange[0] + " " + redRange[1] + " " + greenRange[0] + " " + greenRange[1] + " " + blueRange[0] + " " + blueRange[1]);
	}
	
	/**
	 * Rounds halves up: a red range of 10..13 gives (10 + 13 + 1) / 2 = 12.
	 */
	public int getRedMid() {
		return ((this.redRange[0] + this.redRange[1] + 1) / 2);
	}
	
	public int getGreenMid() {
		return ((this.greenRange[0] + this.greenRange[1] + 1) / 2);
	}
	
	public int getBlueMid() {
		return ((this.blueRange[0] + this.blueRange[1] + 1) / 2);
	}
	
	/**
	 * Counts values inclusively, so 10..13 gives 4.
	 */
	public int getRedSpan() {
		return (this.redRange[1] - this.redRange[0] + 1);
	}
	
	public int getGreenSpan() {
		return (this.greenRange[1] - this.greenRange[0] + 1);
	}
	
	public int getBlueSpan() {
		return (this.blueRange[1] - this.blueRange[0] + 1);
	}
	
	/**
	 * Alpha is ignored, and every channel bound is inclusive.
	 */
	public boolean contains(int color) {
		final int r = Color.red(color);
		final int g = Color.green(color);
		final int b = Color.blue(color);
		
		return ((r >= this.redRange[0]) && (r <= this.redRange[1]) && (g >= this.greenRange[0]) && (g <= this.greenRange[1]) && (b >= this.blueRange[0]) && (b <= this.blueRange[1]));
	}
	
	public final int[] redRange, greenRange, blueRange;
}
