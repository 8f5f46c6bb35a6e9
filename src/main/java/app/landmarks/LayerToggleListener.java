/*
 * Swaps which marker painter draws on the chart: choice 1 puts layerOff in place of layerOn, and
 * any other choice does the reverse. The series is then refreshed and the view redrawn.
 */
package app.landmarks;

class LayerToggleListener implements ClickListener {
	LayerToggleListener(ActivityStatsBuilder owner, GraphicView graphicView, ValueMarkerRenderer layerOn, NumberedMarkerRenderer layerOff) {
		this.owner = owner;
		this.graphicView = graphicView;
		this.layerOn = layerOn;
		this.layerOff = layerOff;
	}
	final ActivityStatsBuilder owner;
	private final GraphicView graphicView;
	private final ValueMarkerRenderer layerOn;
	private final NumberedMarkerRenderer layerOff;
	@Override
	public void onClick_UIT(final Object source, final int which) {
		// The outgoing renderer is removed before the other one is added.
		if (which == 1) {
			this.graphicView.getGraphic().removePainter(this.layerOn);
			this.graphicView.getGraphic().addStaticPainter(this.layerOff);
		} else {
			this.graphicView.getGraphic().removePainter(this.layerOff);
			this.graphicView.getGraphic().addStaticPainter(this.layerOn);
		}
		this.graphicView.getGraphic().refreshSeries();
		this.graphicView.invalidate();
	}
}
