/*
 * Edits a zoom-controls mode (stored as "1" to "3", default "2") together with three boolean zoom
 * settings, all in one dialog. The three mode rows carry a ClickListener that stores the reported
 * int as the new id. Below a hint view, three check rows show booleans read from the default
 * SharedPreferences. These rows are toggled through an ItemSelectListener passed to show. Each
 * toggle reads the stored boolean, inverts it, saves it through SettingsSync and swaps the row's
 * check icon, so the row shows the new state at once.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import app.landmarks.ActionDialog;
import app.landmarks.AppLog;
import app.landmarks.ClickListener;
import app.landmarks.DrawableRes;
import app.landmarks.IntParser;
import app.landmarks.ItemSelectListener;
import app.landmarks.ListItem;
import app.landmarks.MbStringIds;
import app.landmarks.ProductChecks;
import app.landmarks.ResourceHelper;
import app.landmarks.ResourceStrings;
import app.landmarks.Services;
import app.landmarks.SettingsSync;
import app.landmarks.StringIdPreference;
import app.landmarks.StringResourceIds;
import app.landmarks.StyleRes;

public class mbZoomControlsPreference extends StringIdPreference
{
  /**
   * Mode values are saved as decimal text in the string id; DEFAULT_ZOOM_CONTROLS selects the
   * buttons mode.
   */
  public static final int ZOOM_CONTROLS_NONE = 1;
  public static final int ZOOM_CONTROLS_BUTTONS = 2;
  public static final int ZOOM_CONTROLS_ALL = 3;


  /**
   * Keys under which the boolean settings are read and saved; each is paired with a DEFAULT_
   * constant used when the key is absent.
   */
  public static final String PREF_NAME_ZOOM_VOLUME_KEYS = "Canvas_Volume_Zoom";
  public static final String PREF_NAME_ZOOM_LOCK_LEVELS = "Canvas_Lock_Zoom";
  public static final String PREF_NAME_ZOOM_LONG_PRESS = "Zoom_Ctrl_LngPress";
  public static final String PREF_NAME_ZOOM_CONTROLS = "Zoom_Ctrl_Type";

  public static final boolean DEFAULT_ZOOM_VOLUME_KEYS = true;
  /**
   * Computed once when the class initialises: true unless ProductChecks.isProductAi() returns
   * true.
   */
  public static final boolean DEFAULT_ZOOM_LOCK_LEVELS = !ProductChecks.isProductAi();
  public static final boolean DEFAULT_ZOOM_LONG_PRESS = false;

  public static final int DEFAULT_ZOOM_CONTROLS = ZOOM_CONTROLS_BUTTONS;

  public mbZoomControlsPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public mbZoomControlsPreference(Context context)
  {
    super(context);
  }

  @Override
  protected String _doGetDefaultStringIdOpt()
  {
    return Integer.toString(DEFAULT_ZOOM_CONTROLS);
  }

  /**
   * Saves first, then sets the row icon to check_on or check_off, so the icon always matches the
   * value just written.
   */
  final void _doSetNewValue(ListItem item, String keyName, boolean newValue)
  {
    SettingsSync.saveSystemSetting(getContext().getApplicationContext(), keyName, newValue);

    if (newValue)
    {
      item.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_on_24));
    }
    else
    {
      item.setIcon(ResourceHelper.getDrawable(DrawableRes.atk_toolkit_widget_check_off_24));
    }
  }

  /**
   * Reads the application's default SharedPreferences; a key that was never written yields
   * defValue.
   */
  final boolean _doGetValue(String keyName, boolean defValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).getBoolean(keyName, defValue);
  }

  @Override
  protected void onClick()
  {
    try
    {
      ClickListener listener = new ClickListener()
      {
        @Override
        public void onClick_UIT(Object dialog, int which)
        {
          // The mode rows are added with ZOOM_CONTROLS_ ids, so when the dialog passes the item id
          // as which, the stored text is "1", "2" or "3".
          _doSetNewStringId_UIT(Integer.toString(which));
        }
      };

      ItemSelectListener selectListener = new ItemSelectListener()
      {
        @Override
        public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id)
        {
          // Each branch inverts the stored value. For example, with volume keys stored as true,
          // newValue is false, false is saved and the row gets the check_off icon. Any id other
          // than the three check rows changes nothing.
          boolean newValue;
          if (id == StringResourceIds.settings_canvas_zoom_type_volume_keys)
          {
            newValue = !_doGetValue(PREF_NAME_ZOOM_VOLUME_KEYS, DEFAULT_ZOOM_VOLUME_KEYS);
            _doSetNewValue(item, PREF_NAME_ZOOM_VOLUME_KEYS, newValue);
          }
          else if (id == StringResourceIds.settings_canvas_zoom_type_adjust_zoom)
          {
            newValue = !_doGetValue(PREF_NAME_ZOOM_LOCK_LEVELS, DEFAULT_ZOOM_LOCK_LEVELS);
            _doSetNewValue(item, PREF_NAME_ZOOM_LOCK_LEVELS, newValue);
          }
          else if (id == StringResourceIds.settings_canvas_zoom_type_long_press)
          {
            newValue = !_doGetValue(PREF_NAME_ZOOM_LONG_PRESS, DEFAULT_ZOOM_LONG_PRESS);
            _doSetNewValue(item, PREF_NAME_ZOOM_LONG_PRESS, newValue);
          }
        }
      };

      // DEFAULT_ZOOM_CONTROLS is passed as the fallback for the parse.
      int currentZoomType = IntParser.parseIntOrDefault(_optCurrentStringId, DEFAULT_ZOOM_CONTROLS);

      ActionDialog dialog = new ActionDialog(getContext());
      dialog.setOkButton();

      // Only the mode row equal to currentZoomType gets the ratio_on icon and bold text. With "3"
      // stored, All is marked and None and Buttons get ratio_off; a value outside 1 to 3 marks no
      // row.
      if (currentZoomType == ZOOM_CONTROLS_NONE)
      {
        dialog.addItem(ZOOM_CONTROLS_NONE, ResourceStrings.getString(StringResourceIds.core_button_none), DrawableRes.atk_toolkit_widget_ratio_on_24, listener).setBold(true);
      }
      else
      {
        dialog.addItem(ZOOM_CONTROLS_NONE, ResourceStrings.getString(StringResourceIds.core_button_none), DrawableRes.atk_toolkit_widget_ratio_off_24, listener);
      }

      if (currentZoomType == ZOOM_CONTROLS_BUTTONS)
      {
        dialog.addItem(ZOOM_CONTROLS_BUTTONS, ResourceStrings.getString(StringResourceIds.settings_canvas_zoom_type_mode_buttons), DrawableRes.atk_toolkit_widget_ratio_on_24, listener).setBold(true);
      }
      else
      {
        dialog.addItem(ZOOM_CONTROLS_BUTTONS, ResourceStrings.getString(StringResourceIds.settings_canvas_zoom_type_mode_buttons), DrawableRes.atk_toolkit_widget_ratio_off_24, listener);
      }

      if (currentZoomType == ZOOM_CONTROLS_ALL)
      {
        dialog.addItem(ZOOM_CONTROLS_ALL, ResourceStrings.getString(StringResourceIds.settings_canvas_zoom_type_mode_all), DrawableRes.atk_toolkit_widget_ratio_on_24, listener).setBold(true);
      }
      else
      {
        dialog.addItem(ZOOM_CONTROLS_ALL, ResourceStrings.getString(StringResourceIds.settings_canvas_zoom_type_mode_all), DrawableRes.atk_toolkit_widget_ratio_off_24, listener);
      }

      dialog.addEmptyHeader();

      // Shortcuts hint: text view with a tinted, scaled information icon on the left
      TextView shortcutsView = (TextView) Services.getRegistry().setPadding(
        Services.getRegistry().setStartDrawable(
          Services.getRegistry().createTextView(
            getContext(),
            MbStringIds.mb_navigation_menu_information, ResourceStrings.getString(StringResourceIds.settings_canvas_zoom_type_shortcuts_s)),
          ActionDrawables.scale(DrawableFactory.tint(DrawableRes.atk_dialog_icon_information_24, ResourceHelper.getColor(StyleRes.atk_framework_information)), 0.6f), 0),
        32, 0, 6, 0);

      // The hint view sits between the mode rows and the check rows.
      dialog.addView(shortcutsView);

      // Check rows are built from the stored booleans when the dialog opens and are added with
      // setEnabled(false). In this code their icons change afterwards only through _doSetNewValue
      // in selectListener.
      if (_doGetValue(PREF_NAME_ZOOM_VOLUME_KEYS, DEFAULT_ZOOM_VOLUME_KEYS))
      {
        dialog.addItem(StringResourceIds.settings_canvas_zoom_type_volume_keys, DrawableRes.atk_toolkit_widget_check_on_24).setEnabled(false);
      }
      else
      {
        dialog.addItem(StringResourceIds.settings_canvas_zoom_type_volume_keys, DrawableRes.atk_toolkit_widget_check_off_24).setEnabled(false);
      }

      if (_doGetValue(PREF_NAME_ZOOM_LOCK_LEVELS, DEFAULT_ZOOM_LOCK_LEVELS))
      {
        dialog.addItem(StringResourceIds.settings_canvas_zoom_type_adjust_zoom, DrawableRes.atk_toolkit_widget_check_on_24).setEnabled(false);
      }
      else
      {
        dialog.addItem(StringResourceIds.settings_canvas_zoom_type_adjust_zoom, DrawableRes.atk_toolkit_widget_check_off_24).setEnabled(false);
      }

      if (_doGetValue(PREF_NAME_ZOOM_LONG_PRESS, DEFAULT_ZOOM_LONG_PRESS))
      {
        dialog.addItem(StringResourceIds.settings_canvas_zoom_type_long_press, DrawableRes.atk_toolkit_widget_check_on_24).setEnabled(false);
      }
      else
      {
        dialog.addItem(StringResourceIds.settings_canvas_zoom_type_long_press, DrawableRes.atk_toolkit_widget_check_off_24).setEnabled(false);
      }

      // selectListener is handed over only here, while the mode rows already carry their own
      // listener from addItem.
      dialog.show(selectListener, getTitle());
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "onClick");
    }
  }
}
