/*
 * Adds a slope tool to the tools category of the creator menu on each menuDisplayed event; when it
 * is clicked, a SlopeClickHandler calls the inherited createSlope.
 */
package app.landmarks;

public class SlopeItem extends SlopeCreator implements EventListener {
	private final LandmarkCreatorEvents bus;

	public SlopeItem(final CoreBuilder builder, final LandmarksPlugin main, final LdkFileActions dispatcher) {
		super(builder, dispatcher);
		
		this.bus = main.getCreator().getEvents();
		this.bus.menuDisplayed.addListener(this, 62);
	}

	private void addSlopeItem(final ActionSectionBuilder builder) {
		SlopeClickHandler item = new SlopeClickHandler(this);

		// The scaled icon takes the limited-cell overlay only while manager.isModified() returns
		// false; manager is inherited from SlopeCreator.
		TitledItem actions = new TitledItem(StringResourceIds.landmarks_create_slope_title, StringResourceIds.landmarks_create_slope_desc, DrawableFactory.createOverlay(DrawableFactory.fromResourceScaled(DrawableRes.app_action_landmarks_compute_slope_24, 1.5f), this.manager.isModified() ? 0 : DrawableRes.core_explorer_cell_limited_overlay_36), item);
		builder.addItem(StringResourceIds.landmarks_create_dialog_category_tools, actions);
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs e) {
		if(sender == this.bus.menuDisplayed) {
			this.addSlopeItem(e.getArgumentAs(ActionSectionBuilder.class));
		}
	}
}
