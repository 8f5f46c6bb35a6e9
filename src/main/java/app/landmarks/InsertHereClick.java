/*
 * Menu listener that selects the landmark at the stored index, so new points are inserted after
 * it. The map recenters when the decorator is editable.
 */
package app.landmarks;

class InsertHereClick
	implements ClickListener
	{
	final CellDecorator decorator;

	private final int index;

	InsertHereClick(CellDecorator decorator, int index)
		{
		this.decorator = decorator;
		this.index = index;
		}

	@Override
	public void onClick_UIT(Object sender, int which)
		{
		decorator.creator.selectLandmark(index, decorator.editable);
		}
	}
