/*
 * Task that ImportedFileOpener.importFile passes to decorateLandmarkAsync; when run it focuses the
 * display manager on the archive decorator's renderer.
 */
package app.landmarks;

class DisplayFileCallback implements Task {
	
	/** The current landmark.
	 */
	private final FolderDecorator landmark;

	final ImportedFileOpener owner;
    
    DisplayFileCallback(final ImportedFileOpener owner, final FolderDecorator landmark) {
		this.owner = owner;
		this.landmark = landmark;
    }
    
	@Override
    public void execute() {
        owner.app.getMenus().getDisplayManager().focus(this.landmark.getRenderer());
    }
}
