/*
 * Integer preference edited through a color picker. A click opens ColorPickerDialog, seeded with
 * the current value and a subclass-supplied title. The picked color returns through
 * IntChoiceCallback, which persists it and notifies change listeners.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public abstract class IntChoiceDialogPreference extends IntValuePreference
{
    public IntChoiceDialogPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
    }

    public IntChoiceDialogPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public IntChoiceDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IntChoiceDialogPreference(Context context)
    {
        super(context);
    }

    @Override
    protected void onClick()
    {
        try {
            // A new callback and dialog are made on each click; exceptions while building or
            // showing them are logged instead of thrown.
            IntChoiceCallback callback = new IntChoiceCallback(this);
            ColorPickerDialog dialog = new ColorPickerDialog(getContext(),
                    callback, _doGetDialogTitle(), _optCurrentIntValue);
            dialog.show();
        } catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onClick");
        }
    }

    protected abstract int _doGetDialogTitle();
}
