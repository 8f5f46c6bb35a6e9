/*
 * Horizontal row that pairs an AbstractCheckBox with a text label, where a tap anywhere on the row
 * toggles the box. The row registers itself as click listener and forwards each tap to the box's
 * own onClick, so toggling works even when no CheckedChangeListener is set on the box. Enabling or
 * disabling the row swaps the label style and passes the state down to the box.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckBoxRow extends LinearLayout implements View.OnClickListener
{
	/**
	 * Style ids handed to ViewBuilder.applyGravity for the label when the row is enabled and when
	 * it is disabled.
	 */
	protected final int enabledTextStyle;
	protected final int disabledTextStyle;
	
    protected final AbstractCheckBox checkBox;
    protected final TextView label;
	
	// constructors
    // ----------------------------------------------------------------------
	
    public CheckBoxRow(Context context, CharSequence labelText)
    {
		// Uses the framework input text styles for both states.
		this(
		context, labelText,
		StyleIds.atk_framework_input_view_text,
		StyleIds.atk_framework_input_view_text_disabled);
	}
	
    public CheckBoxRow(Context context, CharSequence labelText, int enabledTextStyle, int disabledTextStyle)
    {
        super(context);
		
		this.enabledTextStyle = enabledTextStyle;
		this.disabledTextStyle = disabledTextStyle;
		
        checkBox = ViewBuilder.getInstance().newListContainer(context);
        label = (TextView) ViewBuilder.getInstance().setPaddingEdges(
			ViewBuilder.getInstance().newTextResWithText(context,
				enabledTextStyle,
				labelText), 8, 0, 0, 0);
		
		this.setBaselineAligned(false);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOnClickListener(this);
		
        // The box is added before the label, so it comes first in this horizontal layout.
        ViewBuilder.getInstance().addChildWithParams(this, checkBox, LayoutRules.WRAP);
        ViewBuilder.getInstance().addChildWithParams(this, label, LayoutRules.FILL_WEIGHTED);
		
		ViewBuilder.getInstance().detachAndPadEdges(this, 8, 8, 2, 8);
	}
	
	// public
	// ----------------------------------------------------------------------
	
    public void setChecked(boolean checked)
    {
        checkBox.setChecked(checked);
    }
	
    public boolean isChecked()
    {
        return checkBox.isChecked();
	}
	
	public AbstractCheckBox getCheckBox()
	{
		return checkBox;
	}
	
	@Override public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		
		if (value)
		{
			ViewBuilder.getInstance().applyGravity(label, enabledTextStyle);
		}
		else
		{
			ViewBuilder.getInstance().applyGravity(label, disabledTextStyle);
		}
		
		checkBox.setEnabled(value);
	}
	
	@Override public boolean isEnabled()
	{
		return super.isEnabled();
	}
	
    public void setOnCheckedChangeListener(CheckedChangeListener listener)
    {
        checkBox.setOnCheckedChangeListener(listener);
	}
	
	// View.OnClickListener
    // ----------------------------------------------------------------------
	
	@Override public void onClick(View view)
	{
        try
        {
            // Calls the box's handler directly rather than through a view click, so the box
            // toggles once per row tap; any exception from its listener is logged by the box's own
            // catch.
            checkBox.onClick(this.checkBox);
        }
        catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onClick");
        }
    }
	
}
