/*
 * A form row that pairs a text field with a round color button. Clicking the button, or calling
 * refresh, opens a ColorPickerDialog seeded with the current color. The picked string comes back
 * through onColorSelected to setColor_UIT. That method parses the string, falling back to
 * defaultColor, then repaints the button and copies the raw string into the text field.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ColorInputView
        extends AbstractRowView
        implements ClickListener, ColorListener {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private final EditText editText;
    private final DrawableButton colorButton;
    /**
     * Used as the fallback when the string given to setColor_UIT does not parse, so set it before
     * the first setColor_UIT call.
     */
    private int defaultColor = Color.BLACK;
    /**
     * The last parsed color. It is passed as the starting color each time the picker opens.
     */
    private int color = Color.BLACK;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public ColorInputView(Context context) {
        super(context);
        editText = Services.getRegistry().createEditText(
                context,
                "",
                ResourceStrings.getString(
                        StringResources.atk_metadata_color));
        colorButton = (DrawableButton) Services.getRegistry().setClickCallback(
                Services.getRegistry().createDrawableButton(
                        context,
                        new CircleDrawable(Color.BLACK)),
                this);
        // The button is ROW_HEIGHT wide and fills the row's height, with ROW_MIN_HEIGHT as its
        // floor. Bottom gravity lines it up with the text field's baseline area.
        colorButton.setMinimumHeight(ROW_MIN_HEIGHT);
        setGravity(Gravity.BOTTOM);
        addView(editText, LayoutRules.FILL_HORIZONTAL);
        addView(colorButton,
                new LinearLayout.LayoutParams(
                        ROW_HEIGHT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ----------------------------------------------------------------------
    // API
    // ----------------------------------------------------------------------


    public void setDefaultColor(int color) {
        this.defaultColor = color;
    }

    /**
     * A null string comes from the dialog's reset button. The text field is then emptied, while
     * the stored color is whatever parseColorOrDefault returns for null and defaultColor. Non-null
     * strings, such as "#80ff0000" or a swatch name like "red", are shown exactly as received.
     */
    public void setColor_UIT(String color) {
        this.color = ColorUtils.parseColorOrDefault(
                color,
                this.defaultColor);
        // A new CircleDrawable is made on each call, so the button always shows the stored, parsed
        // color and not the raw string.
        colorButton.setImageDrawable_UIT(new CircleDrawable(this.color));
        if (color == null) {
            editText.setText("");
        } else {
            editText.setText(color);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    // ----------------------------------------------------------------------
    // Functionality
    // ----------------------------------------------------------------------

    @Override
    public void refresh() {
        // Refreshing this row means opening the picker, the same as a button click. The view and
        // index arguments are not used.
        onClick_UIT(colorButton, 0);
    }

    // ----------------------------------------------------------------------
    // (API) ClickListener
    // ----------------------------------------------------------------------


    @Override
    public void onClick_UIT(Object view, int groupIndex) {
        // This view is the dialog's listener, so OK, reset and preset picks all return through
        // onColorSelected.
        new ColorPickerDialog(
                getContext(),
                this,
                StringResources.atk_metadata_color,
                this.color).show();
    }

    // ----------------------------------------------------------------------
    // ColorListener
    // ----------------------------------------------------------------------

    @Override
    public void onColorSelected(final String color) {
        // Called by the dialog or by the preset callback with a hex string, a preset name or null.
        setColor_UIT(color);
    }
}
