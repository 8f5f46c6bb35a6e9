/*
 * Adds a measure tool to the tools category of the creator menu each time menuDisplayed fires;
 * clicking it runs the inherited createMeasure through a MeasureClickHandler.
 */
package app.landmarks;

public class MeasureItem extends MeasureCreator implements EventListener {
	private final LandmarkCreatorEvents bus;

	public MeasureItem(final CoreBuilder builder, final LandmarksPlugin main, final LdkFileActions dispatcher) {
		super(builder, dispatcher);
		
		this.bus = main.getCreator().getEvents();
		this.bus.menuDisplayed.addListener(this, 61);
	}

	private void addMeasureItem(final ActionSectionBuilder builder) {
		MeasureClickHandler item = new MeasureClickHandler(this);

		// The icon resource is scaled by 1.5 and carries the limited-cell overlay only while
		// listener.isModified() returns false.
		TitledItem actions = new TitledItem(StringResourceIds.landmarks_create_measure_title, StringResourceIds.landmarks_create_measure_desc, DrawableFactory.createOverlay(DrawableFactory.fromResourceScaled(DrawableRes.app_action_landmarks_measure_24, 1.5f), this.listener.isModified() ? 0 : DrawableRes.core_explorer_cell_limited_overlay_36), item);
		builder.addItem(StringResourceIds.landmarks_create_dialog_category_tools, actions);
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs e) {
		if(sender == this.bus.menuDisplayed) {
			this.addMeasureItem(e.getArgumentAs(ActionSectionBuilder.class));
		}
	}
}
