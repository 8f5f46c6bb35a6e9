/*
 * A list of NameList entries; the varargs constructor appends them in the order given.
 */
package app.landmarks;

import java.util.ArrayList;

public class AreaList extends ArrayList<NameList> 
{
	public AreaList()
	{
	}

	public AreaList(NameList... names)
	{
		for (NameList name : names)
		{
			add(name);
		}
	}
}
