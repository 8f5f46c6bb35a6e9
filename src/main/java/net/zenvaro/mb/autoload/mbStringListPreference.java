/*
 * Shows the preference's entries in an action dialog and stores the matching entry value as the
 * string id, with no default. Item ids are array positions, so a pick at position i stores
 * entryValues[i]. Rows whose value equals the current id are bold.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.ActionDialog;
import app.landmarks.AppLog;
import app.landmarks.ClickListener;
import app.landmarks.StringIdPreference;
import app.landmarks.StringUtils;

public class mbStringListPreference extends StringIdPreference
{
  public mbStringListPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public mbStringListPreference(Context context)
  {
    super(context);
  }

  @Override
  protected String _doGetDefaultStringIdOpt()
  {
    return null;
  }

  @Override
  protected void onClick()
  {
    try
    {
      final CharSequence[] entries = getEntries();
      final CharSequence[] entryValues = getEntryValues();

      ClickListener listener = new ClickListener()
      {
        @Override
        public void onClick_UIT(Object dialog, int index)
        {
          // The index is used directly as an array position, matching the ids given to addItem in
          // the loop below.
          String newValue = StringUtils.asString(entryValues[index]);
          _doSetNewStringId_UIT(newValue);
        }
      };

      ActionDialog dialog = new ActionDialog(getContext());
      dialog.setStyle(3);
      dialog.setCancelButton();

      // The loop reads entryValues[i] for each entry, so entryValues must be at least as long as
      // entries; otherwise the exception is only logged and no dialog is shown.
      for (int i = 0; i < entries.length; i++)
      {
        dialog.addItem(i, entries[i], 0, listener).setBold(StringUtils.equalsNullSafe(_optCurrentStringId, StringUtils.asString(entryValues[i])));
      }

      dialog.show(getTitle());
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "onClick");
    }
  }
}
