/*
 * Layer list row with a title, a multi-line description, an icon and an opacity button next to the
 * menu button. bindLayer fills the row from a LayerListAdapter and shows the opacity button only
 * where the adapter allows it. A click on the opacity button opens the opacity menu, and a click
 * on the menu button opens the same long-press menu through isItemLongClickable.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class OpacityRowView extends ExplorerCell2
{
	private final IconButton opacityView;

	public OpacityRowView(Context context)
	{
		super(context);

		Services.getRegistry().setCompoundDrawables(descriptionView, null, null, null, null, 0);
		descriptionView.setSingleLine(false);

		opacityView = (IconButton)Services.getRegistry().setPaddingAll(Services.getRegistry().createIconButton(context, DrawableRes.app_action_opacity_24, this), 8);
		// The opacity button is a scaled 40 units wide and fills the row height.
		Services.getRegistry().addView(menuContainer, opacityView, new LinearLayout.LayoutParams(DisplayScale.scaleRound(40f), LinearLayout.LayoutParams.MATCH_PARENT));

		Services.getRegistry().setPadding(this, 8, 4, 8, 4);
	}


	@Override
	protected void reset()
	{
		super.reset();

		// Hides the description on reset so that a recycled row does not keep an earlier text;
		// bindLayer shows it again.
		descriptionView.setVisibility(View.GONE);
	}


	@Override
	public void bindGroupOpt(ViewSource groupOpt, int indexInGroupOpt)
	{
		super.bindGroupOpt(groupOpt, indexInGroupOpt);

		if (groupOpt instanceof LayerListAdapter) bindLayer(((LayerListAdapter)groupOpt), indexInGroupOpt);
	}

	protected void bindLayer(LayerListAdapter adapter, int indexInGroupOpt)
	{
		titleView.setText(adapter.getName(indexInGroupOpt));
		CharSequence desc = adapter.buildDescription(indexInGroupOpt);
		if (adapter.buildDescription(indexInGroupOpt) != null) { this.descriptionView.setText(desc); this.descriptionView.setVisibility(View.VISIBLE); }
		Drawable icon = adapter.getItemIcon(indexInGroupOpt); if (icon != null) iconView.setImageDrawable(icon);

		if (adapter.canChangeOpacity(indexInGroupOpt)) opacityView.setVisibility(View.VISIBLE); else opacityView.setVisibility(View.GONE);
	}

	public void onClick_UIT(Object element, int id)
	{
		if (!(groupOpt instanceof LayerListAdapter)) return;

		LayerListAdapter adapter = ((LayerListAdapter)groupOpt);

		if (element == opacityView) adapter.onOpacityClick(indexInGroupOpt);
		else if (element == menuButton) adapter.isItemLongClickable(indexInGroupOpt);
	}
}
