package app.landmarks;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener
{
  private final ActionDialog dialog;
  private final ItemListAdapter adapter;

  public ItemClickListener(ActionDialog dialog, ItemListAdapter adapter)
  {
    this.dialog = dialog;
    this.adapter = adapter;
  }

  /**
   * Callback method to be invoked when an item in this AdapterView has
   * been clicked.
   *
   * @param parent   The AdapterView where the click happened.
   * @param view     The view within the AdapterView that was clicked (this
   *                 will be a view provided by the adapter)
   * @param position The position of the view in the adapter.
   * @param id       The row id of the item that was clicked.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Errors are logged and swallowed. The position maps to an entry through the adapter.
    try
    {
      ListItem item = adapter.getEntry(position);
      dialog.dispatchItemClick(item);
      // A disabled item leaves the dialog open, so its row is rebound to show any changes the
      // click made.
      if (!item.isEnabled() && view instanceof Bindable)
      {
        ((Bindable) view).bind(item);
      }
    }
    catch (Throwable ex)
    {
      AppLog.logSilentException(this, ex, "onItemClick");
    }
  }
}
