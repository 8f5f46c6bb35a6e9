/*
 * Selection-style row that uses its leading icon as an on/off indicator driven by the item's bold
 * flag; layoutContent places the icon before the weighted content.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

/**
 * A context menu item View with a selection button
 */
public class RatioRow extends DescriptionItemView {

	public RatioRow(Context context) {
		super(context);
		this.icon.setImageResource( DrawableIds.atk_toolkit_widget_ratio_off_24);
	}

	@Override
	protected void layoutContent() {
		Services.getRegistry().addView( this, this.icon, Services.getRegistry().sizeLayout( 40, 24));
		Services.getRegistry().addView( this, this.contentLayout, LayoutRules.WEIGHTED);
	}

	@Override
	public void bind( ListItem item) {
		super.bind( item);
		// This runs after super.bind, so the ratio image replaces whatever icon the base binding
		// set.
		setRatioIcon( item.isBold());
	}

	protected void setRatioIcon( boolean on) {
		this.icon.setVisibility( View.VISIBLE);
		if ( on) {
			this.icon.setImageResource( DrawableIds.atk_toolkit_widget_ratio_on_24);
		} else {
			this.icon.setImageResource( DrawableIds.atk_toolkit_widget_ratio_off_24);
		}
	}

}
