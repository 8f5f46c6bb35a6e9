package app.landmarks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * A row whose check box mirrors the item's bold flag. A change is written back to the item and
 * runs its action.
 */
public class CheckableItemView extends ItemRow implements View.OnClickListener, View.OnKeyListener, CheckedChangeListener
{
  private ListItem item = null;
  private final AbstractCheckBox checkBox;

  public CheckableItemView(Context context)
  {
    super(context);

    // set title size.
    title.setTextSize(17.0f);
    title.setPadding(5, 12, 0, 12);

    checkBox = Services.getRegistry().createCheckBox(context);
    checkBox.setPadding(0, 0, 0, 0);
    checkBox.setOnCheckedChangeListener(this);
    Services.getRegistry().applyPadding(this, 10, 0, 5, 0);

    setOnClickListener(this);
    addView(checkBox, LayoutRules.WRAP);
  }

  @Override
  public void bind(ListItem item)
  {
    this.item = item;
    setTitle(item.getText());
    setIcon(item.getIcon());
    // Bold stands for the checked state.
    setChecked(item.isBold());
  }

  protected void setChecked(boolean checked)
  {
    if (checkBox.isChecked() != checked)
    {
      // The listener is detached while setting the state, so binding neither writes back to the
      // item nor fires its action.
      checkBox.setOnCheckedChangeListener(null);
      checkBox.setChecked(checked);
      checkBox.setOnCheckedChangeListener(this);
    }
  }

  ///////////////////////////////////////////////////////////////////////////

  /**
   * Callback when the item is clicked, but the click was not handled by a
   * children-view with its own on-click listener.
   */
  public void onClick(View view)
  {
    try
    {
      // Toggling goes through onCheckedChanged, which updates the item and calls its action.
      checkBox.setChecked(!checkBox.isChecked());
    }
    catch (Throwable ex)
    {
      AppLog.logSilentException(this, ex, "onClick");
    }
  }

  /**
   * Called when a hardware key is dispatched to a view. This allows listeners to
   * get a chance to respond before the target view.
   *
   * @param view    The view the key has been dispatched to.
   * @param keyCode The code for the physical key that was pressed
   * @param event   The KeyEvent object containing full information about
   *                the event.
   * @return True if the listener has consumed the event, false otherwise.
   */
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    return false;
  }

  /**
   * Called when the checked state of the check box changed; stores the state
   * in the item and calls the item's action.
   */
  @Override
  public void onCheckedChanged(AbstractCheckBox buttonView, boolean checked)
  {
    try
    {
      // item is null until bind. A change before that throws here and is only logged.
      item.setBold(checked);
      ClickListener callback = item.getAction();
      if (callback != null)
      {
        callback.onClick_UIT(item, item.getId());
      }
    }
    catch (Throwable ex)
    {
      AppLog.logSilentException(this, ex, "onCheckedChanged");
    }
  }
}
