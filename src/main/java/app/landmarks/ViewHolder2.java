package app.landmarks;

import android.view.View;

/**
 * Holder for a single reusable view reference.
 */
public class ViewHolder2
{
	public View view;
}
