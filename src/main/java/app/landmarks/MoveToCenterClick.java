/*
 * Menu listener that moves the landmark at the stored index to the current map center.
 */
package app.landmarks;

class MoveToCenterClick implements ClickListener{

	final CellDecorator decorator;
	private final int index;

	MoveToCenterClick(CellDecorator decorator, int index)
		{
		this.decorator = decorator;
		this.index = index;
		}

	@Override
	public void onClick_UIT(Object sender, int which) {
		decorator.creator.updateLandmarkPosition(index);
	}
}
