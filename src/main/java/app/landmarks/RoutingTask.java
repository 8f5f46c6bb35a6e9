/*
 * Second progress step for one routing leg. It passes slot 0 of the shared results array to
 * applyRoute, and a null or two-point result there makes a straight start-to-end segment.
 */
package app.landmarks;

class RoutingTask extends SafeTask {

	private final AltitudePoint startPoint;
	private final AltitudePoint endPoint;
	private final CategorySegmentData[] results;

	
	RoutingTask(final AutoRoutingMode owner, final Object host, final AltitudePoint startPoint,
			final AltitudePoint endPoint, final CategorySegmentData[] results) {
		super(host);
		this.owner = owner;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.results = results;
	}
	
	@Override
	public void runTask() {
		this.owner.applyRoute(this.startPoint, this.endPoint, this.results[0]);
	}
	
	
	final AutoRoutingMode owner;
}
