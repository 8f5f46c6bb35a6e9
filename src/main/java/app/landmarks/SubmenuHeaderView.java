/*
 * Horizontal header row that shows an upper-cased label between two weighted divider images, so
 * the dividers share the space on either side of the label.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubmenuHeaderView extends LinearLayout {
	public SubmenuHeaderView(final Context context, int labelResourceId) {
		super(context);
		setBaselineAligned(false);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		new HorizontalDivider();
		// The label is created from the submenu-expand layout and padded 4, 0, 4, 1.
		final TextView view = (TextView) Services.getRegistry().padView(Services.getRegistry().createText(context, LayoutIds.mb_mods_map_submenu_expand, StringUtils.upperCase(ResourceStrings.getString(labelResourceId))), 4, 0, 4, 1);
		// label centered between two dividers
		Services.getRegistry().addChild(this, Services.getRegistry().newPlainImage(context, new HorizontalDivider()), LayoutRules.WEIGHTED);
		Services.getRegistry().addChild(this, view, LayoutRules.WRAP);
		Services.getRegistry().addChild(this, Services.getRegistry().newPlainImage(context, new HorizontalDivider()), LayoutRules.WEIGHTED);
		// The row itself then gets padding of 0, 11, 0, 3.
		Services.getRegistry().padView(this, 0, 11, 0, 3);
	}
}
