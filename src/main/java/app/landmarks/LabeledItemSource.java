/*
 * Adds per-position lookups for a description, a detail and a secondary icon to an explorer item.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface LabeledItemSource extends ExplorerItem 
	{
	CharSequence getDescription(int i);

	CharSequence getDetail(int i);

	Drawable getSecondaryIcon(int i);

	}
