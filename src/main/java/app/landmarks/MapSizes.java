package app.landmarks;

/**
 * Heights of the small map views that the statistics sections show when their list leaves the
 * height open.
 */
public class MapSizes
{
	public static final int DEFAULT = DisplayScale.scaleRound(160);
}
