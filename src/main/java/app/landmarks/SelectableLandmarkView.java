/*
 * List cell with a trailing check box for selectable landmark rows. reset hides the check box area
 * and restores the normal colours. bindGroupOpt shows the area only for sources that can be
 * toggled, mirrors each item's checked state and greys the text of unchecked rows. Ticking the box
 * writes the new state back to the source and updates the colours.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SelectableLandmarkView extends ExplorerCell implements CheckedChangeListener
	{
	private final int textPrimaryColor;
	private final int textSecondaryColor;
	private final int textDisabledColor;
	private final LinearLayout container;
	private final AbstractCheckBox checkBox;

	public SelectableLandmarkView(Context context)
		{
		super(context);
		// The colours are read once here and reused on every bind.
		this.textPrimaryColor = ResourceHelper
				.getColor(StyleRes.atk_framework_text_primary);
		this.textSecondaryColor = ResourceHelper
				.getColor(StyleRes.atk_framework_text_secondary);
		this.textDisabledColor = ResourceHelper
				.getColor(StyleRes.atk_framework_text_disabled);

		AbstractCheckBox checkBox2 = (AbstractCheckBox)Services.getRegistry()
				.withUniformPadding(Services.getRegistry().createCheckBox(context),
				   8);
		this.checkBox = checkBox2;
		this.checkBox.setOnCheckedChangeListener(this);
		this.checkBox.setFocusable(false);

		LinearLayout linearLayout = (LinearLayout)Services.getRegistry()
				.withPadding(Services.getRegistry().createLinearLayout(context, 0),
				   0,
				   0,
				   18,
				   0);
		this.container = Services.getRegistry().withGravity(linearLayout,
																16);
		// The container takes clicks only so that onClick can swallow them, which keeps taps
		// beside the check box from reaching the row's click handling.
		this.container.setOnClickListener(this);

		Services.getRegistry().withPadding(this.icon, 0, 6, 0, 6);
		Services.getRegistry().addView(this.container,
								 this.checkBox,
								 Services.getRegistry().createLayoutParams(40, 40));
		Services.getRegistry().addView(this, this.container, LayoutRules.TRAILING_PARAMS);
		}

	@Override
	protected void reset()
		{
		super.reset();
		this.setTextColors(this.textPrimaryColor, this.textSecondaryColor);
		this.container.setVisibility(View.GONE);
		// After reset the box is checked, matching the primary colours set just above.
		this.checkBox.setChecked(true);
		}

	@Override
	public void bindGroupOpt(ViewSource items,
						 int position)
		{
		super.bindGroupOpt(items, position);
		if (items instanceof ToggleableViewSource)
			{
			this.bindLandmark((ToggleableViewSource)items,
							  position);
			}
		}

	protected void bindLandmark(ToggleableViewSource items,
								int position)
		{
		this.container.setVisibility(View.VISIBLE);
		this.checkBox.setFocusable(false);
		// A checked item keeps the colours left by reset; only an unchecked item switches both
		// text colours to the disabled colour. setChecked is called only when the box's state
		// differs from the item's.
		if (items.isItemChecked(position))
			{
			if (!this.checkBox.isChecked())
				{
				this.checkBox.setChecked(true);
				}
			}
		else
			{
			this.setTextColors(this.textDisabledColor, this.textDisabledColor);
			if (this.checkBox.isChecked())
				{
				this.checkBox.setChecked(false);
				}
			}
		}

	/**
	 * The first colour goes to the description and title views, and the second to the long
	 * description and description texts.
	 */
	private void setTextColors(int color1,
							   int color2)
		{
		this.descriptionView.setTextColor(color1);
		this.titleView.setTextColor(color1);

		this.longDescriptionText.setTextColor(color2);
		this.descriptionText.setTextColor(color2);
		}

	@Override
	public void onCheckedChanged(AbstractCheckBox checkBox,
								 boolean isChecked)
		{
		try
			{
			if (this.groupOpt instanceof ToggleableViewSource)
				{
				ToggleableViewSource checkedItem = (ToggleableViewSource)this.groupOpt;
				// Comparing with the source's state means a setChecked that only mirrors the
				// source writes nothing back. Only a real change updates the source and the
				// colours.
				if (isChecked != checkedItem.isItemChecked(this.indexInGroupOpt))
					{
					checkedItem.setItemChecked(this.indexInGroupOpt, isChecked);
					if (isChecked)
						{
						this.setTextColors(this.textPrimaryColor,
										   this.textSecondaryColor);
						}
					else
						{
						this.setTextColors(this.textDisabledColor,
										   this.textDisabledColor);
						}
					}
				}
			}
		catch (Throwable t)
			{
			AppLog.logSilentException(this, t, "onCheckedChanged");
			}
		}

	@Override
	public void onClick(View view)
		{
		try
			{
			if (view != this.container)
				{
				super.onClick(view);
				}
			}
		catch (Throwable t)
			{
			AppLog.logSilentException(this, t, "onClick");
			}
		}

	}
