package app.landmarks;

/**
 * Starts autorouting when the menu item is clicked.
 */
class AutoroutingTrigger extends ClickHandler {
	final AutoroutingPlugin owner;

	AutoroutingTrigger(AutoroutingPlugin owner, Object sender) {
		super(sender);
		this.owner = owner;
	}

	/**
	 * Sender and item id are ignored, so any click starts autorouting.
	 */
	@Override
	public void handleClick(Object sender, int itemId) {
		owner.startAutorouting();
	}
}
