package app.landmarks;

/**
 * Size of the small drawn icons (swatches, dashes, gradient bars, circles): 24 dp, in pixels.
 */
public class IconMetrics {

	public static final int SIZE = DisplayScale.scaleRound(24.0f);

}
