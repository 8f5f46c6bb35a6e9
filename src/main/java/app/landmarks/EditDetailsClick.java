/*
 * Menu listener for the edit-details item. It hands the stored landmark descriptor to the
 * decorator's applyMetadata.
 */
package app.landmarks;

class EditDetailsClick implements ClickListener{

	final CellDecorator decorator;
	private final LocationExplorerItem descriptor;

	EditDetailsClick(CellDecorator decorator, LocationExplorerItem descriptor)
		{
		this.decorator = decorator;
		this.descriptor = descriptor;
		}

	@Override
	public void onClick_UIT(Object sender, int which) {
		decorator.applyMetadata(descriptor);
	}
}
