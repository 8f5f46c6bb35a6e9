package app.landmarks;

import android.content.Context;

/**
 * Provides the basic editing operations for a landmarks collection.
 */
public class DefaultCellDecorator
	extends CellDecorator
	{
	/**
	 * Instantiates a landmark cell menu builder.
	 * @param context UI context.
	 * @param appComponents Map session.
	 * @param creator Creator managing landmark set.
	 */
	public DefaultCellDecorator(UiContext context,
		MapScreenController appComponents, LandmarkCreator2 creator)
		{
		super(context, appComponents, creator);
		}

	@Override
	protected void addItems(Context con, CellGroupList menu,
		CellGroup group, int index)
		{
		// Items are added in the order insert, edit, move, delete. The descriptor's description
		// becomes the delete prompt.
		LocationExplorerItem descriptor = landmarkHolder.getItem(context, index);
		addInsertItem(menu, group, index);
		addEditItem(menu, group, index, descriptor);
		addMoveItem(menu, group, index);
		addDeleteItem(menu, group, index, descriptor.getDisplayLabel());
		}
	}
