/*
 * Lets the user type a location in a chosen format and hands the text to a SearchDispatcher. The
 * format button opens a chooser whose pick goes to setLocation. That swaps the active parser and,
 * if the parser exposes field groups, builds a row of text fields, choice buttons and labels for
 * each group; otherwise only a free-text box is offered. A check box switches between the field
 * form and the free-text box. On the positive button the text comes either straight from the box
 * or from collectText, which joins the fields in views order; focusNext walks the same list so
 * full fields hand over to the next one.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

public class SearchDialog extends FormDialog implements TextWatcher, ClickListener, CheckedChangeListener {
	/**
	 * Read once when the class loads; when false, the paste button is never offered.
	 */
	private static final boolean USE_CLIPBOARD = AppEnvironment.registry.getBoolean("search.dialog.use_clipboard", true);

	private final Collection items;
	private final CheckBoxRow singleLineToggle;
	private final FrameLayout toggleContainer;
	private final LinearLayout formatLayout;
	/**
	 * Holds every generated field, choice button and label in on-screen order, plus a one-space
	 * label between groups that sits in no layout. focusNext and collectText both depend on this
	 * order.
	 */
	private final ArrayList views = new ArrayList();
	private final Button formatButton;
	private final LinearLayout multiLineLayout;
	private final IconButton clearButton;
	private final InputField inputField;
	private final EditText editText;
	private final Coordinate location;
	private Button neutralButton = null;
	private final SearchDispatcher dispatcher;
	/**
	 * Set by resolveItem, then replaced on every setLocation call.
	 */
	private LocationParser currentItem = null;
	
	public SearchDialog(Context context, SearchDispatcher dispatcher, Collection items, LocationParser currentItem, Coordinate location, int titleId, int labelId) {
		super(context, titleId);
		this.dispatcher = dispatcher;
		this.items = items;
		this.location = location;
		// Resolved before the input box is built, because the box's hint comes from this parser.
		this.currentItem = resolveItem(currentItem);

		contentView.addTitle(StringResourceIds.search_text_format);
		
		formatButton = (Button) Services.getRegistry().setClickCallback(contentView.addButton(null), this);
		Services.getRegistry().setGravity(formatButton, Gravity.CENTER);
	
		singleLineToggle = Services.getRegistry().createCheckBox(this.context, StringResourceIds.search_text_single, this, false);
		toggleContainer = Services.getRegistry().wrapWithPadding(singleLineToggle, 0, 14, 0, 0);
		contentView.addView(toggleContainer, LayoutRules.FILL_WIDTH);
		
		contentView.addSpacer();

		clearButton = Services.getRegistry().createIconButton(context, DrawableRes.app_action_close_24, StringResourceIds.core_button_delete, this);

		multiLineLayout = Services.getRegistry().createLayout(this.context, 0, 80);
		// Free-text mode starts hidden; setLocation and the check box decide which mode shows.
		multiLineLayout.setVisibility(View.GONE);
		 
		inputField = Services.getRegistry().newBoxedInput(this.context, "", getItemLabel(this.currentItem, this.location));
		editText = inputField.getEditText();
		editText.addTextChangedListener(this);
		Services.getRegistry().addToLayout(multiLineLayout, inputField.getView(), LayoutRules.FILL_WEIGHT);
		Services.getRegistry().addToLayout(multiLineLayout, clearButton, LayoutRules.WRAP);
		contentView.addView(multiLineLayout, LayoutRules.FILL_WIDTH);
		
		formatLayout = Services.getRegistry().createLinearLayout(this.context, 1);
		contentView.addView(formatLayout, LayoutRules.FILL_WIDTH);

		// Must run after every view it touches exists. A null id goes to
		// LocationFormats.findFormatById(null) and, when that gives no parser, to the default
		// datum.
		if (this.currentItem != null) {
			setLocation(this.currentItem.getName());
		} else {
			setLocation((String)null);
		}
		
		setCallback(this);
		setPositiveButton(labelId);
		addCancelButton();

		// The clipboard is checked only here, so text copied while the dialog is open does not add
		// the button.
		if (canPaste()) {
			setNeutralButton(StringResourceIds.core_button_paste, this);
		}
	}

	public SearchDialog(Context context, SearchDispatcher dispatcher, Collection items, Coordinate location, int titleId, int labelId) {
		this(context, dispatcher, items, null, location, titleId, labelId);
	}
	
	@Override
	protected void configureButtons(DialogWrapper dialog) {
		super.configureButtons(dialog);
		neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		if (neutralButton != null && multiLineLayout.getVisibility() != View.VISIBLE) {
			neutralButton.setVisibility(View.GONE);
		}
		focusAndShowKeyboard();
	}
	
	/**
	 * Puts the cursor at the end of the free-text box. The soft keyboard is requested only in
	 * free-text mode, and not when the input method service is unavailable.
	 */
	private void focusAndShowKeyboard() {
		editText.requestFocus();
		editText.setSelected(true);
		editText.setSelection(editText.length());
		
		if (multiLineLayout.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) Compat.getSystemServiceSafe(context.getApplicationContext(), Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	/**
	 * A given parser is kept. For null, the session location's format is used if it has a parser,
	 * else the default datum.
	 */
	private LocationParser resolveItem(LocationParser scanner) {
		LocationParser resolved = scanner; 

		if (resolved == null) {
			LocationFormat current = LocationFormats.findFormatById(AppEnvironment.session.getLocation().getName());
			
			if (current != null && current.hasParser()) {
				resolved = current.getParser();
			} else {
				resolved = LocationFormats.findDatum(null, true);
			}
		}
		
		return resolved;
	}
	
	private boolean canPaste() {
		return USE_CLIPBOARD && Compat.getCopiedText(context) != null;
	}

	/**
	 * Replaces the whole box with the clipboard text and moves the cursor to its end.
	 */
	private void pasteClipboard() {
		editText.setText(Compat.getCopiedText(context));
		editText.setSelection(editText.length());
	}

	/**
	 * Gives the initial text for the free-text box. A BasicParser gives its last query; a
	 * ParsingFormatter, or a FormattedParser's formatter, formats the map location. Null or any
	 * other parser gives an empty string.
	 */
	private String getItemText(LocationParser parser, Coordinate point) {
		return parser == null ? "" : parser instanceof BasicParser ? ((BasicParser) parser).getLastQuery() : parser instanceof ParsingFormatter ? ((ParsingFormatter) parser).formatPoint(point) : parser instanceof FormattedParser ? ((FormattedParser)parser).getFormatter().formatPoint(point) : "";
	}
	
	private String getItemLabel(LocationParser parser, Coordinate point) {
		// Same dispatch as getItemText, except that BasicParser contributes getLastQuery as the hint.
		return parser == null ? "" : parser instanceof BasicParser ? ((BasicParser) parser).getLastQuery() : parser instanceof ParsingFormatter ? ((ParsingFormatter) parser).formatPoint(point) : parser instanceof FormattedParser ? ((FormattedParser)parser).getFormatter().formatPoint(point) : "";
	}

	/**
	 * Returns the field groups for building the form. It returns null when the parser is null or
	 * of no listed kind, which setLocation treats as free-text only.
	 */
	private AreaList getItemEntries(LocationParser parser, Coordinate point) {
		AreaList entries = null;
		
		if (parser != null) {
			if (parser instanceof BasicParser) {
				entries = ((BasicParser)parser).getAreas();
			} else if (parser instanceof ParsingFormatter) {
				entries = ((ParsingFormatter) parser).getArea(point);
			} else if (parser instanceof FormattedParser) {
				entries = ((FormattedParser)parser).getFormatter().getArea(point);
			}
		}
		
		return entries;
	}

	private void clearFormatFields() {
		formatLayout.removeAllViews();
		views.clear();
	}

	/**
	 * Rebuilds the form from scratch, one horizontal row per group. Between groups a one-space
	 * label goes into views only, so collectText separates groups with a space: groups "12" and
	 * "34" yield "12 34". Elements that are not numbered, choice or text items are ignored. Errors
	 * are logged and can leave a partly built form.
	 */
	private void buildFormat(AreaList entries) {
		try {
			boolean isFirst = true;
			clearFormatFields();
			
			for (Object s : entries) {
				LinearLayout row = Services.getRegistry().createLayout(context, 0, 16);
				row.setBaselineAligned(true);
				
				if (!isFirst) {
					views.add(Services.getRegistry().createLabel(context, " "));
				} else {
					isFirst = false;
				}
				
				for (Object i : (NameList) s) {
					if (i instanceof NumberedItem) {
						addTextField(row, (NumberedItem)i);
					} else if (i instanceof ArrayItem) {
						addButton(row, (ArrayItem)i);
					} else if (i instanceof TextItem) {
						addLabel(row, (TextItem)i);
					}
				}
				
				formatLayout.addView(row, LayoutRules.FILL_WIDTH);
			}
			
			formatLayout.requestLayout();
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "_doUpdateFormat_UIT");
		}
	}

	/**
	 * Every label goes into views so its text reaches the collected search text, but a label of
	 * exactly one space is not shown in the row.
	 */
	private void addLabel(LinearLayout row, TextItem item) {
		TextView view = Services.getRegistry().createLabel(context, item.getText());
		view.setTextSize(22);
		views.add(view);
		
		if (!StringUtils.equalsNullSafe(item.getText(), " ")) {
			row.addView(view, LayoutRules.WRAP);
		}
	}

	/**
	 * The listener is also stored as the tag, so focusNext can open the choice menu without a tap.
	 * Without a name the button starts on the first part; an empty parts array throws here, and
	 * buildFormat's catch logs it.
	 */
	private void addButton(LinearLayout row, ArrayItem item) {
		Button button = Services.getRegistry().createButton(context);
		ChoiceClickListener listener = new ChoiceClickListener(this, item, button);
		button.setOnClickListener(listener);
		button.setTag(listener);

		if (item.hasName()) {
            button.setText(item.getName());
        } else {
            button.setText(item.getParts()[0]);
        }
		
		views.add(button);
		row.addView(button, new LinearLayout.LayoutParams(DisplayScale.scaleRound(48), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Stores the item as the tag and its name as the hint; collectText uses the hint when the
	 * field is left empty.
	 */
	private void addTextField(LinearLayout row, NumberedItem item) {
		EditText edit = Services.getRegistry().createEditText(context);
		edit.setTag(item);

		if (item.hasName()) {
			edit.setHint(item.getName());
		}

		// GridPrecision fields take signed whole numbers, and GridDigits fields also accept a
		// decimal point. Any other item keeps the default input type.
		if (item instanceof GridPrecision) {
			edit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if (item instanceof GridDigits) {
			edit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

		// Fields with a positive width advance automatically when full. Under four digits the
		// width is scaleRound(6) plus scaleRound(23) per digit: 2 digits give
		// scaleRound(6)+2*scaleRound(23), with weight 1. Wider fields wrap their content. Fields
		// with no width share leftover space with weight 1.
		if (item.getDigits() > 0) {
			edit.addTextChangedListener(new MaxLengthWatcher(this, item, edit));
			
			if (item.getDigits() < 4) {
				row.addView(edit, new LinearLayout.LayoutParams(DisplayScale.scaleRound(6) + item.getDigits() * DisplayScale.scaleRound(23), LinearLayout.LayoutParams.WRAP_CONTENT, item.getDigits() - 1));
			} else {
				row.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, item.getDigits() - 1));
			}
		} else {
			row.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		
		views.add(edit);
	}

	/**
	 * Looks at the elements after view in views. The first EditText gets focus, or the first
	 * choice button has its menu opened through the listener in its tag; labels are skipped. A
	 * view not in the list, or the last element, changes nothing. A choice selection calls back
	 * here, so filling one field leads on through the form.
	 */
	void focusNext(View view) {
		try {
			int index = views.indexOf(view);
			
			if (index >= 0 ) {
				for (int i = index + 1; i < views.size(); i++) {
					View current = (View) views.get(i);
					
					if (current instanceof EditText) {
						current.requestFocus();
						break;
					} else if (current instanceof Button) {
						if (current.getTag() instanceof View.OnClickListener) {
							((View.OnClickListener)current.getTag()).onClick(current);
						}
						break;
					}
				}
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "_doFocusNext_UIT");
		}
	}

	/**
	 * Concatenates every element in views order, with no separators beyond the space labels.
	 * Fields give their typed text, or their hint when empty. Labels and choice buttons give their
	 * shown text; Button extends TextView, so buttons take the TextView branch.
	 */
	private String collectText() {
		StringBuilder sb = new StringBuilder();
		
		for (Object view : views) {
			if (view instanceof EditText) {
				EditText edit = (EditText) view;
				String value = edit.getText().toString(); 
				
				if (value == null || value.length() <= 0) {
					CharSequence hint = edit.getHint();
					
					if (hint != null && hint.length() > 0) {
						sb.append(hint);
					}
				} else {
					sb.append(value);
				}
			} else if (view instanceof TextView) {
				sb.append(((TextView)view).getText());
			} else if (view instanceof Button) {
				sb.append(((Button)view).getText());
			}
		}

		return sb.toString();
	}

	/**
	 * Switches the active parser to the format with the given id, falling back to the default
	 * datum when none is found or the format has no parser. A parser with field groups gets a
	 * rebuilt form and a visible, unchecked toggle. Any other parser hides the toggle, checks it
	 * for free-text mode and drops the old fields. The free-text hint and text are then refilled
	 * from the new parser, discarding what was typed.
	 */
	void setLocation(String format) {
		LocationFormat match = findItemByName(items, format);
		
		if (match == null || !match.hasParser()) {
			currentItem = LocationFormats.findDatum(null, true);
			updateLocationButton(LocationFormats.findFormatById(currentItem.getName()));
		} else {
			currentItem = match.getParser();
			updateLocationButton(match);
		}

		AreaList entries = getItemEntries(currentItem, location);

		if (entries != null) {
			buildFormat(entries);
			singleLineToggle.setChecked(false);
			toggleContainer.setVisibility(View.VISIBLE);
		} else {
			toggleContainer.setVisibility(View.GONE);
			singleLineToggle.setChecked(true);
			clearFormatFields();
		}
		
		inputField.setHint(getItemLabel(currentItem, location));
		editText.setText(getItemText(currentItem, location));
		focusAndShowKeyboard();
	}
	
	private void updateLocationButton(LocationFormat match) {
		formatButton.setText(StringUtils.upperCaseLocale((CharSequence) match.getLabel()));
		// A parser that is also a BasicModule2 gets a cloud icon on the right; the left icon comes
		// from the format's precision.
		int icon = match.getParser() instanceof BasicModule2 ? DrawableRes.app_action_cloud_24 : 0;
		Services.getRegistry().setCompoundDrawables(formatButton, ResourceHelper.getDrawable(match.getPrecision()), null, ResourceHelper.getDrawable(icon), null, 2);
	}

	/**
	 * Looks first in the dialog's own list, which may hold formats added by event listeners,
	 * matching ids ignoring case. Otherwise, or for a null id, it defers to
	 * LocationFormats.findFormatById.
	 */
	private LocationFormat findItemByName(Collection items, String format) {
	    if (format != null) {
	        for(Object o : items) {
	            LocationFormat item = (LocationFormat) o;
	
	            if (StringUtils.equalsIgnoreCaseNullSafe(item.getFormatId(), format)) {
	                return item;
	            }
	        }
	    }

	    return LocationFormats.findFormatById(format);
    }
	
	@Override
	public void onClick_UIT(Object target, int arg) {
		if (target == formatButton) {
			// The chooser lists the dialog's formats plus the unloaded ones, and is passed the
			// current parser's name; its pick comes back through setLocation.
			LocationFormatListener callback = new LocationFormatListener2(this);
			final boolean footerVisible = true;
			
			new LocationFormatDialog(context, false, footerVisible, callback)
				.showFormats(ResourceStrings.getString(StringResourceIds.settings_display_location_title), currentItem.getName(), items, LocationFormats.getUnloadedFormats(), false);
		} else if (target == clearButton) {
			editText.setText(null);
		} else if (arg == DialogInterface.BUTTON_NEUTRAL) {
			pasteClipboard();
		} else if (arg == DialogInterface.BUTTON_POSITIVE) {
			// The free-text box is used whenever it is visible; otherwise the text is rebuilt from
			// the form fields.
			if (multiLineLayout.getVisibility() == View.VISIBLE) {
				doSearch(getTextOf(editText));
			} else {
				doSearch(collectText());
			}
		}
    }

	/**
	 * Dispatch errors are only logged; results and failures arrive through the dispatcher's
	 * callback.
	 */
	private void doSearch(String text) {
		try {
	    	dispatcher.dispatch(context, currentItem, text);
	    } catch (Throwable t) {
	    	AppLog.logSilentException(this, t, "_doSearch_UIT");
	    }
    }

	@Override
	public void onCheckedChanged(AbstractCheckBox box, boolean checked) {
		try {
			if (checked) {
				formatLayout.setVisibility(View.GONE);
				multiLineLayout.setVisibility(View.VISIBLE);
				
				if (neutralButton != null) {
					neutralButton.setVisibility(View.VISIBLE);
				}
				
				focusAndShowKeyboard();
			} else {
				multiLineLayout.setVisibility(View.GONE);
				formatLayout.setVisibility(View.VISIBLE);
				
				if (neutralButton != null) {
					neutralButton.setVisibility(View.GONE);
				}
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "onCheckedChanged");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The clear button works only while the box has text.
		clearButton.setEnabled(s.length() > 0);
	}
}
