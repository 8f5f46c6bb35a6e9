/*
 * Immutable sizing rule for a side view: a mode plus width and height ratios of the parent's size.
 */
package app.landmarks;

public class DisplayConfig {
	
	public final int mode;
	public final float widthRatio;
	public final float heightRatio;
	
	/**
	 * Mode 3 with zero ratios; AbstractSideView and MapView never place a mode 3 view side by side
	 * with the map.
	 */
	public static DisplayConfig empty() {
		return new DisplayConfig(3,0,0);
	}
	
	/**
	 * Mode 1 makes AbstractSideView use the height share as an exact height rather than a cap.
	 */
	public static DisplayConfig createVerticalSplit(float width,float height) {
		return new DisplayConfig(1,width,height);
	}
	
	public static DisplayConfig createHorizontalSplit(float width,float height) {
		return new DisplayConfig(2,width,height);
	}
	
	private DisplayConfig(int mode,float width,float height) {
		this.mode=mode;
		this.widthRatio=width;
		this.heightRatio=height;
	}
	
}
