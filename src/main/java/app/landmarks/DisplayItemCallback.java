package app.landmarks;

/**
 * Holds the set decorator that was dispatched and dispatches its renderer.
 */
class DisplayItemCallback implements Task {

	/** The current landmark.
	 */
	private final ExplorerCell item;

	final ImportedFileOpener owner;
    
    DisplayItemCallback(final ImportedFileOpener owner, final ExplorerCell item) {
		this.owner = owner;
		this.item = item;
    }
    
	@Override
    public void execute() {
        owner.app.getMenus().getDispatcher().dispatch(this.item.getRenderer());
    }
}
