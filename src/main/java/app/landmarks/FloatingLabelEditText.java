/*
 * A floating-label text input that exposes itself and its inner EditText through InputField.
 * addView records each EditText child as it is attached, so getEditText is null until one is
 * added.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class FloatingLabelEditText extends TextInputLayout implements InputField {
    private EditText editText  = null;
    private boolean  hintApplied = false;
    private CharSequence hintText = null;

    public FloatingLabelEditText(Context context) {
        super(context);
        // Sets the text appearance used for the floating hint label.
        setHintTextAppearance(StringIds2.atk_framework_input_text_title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public EditText getEditText() {
        return this.editText;
    }

    @Override
    public void setHint(CharSequence hint) {
        super.setHint(hint);
        // Clearing the flag makes the next onDraw set the hint to null and back to this text, even
        // if an earlier draw already applied a hint.
        this.hintApplied = false;
        this.hintText = hint;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // If several EditText children are added, the last one is the one returned by
            // getEditText.
            this.editText = (EditText) child;
        }
        super.addView(child, index, params);
    }

    // re-applies the hint once on the first draw
    @Override
    protected void onDraw(Canvas canvas) {
        if (!this.hintApplied) {
            super.setHint(null);
            super.setHint(this.hintText);
            this.hintApplied = true;
        }
        super.onDraw(canvas);
    }
}
