/*
 * Builds and shows a list dialog of ListItem rows with up to three buttons. Items and header views
 * go into one weight-sorted PriorityList, which show passes as is to an adapter chosen by style,
 * so later changes to it appear after refresh. show builds the dialog and applies the bold-based
 * selection rules before the list view is attached. Row taps come back through dispatchItemClick
 * and button taps through onClick. A static timestamp shared by all instances limits show to once
 * per 500 ms, and dismiss resets it.
 */
package app.landmarks;

import java.util.ArrayList;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Iterator;

public class ActionDialog extends ObjectHolder implements DialogInterface.OnClickListener
{
  /**
   * Shared by every instance, so a show on one dialog blocks a show on any other for the next 500
   * ms; 0 means no wait.
   */
  protected static long lastDisplayTime = 0;

  /**
   * Kept ordered by weight through insertSorted and handed unchanged to the adapter built in
   * createAdapter.
   */
  protected final PriorityList<ListItem> items = new PriorityList<ListItem>();
  protected final Context context;
  /**
   * Read by createAdapter: 0 plain rows, 1 rows with a description, 2 check boxes, 3 sections; any
   * other value falls back to plain rows.
   */
  protected int style = 0;
  /**
   * Passed to setColor for items added through addItem(ListItem) whose color is still 0; views
   * added through addView never receive it.
   */
  protected int defaultFlags = 0;

  protected ItemSelectListener itemSelectListener = null;
  protected ListAdapter listAdapter = null;
  protected DialogWrapper dialog = null;
  protected ItemListAdapter adapter = null;

  protected boolean selectFirst = false;
  protected boolean clearSelection = false;

  protected int neutralLabelId = 0;
  protected CharSequence neutralText = null;
  protected ClickListener neutralListener = null;

  protected int positiveLabelId = 0;
  protected CharSequence positiveText = null;
  protected ClickListener positiveListener = null;

  protected int negativeLabelId = 0;
  protected CharSequence negativeText = null;
  protected ClickListener negativeListener = null;

  protected DialogInterface.OnCancelListener cancelListener = null;

  private boolean noFocus = false;

  public ActionDialog(Context context)
  {
    this.context = context;
  }

  public Context getContext()
  {
    return context;
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener listener)
  {
    cancelListener = listener;
  }

  /**
   * The OK string id doubles as the label id, which makes the button appear; with a null listener
   * onClick runs no callback for it.
   */
  public void setOkButton()
  {
    positiveLabelId = StringResources.core_button_ok;
    positiveText = ResourceStrings.getString(StringResources.core_button_ok);
    positiveListener = null;
  }

  /**
   * A zero labelId hides the button, because createDialog and onClick both test the id; the same
   * id is what the listener receives.
   */
  public void setPositiveButton(int labelId, ClickListener listener)
  {
    positiveLabelId = labelId;
    positiveText = ResourceStrings.getString(labelId);
    positiveListener = listener;
  }

  public void setPositiveButton(int labelId, CharSequence text, ClickListener listener)
  {
    positiveLabelId = labelId;
    positiveText = text;
    positiveListener = listener;
  }

  public void setCancelButton()
  {
    negativeLabelId = StringResources.core_button_cancel;
    negativeText = ResourceStrings.getString(StringResources.core_button_cancel);
    negativeListener = null;
  }

  public void setNeutralButton(int labelId, ClickListener listener)
  {
    neutralLabelId = labelId;
    neutralText = ResourceStrings.getString(labelId);
    neutralListener = listener;
  }

  public void setNeutralButton(int labelId, CharSequence text, ClickListener listener)
  {
    neutralLabelId = labelId;
    neutralText = text;
    neutralListener = listener;
  }

  /**
   * Don't select an item on display.
   * Clears item selection if selected.
   */
  public void setClearSelection()
  {
    selectFirst = false;
    clearSelection = true;
  }

  /**
   * Select the first item on display.
   */
  public void setSelectFirst()
  {
    selectFirst = true;
    clearSelection = false;
  }

  public ItemSelectListener getItemSelectListener()
  {
    return itemSelectListener;
  }

  public int getItemCount()
  {
    return items.size();
  }

  public ListItem addItem(int id)
  {
    return addItem(id, ResourceStrings.getString(id), 0, false, 50, null);
  }

  public ListItem addItem(int id, int icon)
  {
    return addItem(id, ResourceStrings.getString(id), icon, false, 50, null);
  }

  public ListItem addItem(int id, int icon, int priority)
  {
    return addItem(id, ResourceStrings.getString(id), icon, false, priority, null);
  }

  public ListItem addItem(int id, int icon, ClickListener action)
  {
    return addItem(id, ResourceStrings.getString(id), icon, false, 50, action);
  }

  public ListItem addItem(int id, int icon, int priority, ClickListener action)
  {
    return addItem(id, ResourceStrings.getString(id), icon, false, priority, action);
  }

  public ListItem addItem(int id, CharSequence text)
  {
    return addItem(id, text, 0, false, 50, null);
  }

  public ListItem addItem(int id, CharSequence text, int icon)
  {
    return addItem(id, text, icon, false, 50, null);
  }

  public ListItem addItem(int id, CharSequence text, int icon, int priority)
  {
    return addItem(id, text, icon, false, priority, null);
  }

  public ListItem addItem(int id, CharSequence text, int icon, ClickListener action)
  {
    return addItem(id, text, icon, false, 50, action);
  }

  public ListItem addItem(int id, CharSequence text, int icon, int priority, ClickListener action)
  {
    return addItem(id, text, icon, false, priority, action);
  }

  public ListItem addItem(int id, CharSequence text, int icon, boolean bold)
  {
    return addItem(id, text, icon, bold, 50, null);
  }

  public ListItem addItem(int id, CharSequence text, int icon, boolean bold, int priority, ClickListener action)
  {
    ListItem item = new ListItem(id, text, ResourceHelper.getDrawable(icon), action).setWeight(priority);
    item.setBold(bold);
    addItem(item);
    return item;
  }

  public ListItem addView(View view)
  {
    return addView(view, 50);
  }

  public ListItem addView(View view, int priority)
  {
    ListItem item = new ListItem(view).setWeight(priority);
    items.insertSorted(item);
    return item;
  }

  /**
   * Every addItem overload ends here; an item's own nonzero color wins over defaultFlags.
   */
  public ListItem addItem(ListItem item)
  {
    if (defaultFlags != 0 && item.getColor() == 0)
    {
      item.setColor(defaultFlags);
    }
    items.insertSorted(item);
    return item;
  }

  /**
   * Each member's weight is its priority plus delaySeconds × 1000, so groups sort as blocks. With
   * delaySeconds 1, the MenuItems default, an item of priority 50 gets weight 1050, while items
   * added straight to the dialog keep weight 50. An empty group adds nothing, not even its header.
   */
  public void addItems(MenuItems menuItems)
  {
    if (menuItems.size() > 0)
    {
      int delay = menuItems.getDelaySeconds() * 1000; // priority offset of this group
      int flags = menuItems.getFlags();

      // add header
      if (menuItems.getText() != null)
      {
        // The header's weight is the bare offset, so with non-negative item priorities it has the
        // lowest weight in its group.
        addView(new GroupHeader(context, menuItems.getText(), flags), delay);
      }

      // adjust priority and insert into list of items
      for (ListItem item : (Iterable<ListItem>) (Iterable) menuItems)
      {
        // Group flags override defaultFlags but never an item's own nonzero color.
        if (flags != 0 && item.getColor() == 0)
        {
          item.setColor(flags);
        }
        items.insertSorted(item.setWeight(item.getPriority() + delay));
      }
    }
  }

  public void addEmptyHeader()
  {
    addView(new GroupHeader(context, null, 0));
  }

  public ActionDialog setDefaultFlags(int flags)
  {
    defaultFlags = flags;
    return this;
  }

  public void setStyle(int style)
  {
    this.style = style;
  }

  public void show()
  {
    show((ItemSelectListener) null, (CharSequence) null);
  }

  public void showMessage(int messageId)
  {
    show((ItemSelectListener) null, (CharSequence) ResourceStrings.getString(messageId));
  }

  public void show(CharSequence title)
  {
    show((ItemSelectListener) null, title);
  }

  public void show(ItemSelectListener listener)
  {
    show(listener, null);
  }

  public void show(ItemSelectListener listener, int titleId)
  {
    show(listener, ResourceStrings.getString(titleId));
  }

  /**
   * Builds the adapter and dialog only while dialog is null and at least 500 ms have passed since
   * the last show; otherwise the request is only logged. For example, a second call 200 ms after
   * the first logs a delay of 200ms and shows nothing. The listener receives taps on rows that
   * have no action of their own.
   */
  public void show(ItemSelectListener listener, CharSequence title)
  {
    long dt = System.currentTimeMillis() - lastDisplayTime;
    if (dialog == null && dt >= 500) // ignore display requests within 500 ms of the last one
    {
      itemSelectListener = listener;
      adapter = createAdapter();
      dialog = createDialog(title, adapter);
      dialog.show();
      // Clearing these window flags after show lets the dialog window take focus and use the input
      // method.
      if (noFocus)
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      // Stamped after the dialog is shown, so the 500 ms wait counts from display time.
      lastDisplayTime = System.currentTimeMillis();
    }
    else
    {
      AppLog.logSilentConcern(this, "display", "display canceled (last display delay: "+dt+"ms)");
    }
  }

  public void dismiss()
  {
    if (dialog != null)
    {
      dialog.dismiss();
    }
    // Reset to 0 even when no dialog exists, so the next show on any instance is not held back.
    lastDisplayTime = 0;
  }

  /**
   * Has an effect only after show has created the adapter; call it after changing items while the
   * dialog is displayed.
   */
  public void refresh()
  {
    if (adapter != null)
    {
      adapter.notifyChanged();
    }
  }

  /**
   * Each button is added only when its label id is nonzero, and all of them route to onClick here.
   * applySelection runs before the adapter is attached, so the first bind already sees the
   * adjusted bold flags.
   */
  protected DialogWrapper createDialog(CharSequence title, ItemListAdapter adapter)
  {
    DialogBuilder builder = new DialogBuilder(context);

    if (title != null)
    {
      builder.setTitle(title);
    }
    if (positiveLabelId != 0)
    {
      builder.setPositiveButton(positiveText, this);
    }
    if (negativeLabelId != 0)
    {
      builder.setNegativeButton(negativeText, this);
    }
    if (neutralLabelId != 0)
    {
      builder.setNeutralButton(neutralText, this);
    }
    if (cancelListener != null)
    {
      builder.setOnCancelListener(cancelListener);
    }

    applySelection();

    ListView view = Services.getRegistry().newListView(context);
    view.setAdapter(adapter);
    // ItemClickListener looks up the entry by position and passes it to dispatchItemClick.
    view.setOnItemClickListener(new ItemClickListener(this, adapter));
    Services.getRegistry().setPaddingEdges(view, 0, 8, 0, 8);
    builder.setCustomView(view);

    return builder.create();
  }

  protected ItemListAdapter createAdapter()
  {
    return
        style == 0 ? new ItemListAdapter(context, items) :
            style == 1 ? new DescriptionAdapter(context, items) :
                style == 3 ? new SectionedAdapter(context, (ArrayList) items) :
                    style == 2 ? new CheckableAdapter(context, items) :
                        new ItemListAdapter(context, items);
  }

  /**
   * Bold marks the selected row. With selectFirst, the first item in sorted order is made bold
   * only when no item is bold yet. With clearSelection, every item loses bold. With neither flag,
   * or an empty list, nothing changes; the two setters keep at most one flag on.
   */
  protected void applySelection()
  {
    if (items.size() != 0)
    {
      if (selectFirst)
      {
        boolean selected = false;
        for (ListItem item : (Iterable<ListItem>) (Iterable) items)
        {
          if (item.isBold())
          {
            selected = true;
            break;
          }
        }

        if (!selected) // select first set to bold
        {
          items.get(0).setBold(true);
        }
      }
      else if (clearSelection)
      {
        for (ListItem item : (Iterable<ListItem>) (Iterable) items)
        {
          item.setBold(false);
        }
      }
    }
  }

  /**
   * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
   */
  public void onClick(DialogInterface dialog, int which)
  {
    // A button reaches its listener only if its label id is nonzero; an exception from a listener
    // is logged and swallowed, so it does not propagate out of the click.
    try
    {
      if (which == DialogInterface.BUTTON_NEUTRAL && neutralLabelId != 0)
      {
        if (neutralListener != null)
        {
          neutralListener.onClick_UIT(this, neutralLabelId);
        }
      }
      else if (which == DialogInterface.BUTTON_POSITIVE && positiveLabelId != 0)
      {
        if (positiveListener != null)
        {
          positiveListener.onClick_UIT(this, positiveLabelId);
        }
      }
      else if (which == DialogInterface.BUTTON_NEGATIVE && negativeLabelId != 0)
      {
        if (negativeListener != null)
        {
          negativeListener.onClick_UIT(this, negativeLabelId);
        }
      }
    }
    catch (Throwable ex)
    {
      AppLog.logSilentException(this, ex, "onClick");
    }
  }

  /**
   * An item's own action takes precedence, and the dialog-wide listener is called only for items
   * without one. Enabled items then close the dialog. Disabled ones leave it open, and
   * ItemClickListener rebinds their row if it is Bindable.
   */
  public void dispatchItemClick(ListItem item)
  {
    // call item callback or the default callback.
    ClickListener action = item.getAction();
    if (action != null)
    {
      action.onClick_UIT(item, item.getId());
    }
    else if (itemSelectListener != null)
    {
      itemSelectListener.onItemSelected_UIT(this, item, item.getId());
    }

    // dismiss dialog if item is enabled.
    if (item.isEnabled())
    {
      dismiss();
    }
  }
}
