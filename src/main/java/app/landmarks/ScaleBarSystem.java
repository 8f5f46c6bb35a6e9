package app.landmarks;

/**
 * A coordinate system made of zones, each with its own projection; getModel is the system the
 * zones belong to.
 */
public interface ScaleBarSystem extends CoordinateSystem, OverlayModel
{
	CoordinateSystem getModel();
}
