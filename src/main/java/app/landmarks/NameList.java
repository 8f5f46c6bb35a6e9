/*
 * A list of NamedItem entries; the varargs constructor appends them in order.
 */
package app.landmarks;

import java.util.ArrayList;

public class NameList extends ArrayList<NamedItem> 
{
	public NameList()
	{
	}

	public NameList(NamedItem... items)
	{
		for (NamedItem item : items)
		{
			add(item);
		}
	}
}
