/*
 * Supplies concrete widgets for ViewBuilder's factory hooks: AppCompat buttons, spinners and seek
 * bars, custom check, radio and switch views, and texts led by an icon. The header, subheader and
 * footer texts all go through newIconText and differ only in style and icon, using the error,
 * warning and information icons in that order.
 */
package app.landmarks;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class FrameworkViewFactory extends ViewBuilder{

	/**
	 * The input container is the floating-label edit text from createDefaultView.
	 */
	@Override
	protected InputField newInputContainer(Context context) {
		return createDefaultView(context);
	}

	@Override
	public TextView newHeaderText(Context context, CharSequence value) {
		// The error icon is tinted with the atk_framework_error color, which is read through
		// ResourceHelper on every call.
		return newIconText(context, StyleIds.atk_framework_input_text_error, DrawableFactory.tint(IconIds.atk_dialog_icon_error_24, ResourceHelper.getColor(ThemeColorIds.atk_framework_error)), value);
	}

	@Override
	public TextView newSubheaderText(Context context, CharSequence value) {
		return newIconText(context, StyleIds.atk_framework_input_text_warning, DrawableFactory.tint(IconIds.atk_dialog_icon_warning_24, ResourceHelper .getColor(ThemeColorIds.atk_framework_warning)), value);
	}

	@Override
	public TextView newFooterText(Context context, CharSequence value) {
		// Unlike the header and subheader, the footer uses the information icon untinted, as
		// ResourceHelper returns it.
		return newIconText(context, StyleIds.atk_framework_input_text_message, ResourceHelper .getDrawable(IconIds.atk_dialog_icon_information_24), value);
	}

	@Override
	protected void detachView(View view) {
		// Detaching does not remove the view from anything; it only resets the view's background
		// to the list selector drawable.
		view.setBackgroundResource(SupportDrawableIds.abc_list_selector_holo_light);
	}

	// ----------------------------------------------------------------------------------
	// Views
	// ----------------------------------------------------------------------------------

	@Override
	protected Button newButton(Context context) {
		return new AppCompatButton(context);
	}

	/**
	 * This method is not an override; newInputContainer goes through it, so a subclass can change
	 * the input field type by overriding this method alone.
	 */
	protected FloatingLabelEditText createDefaultView(Context context) {
		return new FloatingLabelEditText(context);
	}

	/**
	 * Return types are fixed by the overridden signatures. newCheckBoxView must return an
	 * AbstractCheckBox and newRadioButtonBase an AbstractRadioButton.
	 */
	@Override
	protected AbstractCheckBox newCheckBoxView(Context context) {
		return new CheckBoxImageView(context);
	}

	@Override
	protected AbstractRadioButton newRadioButtonBase(Context context) {
		return new RatioToggleImageView(context);
	}

	@Override
	protected Spinner newSpinnerView(Context context) {
		// The AppCompat variants are returned so these widgets get support-library tinting on
		// older platform versions.
		return new AppCompatSpinner(context);
	}

	@Override
	protected SeekBar newSeekBarView(Context context) {
		return new AppCompatSeekBar(context);
	}
	
	@Override
	protected CheckableItem newCheckableItem(Context context) {
		// Checkable items are built as a SwitchView.
		return new SwitchView(context);
	}
}
