/*
 * Horizontal row that pairs an AbstractRadioButton with a label, where tapping anywhere on the row
 * selects the button. The row is its own click listener and forwards to the button's onClick,
 * which only ever checks it, so tapping a selected row changes nothing. Enabling or disabling the
 * row swaps the label style and passes the state to the button.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RadioButtonRow extends LinearLayout implements View.OnClickListener
{
	/**
	 * Style ids handed to ViewBuilder.applyGravity for the label in the enabled and disabled
	 * states.
	 */
	protected final int enabledTextStyle;
	protected final int disabledTextStyle;
	
    protected final AbstractRadioButton radioButton;
    protected final TextView label;
	
	// constructors
    // ----------------------------------------------------------------------
	
    public RadioButtonRow(Context context, CharSequence labelText)
    {
		this(
		context, labelText,
		StyleIds.atk_framework_input_view_text,
		StyleIds.atk_framework_input_view_text_disabled);
	}
	
    public RadioButtonRow(Context context, CharSequence labelText, int enabledTextStyle, int disabledTextStyle)
    {
        super(context);
		
		this.enabledTextStyle = enabledTextStyle;
		this.disabledTextStyle = disabledTextStyle;
		
        radioButton = ViewBuilder.getInstance().newScrollContainer(context);
        // The label gets a left padding of 8 to separate it from the button.
        label = (TextView) ViewBuilder.getInstance().setPaddingEdges(
			ViewBuilder.getInstance().newTextResWithText(context,
				enabledTextStyle,
				labelText), 8, 0, 0, 0);
		
		this.setBaselineAligned(false);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOnClickListener(this);
		
        ViewBuilder.getInstance().addChildWithParams(this, radioButton, LayoutRules.WRAP);
        ViewBuilder.getInstance().addChildWithParams(this, label, LayoutRules.FILL_WEIGHTED);
		
		ViewBuilder.getInstance().detachAndPadEdges(this, 8, 8, 2, 8);
	}
	
	// public
	// ----------------------------------------------------------------------
	
    public void setChecked(boolean checked)
    {
        radioButton.setChecked(checked);
    }
	
    public boolean isChecked()
    {
        return radioButton.isChecked();
	}
	
	public AbstractRadioButton getRadioButton()
	{
		return radioButton;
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
		
		radioButton.setEnabled(value);
	}
	
	@Override public boolean isEnabled()
	{
		return super.isEnabled();
	}
	
    /**
     * RadioGroupManager.addRow replaces this listener with the manager itself, so a row added to a
     * group should not rely on a listener set here.
     */
    public void setOnCheckedChangeListener(RadioCheckedListener listener)
    {
        radioButton.setOnCheckedChangeListener(listener);
	}
	
	// View.OnClickListener
	// ----------------------------------------------------------------------
	
	@Override public void onClick(View view)
	{
        try
        {
            // Called directly, so a row tap reaches the button even when no listener has made the
            // button its own click listener.
            radioButton.onClick(this.radioButton);
        }
        catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onClick");
        }
    }
	
}
