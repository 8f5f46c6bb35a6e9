/*
 * Lets the user pick a storage path and keeps it as a plain string value with no default, since
 * _doGetDefaultStringValue returns null. A click opens a StoragePathDialog seeded with the current
 * value. Only a positive-button press copies the dialog's selected path into the preference; any
 * other button leaves the stored value unchanged.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.AppLog;
import app.landmarks.ClickListener;
import app.landmarks.StoragePathDialog;
import app.landmarks.StringValuePreference;

public class mbStorageDevicePreference extends StringValuePreference
{
  public mbStorageDevicePreference(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public mbStorageDevicePreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public mbStorageDevicePreference(Context context)
  {
    super(context);
  }

  @Override
  protected String _doGetDefaultStringValue()
  {
    return null;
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
          if (which == Dialog.BUTTON_POSITIVE)
          {
            // The cast relies on the listener being handed the StoragePathDialog created below,
            // not some other dialog.
            StoragePathDialog fileDialog = (StoragePathDialog)dialog;
            String selectedPath = fileDialog.getSelectedPath();
            _doSetNewStringValue_UIT(selectedPath);
          }
        }
      };

      StoragePathDialog dialog = new StoragePathDialog(getContext(), _optCurrentStringValue, listener);
      dialog.show();
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "onClick");
    }
  }
}
