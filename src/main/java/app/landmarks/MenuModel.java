/*
 * Menu contents as indexed items with titles, descriptions, icons and view types, plus the menu's
 * own title and a reverse lookup from an item to its index.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface MenuModel
{
	int getCount();
    boolean isSelectable();

    CharSequence getTitle();
    CharSequence getDescription();
    CharSequence getItemTitle(int index);
    CharSequence getItemDescription(int index);

	Object getItem(int index);
    Drawable getIcon(int index);

    int getViewType(int index);
    int indexOf(Object item);
}
