/*
 * Preference holding a bit set of long-press map actions: 1 for map only, 2 for high-res map up
 * and 4 for high-res map down. onClick decodes the stored value into three checkbox-style entries
 * in an ActionDialog. Each selection toggles one bit through _doSetNewValues_UIT and swaps the
 * entry icons to match. The up and down options are kept mutually exclusive, while the map bit
 * toggles on its own.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.ActionDialog;
import app.landmarks.AppLog;
import app.landmarks.DrawableRes;
import app.landmarks.IntValuePreference;
import app.landmarks.ItemSelectListener;
import app.landmarks.ListItem;
import app.landmarks.ResourceHelper;
import app.landmarks.ResourceStrings;
import app.landmarks.StringResourceIds;

public class mbLongPressMapActionPreference extends IntValuePreference {
	
	/**
	 * Preference key for the stored action bit set.
	 */
	public static final String PREF_NAME_ACTION = "Canvas_LPAction";
	
	// ==============================================================================================
	
	@Override
	protected int _doGetDefaultIntValue() {
		// Default is map only, with neither high-res option set.
		return 1;
		}
	
	// ==============================================================================================
	
	// bit flags: 1 = map only, 2 = hi-res map up, 4 = hi-res map down
	final void _doSetNewValues_UIT(boolean map, boolean hresMapUp, boolean hresMapDown) {
		// Example: map and hresMapUp set give 1 | 2 = 3; all three flags false give 0.
		int newPreferenceValue = (map ? 1 : 0);
		if(hresMapUp) newPreferenceValue |= 2;
		if(hresMapDown) newPreferenceValue |= 4;
		_doSetNewIntValue_UIT(newPreferenceValue);
		}
	
	// ==============================================================================================
	
	@Override
	protected void onClick() {
		try {
			// Decoded once to choose the check icons shown when the dialog opens.
			final int currentPreferenceValue = _optCurrentIntValue;
			final boolean map = (currentPreferenceValue & 1) == 1;
			final boolean hresMapUp = (currentPreferenceValue & 2) == 2;
			final boolean hresMapDown = (currentPreferenceValue & 4) == 4;
			final ActionDialog di = new ActionDialog(getContext());
			di.setOkButton();
			di.setClearSelection();
			final String hresMapDesc = ResourceStrings.getString(StringResourceIds.settings_canvas_hres_map_title);
			// Item ids 1, 2 and 4 equal the bit values, so the selection listener can match on
			// them directly.
			final ListItem mapEntry = 			map         ? di.addItem(1, ResourceStrings.getString(StringResourceIds.settings_canvas_long_press_map_action_map_only),DrawableRes.atk_toolkit_widget_check_on_24).setEnabled(false)
					: 												  di.addItem(1, ResourceStrings.getString(StringResourceIds.settings_canvas_long_press_map_action_map_only),DrawableRes.atk_toolkit_widget_check_off_24).setEnabled(false);
			final ListItem hresMapUpEntry = 	hresMapUp   ? di.addItem(2, hresMapDesc + " (+)",DrawableRes.atk_toolkit_widget_check_on_24).setEnabled(false)
					: 											   di.addItem(2, hresMapDesc + " (+)",DrawableRes.atk_toolkit_widget_check_off_24).setEnabled(false);
			final ListItem hresMapDownEntry = hresMapDown   ? di.addItem(4, hresMapDesc + " (-)",DrawableRes.atk_toolkit_widget_check_on_24).setEnabled(false)
					: 											          di.addItem(4, hresMapDesc + " (-)",DrawableRes.atk_toolkit_widget_check_off_24).setEnabled(false);
			
			// Entries are captured as finals so the listener can change their icons after each
			// toggle.
			final ItemSelectListener action = new ItemSelectListener() {
				@Override
				public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int buttonIndex) {
					// Flags are re-read from _optCurrentIntValue on each selection instead of
					// using the values captured when the dialog opened.
					final boolean  map = (_optCurrentIntValue & 1) == 1;
					final boolean  hresMapUp = (_optCurrentIntValue & 2) == 2;
					final boolean hresMapDown = (_optCurrentIntValue & 4) == 4;
					if(buttonIndex == 1) {
						// Only the map bit changes; the two high-res bits are kept as they are.
						_doSetNewValues_UIT(!map, hresMapUp, hresMapDown);
						if(!map) mapEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_on_24));
						else mapEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
						} else if(buttonIndex == 2) {
							// Turning up on or off always clears down. Example: stored 5 (map and
							// down) becomes 1 | 2 = 3.
							_doSetNewValues_UIT(map, !hresMapUp, false);
							if(!hresMapUp) hresMapUpEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_on_24));
							else hresMapUpEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
							// The down icon is reset to unchecked to match the cleared bit.
							hresMapDownEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
							dialog.refresh(); // will put the other button as unchecked (...)
							} else if(buttonIndex == 4) {
								// Mirror of the up case: the up bit is cleared whenever down is
								// toggled.
								_doSetNewValues_UIT(map, false, !hresMapDown);
								if(!hresMapDown) hresMapDownEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_on_24));
								else hresMapDownEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
								hresMapUpEntry.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
								dialog.refresh(); // will put the other button as unchecked (...)
								}
					}
				};
			// Failures while building the dialog are logged in the catch below rather than thrown.
			di.show(action, getTitle());
		} catch(Throwable th) {
			AppLog.logSilentException(this, th, "onClick");
			}
		}
	
	// ==============================================================================================
	
	public mbLongPressMapActionPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		}
	
	public mbLongPressMapActionPreference(Context context) {
		super(context);
		}
	}
