/*
 * Sorts app list entries alphabetically by their displayed text, ignoring case.
 */
package app.landmarks;

import java.util.Comparator;

class AppLabelComparator implements Comparator
{
	final AppListMenuProvider owner;
	
	AppLabelComparator(AppListMenuProvider owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int compare(Object o1, Object o2)
	{
		return compareLabels((ListItem)(o1),(ListItem)(o2));
	}

	public int compareLabels(ListItem o1, ListItem o2)
	{
		// Example: "camera" sorts before "Clock" because case is ignored.
		return o1.getText().toString().compareToIgnoreCase(o2.getText().toString());
	}
	
}
