package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * The basic dialog implementation designed for making forms more easily.
 */
public class FormDialog extends ObjectHolder implements DialogInterface.OnClickListener {

	/**
	 * The static flag for resizing the dialog window on soft input.
	 */
	private static final boolean softInputResize = AppEnvironment.registry.getBoolean("ui.dialogs.soft_input_resize",false);
	
	/**
	 * The view layout to be allocated on the dialog builder.
	 */
	protected final FormLayout contentView;
	
	/**
	 * The parent context.
	 */
	protected final Context context;
	
	/**
	 * The dialog builder.
	 */
	protected final DialogBuilder dialogBuilder;
	
	/**
	 * The dialog wrapper to get configured.
	 */
	protected DialogWrapper dialog;	
	
	/**
	 * The invoker for form actions.
	 */
	protected ClickListener callback;
	
	/**
	 * The callback for neutral button.
	 */
	protected ClickListener neutralCallback;
	
	/**
	 * The optional hidden panel to be shown on demand.
	 */
	protected FormLayout hiddenPanel;
	
	/**
	 * The configurable compact flag for being the layout scrollable for long content views.
	 */
	private boolean scrollable;

	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context) {
		// No title, no icon and no callback.
		this(context, null, 0, null);
	}
	
	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context,int title) {
		this(context, ResourceStrings.getString(title), 0, null);
	}

	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context,int title,int icon) {
		this(context, ResourceStrings.getString(title), icon, null);
	}
	
	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context,int title,ClickListener callback) {
		this(context, ResourceStrings.getString(title), 0, callback);
	}
	
	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context,int title,int icon,ClickListener callback) {
		this(context, ResourceStrings.getString(title), icon, callback);
	}
	
	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context,CharSequence title,ClickListener callback) {
		this(context, title, 0, callback);	
	}
	
	/**
	 * Instance constructor.
	 */
	public FormDialog(Context context,CharSequence title,int icon,ClickListener callback) {
		super();
		this.hiddenPanel = null;
		this.neutralCallback = null;
		// Content is wrapped in a ScrollView by default; see createDialog.
		this.scrollable = true;
		this.dialog = null;
		this.callback = null;
		this.context = context;
		this.contentView = new FormLayout(context);
		this.contentView.setMinimumWidth(DisplayScale.scaleRound(300.0F));
		this.dialogBuilder = new DialogBuilder(context);
		this.callback = callback;
		// A null title or a zero icon resource leaves that part of the dialog unset.
		if (title != null) setTitle(title);
		if (icon != 0) setIcon(ResourceHelper.getDrawable(icon));
	}
	
	public FormLayout getContentView() {
		return contentView;
	}

	/**
	 * Creates a hidden panel to be shown on demand.
	 */
	public FormLayout createHiddenPanel() {
		// The panel starts GONE and is appended after any views already added. Each call appends
		// another panel, and only the last one is kept in hiddenPanel and revealed by the More
		// button.
		hiddenPanel = (FormLayout) Services.getRegistry().padAll((View) new FormLayout(context),0);
		hiddenPanel.setVisibility(View.GONE);
		hiddenPanel.addSpacer();
		addView(hiddenPanel,LayoutRules.FILL_WIDTH);
		return hiddenPanel;
	}

	/**
	 * Shows the form dialog.
	 */
	public void show() {
		// Calling this again while a dialog exists does nothing. After dismiss(), a new dialog is
		// built from the same builder and content view.
		if (dialog == null) {
			dialog = createDialog();
			configureButtons(dialog);
		}
	}
	
	/**
	 * Dismiss the form dialog.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Creates a new dialog based on the current.
	 */
	protected DialogWrapper createDialog() {
		// The More button takes the neutral slot, replacing any label set through
		// setNeutralButton.
		if (hiddenPanel != null) {
			setNegativeButton(StringResources.core_button_more);
		}
		if (scrollable) {
			ScrollView scroller = Services.getRegistry().newScrollView(context);			
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			scroller.addView(contentView,LayoutRules.SCROLL_FILL);
			Compat.setVerticalScrollbarAlwaysVisible(scroller);
			dialogBuilder.setCustomView(scroller);
		} else {
			dialogBuilder.setCustomView(contentView);
		}
		DialogWrapper result = dialogBuilder.create();
		// The flag is read once, when the class loads, not per dialog.
		if (softInputResize) {
			result.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		return result;
	}

	/**
	 * Configure buttons.
	 */
	protected void configureButtons(DialogWrapper dialog) {
		// The dialog is shown before the buttons are looked up. The listeners installed below
		// replace the buttons' click handling, so each of them decides itself whether to dismiss.
		dialog.show();
		// check field constraints (if any EditText defined as mandatory)
		ArrayList<InputField> fields = contentView.getMandatoryFieldsOpt();
		// Null means no mandatory fields, and the positive button keeps its default handling.
		if (fields != null) {
			Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (button != null) {
				button.setOnClickListener(new ValidatingClickListener(this,this,fields, dialog));
			}
		}
		// A hidden panel takes precedence over neutralCallback, because both use the neutral
		// button.
		if (hiddenPanel != null) {
			Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			if (button != null) {
				button.setOnClickListener(new ShowMoreClickListener(this,this,button));				
			}
		} else if (neutralCallback != null) {
			Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			if (button != null) {
				button.setOnClickListener(new ForwardClickListener(this,this));
			}
		}

	}

	/*
	 * Helpers
	 */

	/**
	 * Validates the specified input field.
	 * 
	 * @return True in case everything is OK, False otherwise.
	 */
	protected boolean validate(InputField field) {
		// Only missing, empty or whitespace-only text fails. The field then shows the "required"
		// error.
		boolean valid = true;
		String input = getFieldText(field);
		if (input == null) {
			valid = false;
			field.setError(ResourceStrings.getString(StringResources.core_create_dialog_field_required));
		}
		return valid;
	}	
	
	/**
	 * Sets the title.
	 */
	public void setTitle(CharSequence title) {
		dialogBuilder.setTitle(title);
	}
	
	/**
	 * Sets the title.
	 */
	public void setTitle(int titleRes) {
		dialogBuilder.setTitleRes(titleRes);
	}

	/**
	 * Sets the icon drawable.
	 */
	public void setIcon(Drawable icon) {
		dialogBuilder.setIcon(icon);
	}	
	
	/**
	 * Sets the callback notified on dialog button clicks.
	 */
	public void setCallback(ClickListener callback) {
		this.callback = callback;
	}	

	/**
	 * @return The callback notified on dialog button clicks.
	 */
	public ClickListener getCallback() {
		return callback;
	}
	
	/**
	 * Sets the on dismiss listener.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		dialogBuilder.setOnDismissListener(onDismissListener);
	}

	/**
	 * Adds the positive dialog button.
	 */
	public void setPositiveButton(int titleRes) {
		dialogBuilder.setPositiveButtonRes(titleRes, this);
	}
	
	/**
	 * Adds the neutral dialog button.
	 */
	public void setNegativeButton(int titleRes) {
		dialogBuilder.setNeutralButtonRes(titleRes, this);
	}

	/**
	 * Adds the neutral dialog button.
	 */	
	public void setNeutralButton(int titleRes, ClickListener callback) {
		// Once shown, clicks reach the callback through ForwardClickListener rather than through
		// onClick.
		dialogBuilder.setNeutralButtonRes(titleRes, this);
		this.neutralCallback = callback;
	}

	/**
	 * Adds the positive dialog button labeled as "Ok".
	 */
	public void addOkButton() {
		dialogBuilder.setPositiveButtonRes(StringResources.core_button_ok, this);		
	}

	/**
	 * Adds the positive dialog button labeled as "Close".
	 */
	public void addCloseButton() {
		dialogBuilder.setPositiveButtonRes(StringResources.core_button_close, this);
	}

	/**
	 * Adds the negative dialog button labeled as "Cancel".
	 */
	public void addCancelButton() {
		dialogBuilder.setNegativeButtonRes(StringResources.core_button_cancel, this);
	}

	/** 
	 * Adds the custom view to the dialog.
	 */
	public void addView(View view,LinearLayout.LayoutParams params) {
		contentView.addView(view,params);
	}

	/** 
	 * Adds the custom view to the dialog.
	 */
	public void addView(View view) {
		contentView.addView(view);
	}
	
	/** 
	 * @return The field body information regardless of the reference.
	 */
	protected String getFieldText(InputField field) {
		return field != null ? getTextOf(field.getEditText()) : null;
	}
	
	/** 
	 * @return The {@link EditText} body information regardless of the reference.
	 */
	protected String getTextOf(EditText editText) {
		return editText != null ? trimText(editText.getText()) : null ;
	}
    
	/** 
	 * @return The text body information from the specified editable target.
	 */
    protected String trimText(Editable editable) {
		// Returns null for empty or whitespace-only text, which validate treats as missing.
		return editable != null ? StringUtils.trimToNull(StringUtils.trimToNull(editable.toString())) : null;
    }
		
	/** 
	 * Invoked when the user clicks on the created dialog buttons.
	 */
	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		try {
			// buttonId is the DialogInterface button constant. Errors thrown by the callback are
			// logged and not rethrown.
			if (callback != null) callback.onClick_UIT(this,buttonId);
		} 
		catch (Throwable error) {
			AppLog.logSilentException(this, error, "onClick");
		}
	}
	
}
