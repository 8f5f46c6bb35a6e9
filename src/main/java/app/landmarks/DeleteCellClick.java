/*
 * Context-menu listener for a delete item. It asks the decorator to confirm deleting the landmark
 * at the stored index, naming it with the stored label.
 */
package app.landmarks;

class DeleteCellClick implements ClickListener {

	final CellDecorator decorator;

	private final int index;

	private final CharSequence promptItem;

	DeleteCellClick(
		CellDecorator decorator, int index, CharSequence promptItem) {
		this.decorator = decorator;
		this.index = index;
		this.promptItem = promptItem;
	}

	@Override
	public void onClick_UIT(Object sender, int which) {
		decorator.confirmDelete(index, promptItem);
	}
}
