/*
 * Task run from the delete confirmation; it removes the landmark at the stored index through the
 * decorator's creator.
 */
package app.landmarks;

class DeleteTask extends SafeTask {

	final CellDecorator decorator;

	private final int index;

	DeleteTask(CellDecorator decorator, Object owner, int index) {
		super(owner);
		this.decorator = decorator;
		this.index = index;
	}

	@Override
	public void runTask() {
		decorator.creator.deleteLandmark(index);
	}
}
