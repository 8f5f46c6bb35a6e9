/*
 * Task that openSetAfterImport passes to decorateLandmarkAsync; when run it focuses the display
 * manager on the set decorator's renderer.
 */
package app.landmarks;

class DisplayItemCallback implements Task {

	/** The current landmark.
	 */
	private final SegmentDecorator item;

	final ImportedFileOpener owner;
    
    DisplayItemCallback(final ImportedFileOpener owner, final SegmentDecorator item) {
		this.owner = owner;
		this.item = item;
    }
    
	@Override
    public void execute() {
        owner.app.getMenus().getDisplayManager().focus(this.item.getRenderer());
    }
}
