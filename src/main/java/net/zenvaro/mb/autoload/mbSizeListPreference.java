/*
 * Keeps a size choice as the decimal text of one of five int constants, from 1 (very small) to 5
 * (very large), with "3" (medium) as the default. A click parses the stored text, with
 * DEFAULT_SIZE as the fallback, and opens the five-item chooser built by the static
 * doDisplayChooserMenu. Other code can also call that method with its own listener. The listener
 * saves whatever int the dialog reports, as decimal text.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.ActionDialog;
import app.landmarks.AppLog;
import app.landmarks.ClickListener;
import app.landmarks.IntParser;
import app.landmarks.ResourceStrings;
import app.landmarks.StringIdPreference;
import app.landmarks.StringResources;

public class mbSizeListPreference extends StringIdPreference
{
  public static final int SIZE_VERY_SMALL = 1;
  public static final int SIZE_SMALL = 2;
  public static final int SIZE_MEDIUM = 3;
  public static final int SIZE_LARGE = 4;
  public static final int SIZE_VERY_LARGE = 5;

  /**
   * Returned as the text "3" by _doGetDefaultStringIdOpt and passed as the parse fallback in
   * onClick.
   */
  public static final int DEFAULT_SIZE = SIZE_MEDIUM;

  public mbSizeListPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public mbSizeListPreference(Context context)
  {
    super(context);
  }

  @Override
  protected String _doGetDefaultStringIdOpt()
  {
    return Integer.toString(DEFAULT_SIZE);
  }

  /**
   * Items are added in ascending order, each with its SIZE_ constant as its id. Only the item
   * whose constant equals currentValue is bold, so a currentValue outside 1 to 5 leaves no item
   * bold.
   */
  public static void doDisplayChooserMenu(Context context, CharSequence title, int currentValue, ClickListener listener)
  {
    ActionDialog dialog = new ActionDialog(context);
    dialog.setStyle(3);
    dialog.setCancelButton();
    dialog.addItem(SIZE_VERY_SMALL, ResourceStrings.getString(StringResources.core_utils_size_very_small), 0, listener).setBold(currentValue == SIZE_VERY_SMALL);
    dialog.addItem(SIZE_SMALL, ResourceStrings.getString(StringResources.core_utils_size_small), 0, listener).setBold(currentValue == SIZE_SMALL);
    dialog.addItem(SIZE_MEDIUM, ResourceStrings.getString(StringResources.core_utils_size_medium), 0, listener).setBold(currentValue == SIZE_MEDIUM);
    dialog.addItem(SIZE_LARGE, ResourceStrings.getString(StringResources.core_utils_size_large), 0, listener).setBold(currentValue == SIZE_LARGE);
    dialog.addItem(SIZE_VERY_LARGE, ResourceStrings.getString(StringResources.core_utils_size_very_large), 0, listener).setBold(currentValue == SIZE_VERY_LARGE);
    dialog.show(title);
  }

  @Override
  protected void onClick()
  {
    try
    {
      ClickListener listener = new ClickListener()
      {
        @Override
        public void onClick_UIT(Object dialog, int index)
        {
          // The items carry the SIZE_ constants as ids, so when the dialog reports the item id,
          // choosing Large stores "4".
          _doSetNewStringId_UIT(Integer.toString(index));
        }
      };

      int currentSize = IntParser.parseIntBounded(_optCurrentStringId, DEFAULT_SIZE);
      doDisplayChooserMenu(getContext(), getTitle(), currentSize, listener);
    }
    catch (Throwable e)
    {
      AppLog.logSilentException(this, e, "onClick");
    }
  }
}
