package app.landmarks;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sort order of the landmarks explorer's lists: read from the settings while the explorer is
 * open, offered as the sort menu of grouped lists and applied to their items.
 */
public class LandmarkFilters
{
	private static final String SORT_KEY = "Landmarks_Expl_Sort";

	/** 0 keeps the order of the source, 1 sorts by name from A to Z, 2 from Z to A. */
	private int sortOrder = 0;

	public void attach(PrefStore settings)
	{
		this.sortOrder = settings.getInt(SORT_KEY, 0);
	}

	public void detach(PrefStore settings)
	{
		settings.putInt(SORT_KEY, this.sortOrder);
	}

	public ExplorerItemProvider sortBy(ExplorerDataSource items)
	{
		return new SortMenu(this);
	}

	/**
	 * The items in the order the group option gives them; without an option they stay as they are.
	 */
	public static ExplorerDataSource filterSource(ExplorerDataSource items, ExplorerItemProvider groupOption)
	{
		return groupOption != null && groupOption.accepts(items)
				? new ForwardingLayer(items, groupOption.createNode(items))
				: items;
	}

	/**
	 * The sort menu: by type keeps the source order, by name sorts, and choosing name again turns
	 * the order round.
	 */
	static class SortMenu extends SortMenuProvider implements ClickListener
	{
		private final LandmarkFilters filters;
		private Task task = null;

		SortMenu(LandmarkFilters filters)
		{
			this.filters = filters;
			setSortOrder(filters.sortOrder);
		}

		@Override
		public boolean accepts(Object item)
		{
			return item instanceof ExplorerDataSource;
		}

		@Override
		public ExplorerNode createNode(Object item)
		{
			final ExplorerDataSource items = (ExplorerDataSource) item;
			Integer[] order = new Integer[items.getCount()];
			for (int i = 0; i < order.length; i++)
				order[i] = i;
			if (!isSortOrder(0))
			{
				Arrays.sort(order, new Comparator<Integer>()
				{
					@Override
					public int compare(Integer a, Integer b)
					{
						int result = titleOf(items, a).compareToIgnoreCase(titleOf(items, b));
						return isSortOrder(2) ? -result : result;
					}
				});
			}
			int[] indexes = new int[order.length];
			for (int i = 0; i < order.length; i++)
				indexes[i] = order[i];
			return new SortedNode(indexes);
		}

		private static String titleOf(ExplorerDataSource items, int position)
		{
			CharSequence title = items.getItemTitle(position);
			return title != null ? title.toString() : "";
		}

		@Override
		public void populate(ActionDialog builder, Object item, Task task, int optFlags, boolean singleSelection)
		{
			this.task = task;
			builder.addItem(StringResourceIds.atk_metadata_type, getSortIconRes(isSortOrder(0)), this);
			builder.addItem(StringResourceIds.atk_metadata_name, getSortIconRes(!isSortOrder(0)), this);
		}

		@Override
		public void onClick_UIT(Object sender, int id)
		{
			if (id == StringResourceIds.atk_metadata_name)
				setSortOrder(isSortOrder(1) ? 2 : 1);
			else
				setSortOrder(0);
			this.filters.sortOrder = getSortOrder();
			Tasks.execute(this.task);
		}
	}

	static class SortedNode extends IntIndexArray implements ExplorerNode
	{
		SortedNode(int[] indexes)
		{
			super(indexes);
		}
	}
}
