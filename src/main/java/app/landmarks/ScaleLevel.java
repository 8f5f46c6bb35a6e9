package app.landmarks;

/**
 * One entry of a ScaleLevelList: the scale from which it is used (threshold), its own scale, the
 * source level it shows (-1 for a scaled copy), and that level's projection and tile size.
 */
public class ScaleLevel {
	public final double threshold;
	public final double scale;
	public final int index;
	public final CoordinateOperation projection;
	public final IntPoint tileSize;

	public ScaleLevel(final double threshold, final double scale, final int index, final CoordinateOperation projection, final IntPoint tileSize) {
		this.threshold = threshold;
		this.scale = scale;
		this.index = index;
		this.projection = projection;
		this.tileSize = tileSize;
	}
}
