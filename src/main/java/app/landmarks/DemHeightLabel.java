package app.landmarks;

import android.graphics.Canvas;

/**
 * Right-aligned map label showing the altitude at the map centre.
 */
public class DemHeightLabel extends MenuLabel
{
	/**
	 * Creates a new DemHeightLabel instance
	 *
	 * @param controller Map screen controller
	 */
	public DemHeightLabel(MapScreenController controller)
	{
		super(controller);
		setOrder(0);
		setAlignRight(true);
	}

	/**
	 * Retrieves label size, or zero if the map center has no altitude
	 *
	 * @param canvas Canvas on which label is drawn
	 * @param rect   Label bounds
	 */
	@Override
	public float getSize(Canvas canvas, FloatRect rect)
	{
		float size;
		final AltitudePoint location = host.getMapNavigation().getCenter();

		// Without altitude the size is 0 and the previous text is left unchanged.
		if (location.hasAltitude())
		{
			// The upward arrow prefixes the geoid-adjusted altitude, formatted in the session
			// units.
			assignText("\u2191" + AppEnvironment.session.getUnits().formatAltitude(location.getAltitudeWithGeoid()));
			size = super.getSize(canvas, rect);
		}
		else
			size = 0.0f;
		return size;
	}
}
