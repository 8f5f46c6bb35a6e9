/*
 * Edits a two-character coloration code: the first character picks the quantity that drives the
 * color, the second picks the color scale. The primary button opens a dialog of primary codes, and
 * the secondary button opens a ColorPicker whose choices depend on the primary code. Both dialogs
 * report through listeners that write into the shared code array and then call normalizeCode,
 * which corrects the scale for the primary code and redraws the edit text, the button label and
 * the swatch.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
* Dynamic coloration editor.
*
* <p>The primary button selects the value that drives the color; the
* secondary button opens the {@link ColorPicker} to select the color scale.</p>
* */
public class ColorationEditor extends AbstractRowView implements ClickListener, Refreshable {

	/**
	 * Written directly by PrimaryCodeListener and SecondaryCodeListener; index 0 is the primary
	 * code, where '\0' means none, and index 1 is the scale code, which defaults to 'H'.
	 */
	final char[] code = new char[] { '\0', 'H' };

	private final EditText editText;

	private final Button primaryButton;

	private final DrawableButton secondaryButton;


	public ColorationEditor(Context context) {
		super(context);
		this.editText = Services.getRegistry().createEditText(context);
		this.primaryButton = (Button) Services.getRegistry().setClickCallback(Services.getRegistry().createButton(context),this);
		this.primaryButton.setMinimumHeight(ROW_MIN_HEIGHT);
		this.secondaryButton = (DrawableButton) Services.getRegistry().setClickCallback(Services.getRegistry().createIconButton(context,0),this);
		this.secondaryButton.setMinimumHeight(ROW_MIN_HEIGHT);
		addView(primaryButton,LayoutRules.FILL_REMAINING);
		addView(secondaryButton,new LinearLayout.LayoutParams(ROW_HEIGHT,LinearLayout.LayoutParams.MATCH_PARENT));
	}


	public void setColoration(String coloration) {
		// Anything other than exactly two characters, including null and empty, resets to no
		// primary code with scale 'H', so getEditColoration then returns an empty string.
		if(coloration==null || coloration.length()!=2) {
			code[0] = '\0';
			code[1] = 'H';
		} else {
			code[0] = coloration.charAt(0);
			code[1] = coloration.charAt(1);
		}
		refreshViews(code);
	}


	/**
	* Updates the edit field, the button label and the gradient swatch to reflect the given code pair.
	*
	* @param code coloration code pair.
	* */
	private void refreshViews(char[] code) {
		editText.setText(getEditColoration());
		primaryButton.setText(describeCode(code[0]));
		secondaryButton.setImageDrawable_UIT(iconFor(code[1]));
	}


	/**
	* Returns the label shown for the given primary code.
	*
	* @param code primary coloration code.
	* @return label for the primary mode.
	* */
	public static String describeCode(char code) {
		String label;
		// Unknown codes, including '\0', get the "none" label. Elevation and length codes append a
		// divisor and the current session unit; for example 'J' gives the elevation label followed
		// by " (/200", the elevation unit and ")".
		switch(code) {
			case 'S':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_speed);
			break;
			case 'L':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_incline);
			break;
			case 'E':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_elevation);
			break;
			case 'J':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_elevation) + " (/200" + AppEnvironment.session.getUnits().getElevationUnit() + ")";
			break;
			case 'G':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_elevation) + " (/300" + AppEnvironment.session.getUnits().getElevationUnit() + ")";
			break;
			case 'H':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_elevation) + " (/500" + AppEnvironment.session.getUnits().getElevationUnit() + ")";
			break;
			case 'I':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_elevation) + " (/1000" + AppEnvironment.session.getUnits().getElevationUnit() + ")";
			break;
			case 'F':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_elevation) + " (/100" + AppEnvironment.session.getUnits().getElevationUnit() + ")";
			break;
			case 'B':
				label = ResourceStrings.getString(StringResources.atk_metadata_location_bearing);
			break;
			case '1':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_length) + " (/1" + AppEnvironment.session.getUnits().getLengthUnit() + ")";
			break;
			case '2':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_length) + " (/2" + AppEnvironment.session.getUnits().getLengthUnit() + ")";
			break;
			case '3':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_length) + " (/3" + AppEnvironment.session.getUnits().getLengthUnit() + ")";
			break;
			case '5':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_length) + " (/5" + AppEnvironment.session.getUnits().getLengthUnit() + ")";
			break;
			case '0':
				label = ResourceStrings.getString(StringResources.atk_metadata_statistics_length) + " (/10" + AppEnvironment.session.getUnits().getLengthUnit() + ")";
			break;
			default:
				label = ResourceStrings.getString(StringResources.core_button_none);
			break;
		}
		return label;
	}


	/**
	* Returns a gradient bar icon that reflects the given secondary code, used for
	* the secondary button display.
	*
	* @param code secondary coloration code.
	* @return gradient bar drawable for the secondary code.
	* */
	private Drawable iconFor(char code) {
		// The interpolator built from the scale character is the ColorMapper the bar samples along
		// its length.
		return new GradientBarDrawable(DashStyles.createInterpolator(code));
	}


	private boolean isBearing(char[] code) {
		return code[0]=='B';
	}


	private boolean isSecondaryDistance(char[] code) {
		// Scales kept in bearing mode; these are the two that ColorPicker's minimal set offers.
		return code[1]=='D' || code[1]=='F';
	}


	private boolean isSlope(char[] code) {
		return code[0]=='L';
	}


	private boolean isSecondaryElevation(char[] code) {
		// Scales kept in slope mode; these are the four that ColorPicker's secondary set offers.
		return code[1]=='L' || code[1]=='G' || code[1]=='D' || code[1]=='F';
	}


	private boolean isDistanceScale(char[] code) {
		// Length codes; they also make ColorPicker show the distance set, which includes the
		// checkerboard 'E'.
		return code[0]=='1' || code[0]=='2' || code[0]=='3' || code[0]=='5' || code[0]=='0';
	}


	private boolean isElevationSecondary(char[] code) {
		// True for the checkerboard scale, which normalizeCode replaces unless the primary is a
		// length code.
		return code[1]=='E';
	}


	public EditText getEditText() {
		return editText;
	}


	public String getEditColoration() {
		// With no primary code the scale character is dropped and the result is empty; otherwise,
		// for example, 'H' then 'L' gives "HL".
		return code[0]=='\0' ? "" : ""+code[0]+code[1];
	}


	@Override
	public void refresh() {
		// Refreshing reopens the primary code dialog instead of redrawing.
		onClick_UIT(primaryButton,0);
	}


	@Override
	public void onClick_UIT(Object sender, int position) {
		if(sender==primaryButton) {
			ItemSelectListener listener = new PrimaryCodeListener(this);
			ActionDialog dialog = new ActionDialog(getContext());
			dialog.setCancelButton();
			// The "none" entry has id 0, which becomes '\0' when cast to char; in each entry the
			// final argument is true only when it matches the current primary code.
			dialog.addItem(0,ResourceStrings.getString(StringResources.core_button_none),0,code[0]=='\0');
			dialog.addItem('E',describeCode('E'),0,code[0]=='E');
			dialog.addItem('S',describeCode('S'),0,code[0]=='S');
			dialog.addItem('L',describeCode('L'),0,code[0]=='L');
			dialog.addItem('B',describeCode('B'),0,code[0]=='B');
			dialog.addItem('F',describeCode('F'),0,code[0]=='F');
			dialog.addItem('J',describeCode('J'),0,code[0]=='J');
			dialog.addItem('G',describeCode('G'),0,code[0]=='G');
			dialog.addItem('H',describeCode('H'),0,code[0]=='H');
			dialog.addItem('I',describeCode('I'),0,code[0]=='I');
			dialog.addItem('1',describeCode('1'),0,code[0]=='1');
			dialog.addItem('2',describeCode('2'),0,code[0]=='2');
			dialog.addItem('3',describeCode('3'),0,code[0]=='3');
			dialog.addItem('5',describeCode('5'),0,code[0]=='5');
			dialog.addItem('0',describeCode('0'),0,code[0]=='0');
			dialog.show(listener,StringResources.atk_metadata_dyncolor);
		} else if(sender==secondaryButton) {
			ItemSelectListener listener = new SecondaryCodeListener(this);
			// The scales offered follow the primary code: length codes get the distance set,
			// incline the secondary set and bearing the minimal set.
			ColorPicker picker = new ColorPicker(getContext(),isDistanceScale(code),isSlope(code),isBearing(code));
			picker.show(listener,StringResources.atk_metadata_color);
		}
	}


	/**
	* Adjusts the secondary code to fit the selected primary code, then refreshes the views.
	* */
	final void normalizeCode() {
		// Slope keeps 'L', 'G', 'D' or 'F' and otherwise becomes 'L'; bearing keeps 'D' or 'F' and
		// otherwise becomes 'F'; any other non-length primary with scale 'E' becomes 'H'. For
		// example, primary 'B' with scale 'H' turns into "BF".
		if(isSlope(code)) {
			if(!isSecondaryElevation(code)) {
				code[1] = 'L';
			}
		} else if(isBearing(code)) {
			if(!isSecondaryDistance(code)) {
				code[1] = 'F';
			}
		} else if(!isDistanceScale(code) && isElevationSecondary(code)) {
			code[1] = 'H';
		}
		refreshViews(code);
	}

}
