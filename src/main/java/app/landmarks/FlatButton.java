/*
 * Flat text button whose caption is upper-cased through StringUtils.upperCaseLocale and whose text
 * appearance switches between the flat and flat-disabled styles with the enabled state.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class FlatButton extends BaseTextView
{
    public FlatButton(Context context, CharSequence value)
    {
        super(context);
		
        Compat.setTextAppearance(this, StyleIds.atk_framework_input_button_flat_text);
		ViewBuilder.getInstance().setTextGravity(this, Gravity.CENTER_VERTICAL);
        ViewBuilder.getInstance().detachAndPad(this, 10);
		
        this.setText(value);
    }
	
	// TextView methods
	// ------------------------------------------------------------
	
    @Override public void setText(CharSequence text, TextView.BufferType type)
    {
        // TextView's other setText overloads route through this one, so the constructor's call and
        // later plain setText calls are upper-cased too.
        super.setText(StringUtils.upperCaseLocale(text), type);
    }
	
	// View methods
	// ------------------------------------------------------------
 	
	@Override public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		
		if (value)
		{
			Compat.setTextAppearance(this, StyleIds.atk_framework_input_button_flat_text);
		}
		else
		{
			Compat.setTextAppearance(this, StyleIds.atk_framework_input_button_flat_text_disabled);
		}
	}
}
