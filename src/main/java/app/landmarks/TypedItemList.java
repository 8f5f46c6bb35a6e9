/*
 * Raw list of items copied in order from a menu model, with a filter that keeps only elements of a
 * given type.
 */
package app.landmarks;

import java.util.ArrayList;

public class TypedItemList extends ArrayList
	{
	public ArrayList filterByType(Class elementClass)
		{
		ArrayList<Object> destList = new ArrayList<Object>();
		int i = 0;
		while (i < size())
			{
			Object item = get(i);
			// Elements of other types are dropped with a warning. Filtering "a" and 1 by String
			// gives a list holding "a" and logs pos #1 as Integer to String.
			if (elementClass.isAssignableFrom(item.getClass()))
				{
				destList.add(item);
				}
			else
				{
				AppLog.logWarning(CellPresenter.class,
								  "toArray",
								  "Cannot convert item at pos #" + i + " from type '"
										  + item.getClass().getSimpleName() + "' to type '"
										  + elementClass.getSimpleName() + "'");
				}
			i++;
			}
		return destList;
		}

	public static TypedItemList fromItems(MenuModel items)
		{
		TypedItemList retval = new TypedItemList();
		int i = 0;
		while (i < items.getCount())
			{
			retval.add(items.getItem(i));
			i++;
			}
		return retval;
		}

	}
