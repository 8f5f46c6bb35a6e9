package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Class for handling the view classes (InputField, Spinner, CheckBox, Button, and others).
 */
public class FormLayout extends LinearLayout {
    /**
     * Kept for building each child view.
     */
    private final Context context;
    /**
     * Null until the first mandatory field is added, so the getter may return null. Fields are
     * kept in the order they were added.
     */
    protected ArrayList mandatoryFields = null;

    public FormLayout(final Context context) {
        super(context);
        // The form stacks its children vertically, with 14 padding on every side.
        ViewBuilder.getInstance().setVerticalLayout(this, LinearLayout.VERTICAL);
        ViewBuilder.getInstance().setPaddingAll(this, 14);
        this.context = context;
    }

    public ArrayList getMandatoryFieldsOpt() {
        return mandatoryFields;
    }

    /**
     * Adds a vertical separation between components
     */
    @SuppressWarnings("UnusedReturnValue")
    public View addSpacer() {
        final Context ctx = context;
        // The spacing between the components in the form
        final View view = ViewUtils.createSpacer(ctx, 14);
        addView(view, LayoutRules.defaultParams);
        return view;
    }

    @SuppressWarnings("UnusedReturnValue")
    public ImageView addImage() {
        final ImageView img = ViewBuilder.getInstance().newPlainImage(context, new HorizontalDivider());
        addView(img, LayoutRules.defaultParams);
        return img;
    }

    /**
     * Adds a title with the given text.
     */
    @SuppressWarnings("UnusedReturnValue")
    public TextView addTitle(final int stringId) {
        return addTitle(ResourceStrings.getString(stringId));
    }

    /**
     * Adds a title with the given text.
     */
    @SuppressWarnings("UnusedReturnValue")
    public TextView addTitle(final CharSequence text) {
        final Context ctx = context;
        // Gives the title 2 padding on every side.
        final TextView textView = (TextView) ViewBuilder.getInstance().setPaddingAll(
                ViewBuilder.getInstance().newTextResWithText(
                        ctx, StringIds2.atk_framework_input_text_title, text), 2);
        addView(textView, LayoutRules.defaultParams);
        return textView;
    }

    /**
     * Adds a message text with the given content.
     *
     * @param text the text content of the TextView.
     */
    @SuppressWarnings("UnusedReturnValue")
    public TextView addMessage(final CharSequence text) {
        final Context ctx = context;
        // Built with no icon.
        final TextView field = (TextView) ViewBuilder.getInstance().setPaddingAll(
                ViewBuilder.getInstance().newIconText(ctx,
                        StringIds2.atk_framework_input_text_message, null, text), 2);
        addView(field, LayoutRules.defaultParams);
        return field;
    }

    @SuppressWarnings("UnusedReturnValue")
    public TextView addLabel(final CharSequence text) {
        final TextView label = ViewBuilder.getInstance().createLabel(context, text);
        addView(label, LayoutRules.defaultParams);
        return label;
    }

    /**
     * Adds a text InputField using the given label and hint.
     */
    @SuppressWarnings("UnusedReturnValue")
    public InputField addInputField(final CharSequence label, final int hintId) {
        final String hint = ResourceStrings.getString(hintId);
        return addInputField(label, hint);
    }

    /**
     * Adds a text InputField using the given label and hint.
     */
    public InputField addInputField(final CharSequence label, final CharSequence hint) {
        final Context ctx = context;
        // The field is not itself a view, so its view is the one added. The field is returned to
        // the caller.
        final InputField field = ViewBuilder.getInstance().newBoxedInput(ctx, label, hint);
        final View fieldView = field.getView();
        addView(fieldView, LayoutRules.defaultParams);
        return field;
    }

    /**
     * Adds a text InputField using the given label and hint and registers it as mandatory,
     * with its error display enabled.
     */
    @SuppressWarnings("UnusedReturnValue")
    public InputField addMandatoryInputField(final CharSequence label, final int hintId) {
        final String hint = ResourceStrings.getString(hintId);
        return addMandatoryInputField(label, hint);
    }

    /**
     * Adds a text InputField using the given label and hint and registers it as mandatory,
     * with its error display enabled.
     */
    public InputField addMandatoryInputField(final CharSequence label,
                                             final CharSequence hint) {
        // The field goes on screen before it is registered. Its error display is enabled so
        // validation can show messages on it.
        final InputField field = addInputField(label, hint);
        if (mandatoryFields == null) {
            mandatoryFields = new ArrayList<>();
        }
        mandatoryFields.add(field);
        field.setErrorEnabled(true);
        return field;
    }

    public InputField addInputFieldDefault(final CharSequence label, final CharSequence hint) {
        return addInputFieldWithFlags(label, hint, 7);
    }

    /**
     * Adds an InputField with the given flags.
     */
    public InputField addInputFieldWithFlags(final CharSequence label,
                                             final CharSequence hint, final int flags) {
        final Context ctx = context;
        final InputField field = ViewBuilder.getInstance().newBoxedMultiInput(ctx, label, hint,
                flags);
        final View fieldView = field.getView();
        addView(fieldView, LayoutRules.defaultParams);
        return field;
    }

    public Spinner addSpinner() {
        // Null selects the CharSequence overload, since it cannot be an int, so no prompt is set.
        return addSpinner(null);
    }

    /**
     * Adds a spinner with the given prompt.
     */
    public Spinner addSpinner(final int promptId) {
        final String prompt = ResourceStrings.getString(promptId);
        return addSpinner(prompt);
    }

    /**
     * Adds a spinner with the given prompt, if any.
     */
    public Spinner addSpinner(final CharSequence prompt) {
        final Context ctx = context;
        final Spinner field = ViewBuilder.getInstance().newSpinner(ctx);
        // Without a prompt, the spinner keeps its default one.
        if (prompt != null) {
            field.setPrompt(prompt);
        }
        addView(field, LayoutRules.defaultParams);
        return field;
    }

    /**
     * Adds a checkbox with the given label.
     */
    public CheckBoxRow addOption(final int labelResId) {
        final String label = ResourceStrings.getString(labelResId);
        // Unchecked and without a listener.
        return addOption(label, null, false);
    }

    /**
     * Adds a checkbox with the given label.
     */
    public CheckBoxRow addOption(final CharSequence label) {
        return addOption(label, null, false);
    }

    /**
     * Adds a checkbox with the given label.
     */
    public CheckBoxRow addOption(final int labelResId,
                                 final CheckedChangeListener listener, final boolean checked) {
        final String label = ResourceStrings.getString(labelResId);
        return addOption(label, listener, checked);
    }

    /**
     * Adds a checkbox with the given label.
     */
    @SuppressWarnings("UnusedReturnValue")
    public CheckBoxRow addOption(final CharSequence label,
                                 final CheckedChangeListener listener, final boolean checked) {
        final Context ctx = context;
        // The listener is passed along with the initial state.
        final CheckBoxRow option = ViewBuilder.getInstance().newCheckBoxChecked(ctx, label,
                listener, checked);
        addView(option, LayoutRules.defaultParams);
        return option;
    }

    /**
     * Adds an Android Button with the given text.
     */
    public Button addButton(final CharSequence label) {
        final Button btn = ViewBuilder.getInstance().newButtonWithText(context, label);
        addView(btn, LayoutRules.defaultParams);
        return btn;
    }
}
