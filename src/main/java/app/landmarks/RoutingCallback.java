/*
 * Progress step that computes one routing leg through AutoRoutingMode.computeRoute. It stores the
 * result, which may be null, in slot 0 of the array it shares with RoutingTask, which then applies
 * it.
 */
package app.landmarks;

class RoutingCallback implements ProgressAction {

	private final AltitudePoint startPoint;
	private final AltitudePoint endPoint;
	private final CategorySegmentData[] results;

	
	RoutingCallback(final AutoRoutingMode owner, final CategorySegmentData[] results,
			final AltitudePoint startPoint, final AltitudePoint endPoint) {
		this.owner = owner;
		this.results = results;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	@Override
	public void execute(final ProgressDialog progress) {
		this.results[0] = this.owner.computeRoute(progress, this.startPoint, this.endPoint);
	}
	
	
	final AutoRoutingMode owner;
}
