/*
 * Vertical row with a title line and a secondary description line, used by IconSpinnerAdapter for
 * its list rows. bind always calls resetViews first, so a recycled row keeps nothing from the item
 * it showed before. The description appears only for a TitledItem with a non-null title, and the
 * title gets an icon only when the item has one.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpinnerItemView extends LinearLayout
{
	/**
	 * Read once when the class loads; when true, the description uses a marquee.
	 */
	private static final boolean ellipsizeDescriptions =
			AppEnvironment.registry.getBoolean("ui.dialogs.spinners.ellipsize_descriptions", false);

	protected final TextView titleView;
	protected final TextView descriptionView;

	public SpinnerItemView(Context context)
	{
		super(context);

		titleView = Services.getRegistry().createTextView(context, LayoutIds.atk_context_menu_simple_title);
		descriptionView = Services.getRegistry().createTextView(context, LayoutIds.atk_text_secondary_very_small_italic);

		if ( ellipsizeDescriptions ) Services.getRegistry().setMarquee(descriptionView);

		setBaselineAligned(false);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(DisplayScale.scaleRound(48f));

		addView(titleView, LayoutRules.DEFAULT_PARAMS);
		addView(descriptionView, LayoutRules.DEFAULT_PARAMS);

		Services.getRegistry().setPadding(this, 0, 6, 0, 6);

		resetViews();
	}

	/**
	 * Default state: no text or icon, a 30-unit left indent on both lines, and the description
	 * hidden.
	 */
	protected void resetViews()
	{
		titleView.setText(null);
		Services.getRegistry().setCompoundDrawable(titleView, null, 0);
		Services.getRegistry().setPadding(titleView, 30, 0, 4, 0);

		descriptionView.setText(null);
		descriptionView.setVisibility(View.GONE);
		Services.getRegistry().setPadding(descriptionView, 30, 0, 4, 0);
	}

	public void bind(ListItem item)
	{
		resetViews();

		titleView.setText(item.getText());

		if ( item instanceof TitledItem )
		{
			CharSequence title = ((TitledItem)item).getTitle();

			if ( title != null )
			{
				descriptionView.setText(title);
				descriptionView.setVisibility(View.VISIBLE);
			}
		}

		Drawable icon = item.getIcon();

		if ( icon != null )
		{
			Services.getRegistry().setCompoundDrawable(titleView, icon, 2);
			// With an icon, the title's left padding shrinks from 30 to 4.
			Services.getRegistry().setPadding(titleView, 4, 0, 4, 0);
		}
	}

}
