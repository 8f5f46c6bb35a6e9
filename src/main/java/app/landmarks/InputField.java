package app.landmarks;

import android.view.View;
import android.widget.EditText;

/**
 * Interface of a text input field.
 */
public interface InputField {
    void setHint(CharSequence text);

    void setErrorEnabled(boolean enable);

    void setError(CharSequence errorText);

    /**
     * Adds to the field's own container, not to the form.
     */
    void addView(View view);

    EditText getEditText();

    /**
     * Gives the visibility status of this InputField.
     *
     * @return {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}
     * @see #setVisibility(int)
     */
    int getVisibility();

    /**
     * Sets the visibility status of this InputField.
     *
     * @param visibility {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}
     * @see #getVisibility()
     */
    void setVisibility(int visibility);

    /**
     * This is what a form adds to its layout, since the field itself need not be a view.
     */
    View getView();

    boolean requestFocus();
}
