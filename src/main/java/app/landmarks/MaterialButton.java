/*
 * Text button styled with the material button appearance, whose caption is shown upper-cased and
 * whose text appearance switches to a disabled style when disabled.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialButton extends BaseTextView
{
    public MaterialButton(Context context, int captionId)
    {
        // Loads the caption with getText, then delegates to the CharSequence constructor.
        this(context, context.getText(captionId));
    }
	
    public MaterialButton(Context context, CharSequence caption)
    {
        super(context);
		
		Compat.setTextAppearance(this, StyleIds.atk_framework_button_material);
        ViewBuilder.getInstance().setTextGravity(this, Gravity.CENTER_VERTICAL);
        ViewBuilder.getInstance().detachAndPad(this, 8);
		
        this.setText(caption);
    }
	
	// TextView methods
	// ------------------------------------------------------------
    
	@Override public void setText(CharSequence text, TextView.BufferType type)
    {
        // Every setText path, including the constructor's, goes through
        // StringUtils.upperCaseLocale.
        super.setText(StringUtils.upperCaseLocale(text), type);
    }
	
	// View methods
	// ------------------------------------------------------------
	
	@Override public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		
		if (value)
		{
			Compat.setTextAppearance(this, StyleIds.atk_framework_button_material);
		}
		else
		{
			// Only the text appearance is swapped; the gravity and padding set in the constructor
			// are applied separately.
			Compat.setTextAppearance(this, StyleIds.atk_framework_button_material_disabled);
		}
	}
}
