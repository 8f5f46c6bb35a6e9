package app.landmarks;

/**
 * Zones of a grid drawn with a projection of its own in each.
 */
public interface OverlayModel
{
	/** The zone holding the point, or null where the grid has none. */
	OverlayEntry lookup(GeoPoint point);
}
