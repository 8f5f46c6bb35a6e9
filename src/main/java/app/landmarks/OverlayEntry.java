package app.landmarks;

/**
 * One zone of an OverlayModel: its projection and the area it covers.
 */
public class OverlayEntry
{
	public final CoordinateOperation projection;
	public final GridQuad clip;

	public OverlayEntry(CoordinateOperation projection, GridQuad clip)
	{
		this.projection = projection;
		this.clip = clip;
	}
}
