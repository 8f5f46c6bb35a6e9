/*
 * Read-only description of a list item: its depth, labels, icon, tag and adaptation to other
 * types.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface ItemInfo
{
	int getDepth();

	CharSequence getDisplayLabel();
	CharSequence getTitle3();
	CharSequence getDescription();

	Drawable getIcon();
	Object getTag();

	Object adaptTo(Class type);
}
