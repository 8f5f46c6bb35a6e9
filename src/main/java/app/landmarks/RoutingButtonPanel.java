/*
 * Button bar for auto-routing that adds a routing button to the panel's control buttons; clicking
 * it opens the owner's route menu. setIconIndex changes that button's icon: index -1 shows the
 * edit icon for drawing mode, and any other value shows RoutingServices' icon for that method.
 */
package app.landmarks;

public class RoutingButtonPanel extends ButtonBar2 {

	public RoutingButtonPanel(final UiContext context, final LandmarkPanel panel, final AutoRoutingMode owner) {
		super(context, panel, owner);
		this.owner = owner;
		
		addLocation(false);
		super.createButton();
		// createRoutingButton reads this.panel, so it runs after the base constructor has set up the
		// panel.
		this.routingButton = this.createRoutingButton();
	}
	

	public void setIconIndex(final int index) {
		if (index == -1) {
			this.routingButton.setImageResource_UIT(DrawableRes.app_action_edit_24);
		}
		else {
			this.routingButton.setImageResource_UIT(RoutingServices.getMethodIcon(index));
		}
	}
	
	private DrawableButton createRoutingButton() {
		ClickListener listener = new RoutingButtonListener(this);
		return this.panel.getControlButtonsLayout().addIconButton(
			DrawableRes.app_action_landmarks_autorouting_24,
			listener, false);
	}

	
	/**
	 * Package-visible so RoutingButtonListener can reach showRouteMenu.
	 */
	final AutoRoutingMode owner;
	private final DrawableButton routingButton;
}
