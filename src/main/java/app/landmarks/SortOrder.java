/*
 * Holds one sort mode for offline maps and landmark lists and builds the sort menu for it. Mode 1
 * sorts by name, mode 2 by scale, and 0 or any other value also sorts by scale. The mode persists
 * as an int under "Maps_Expl_Sort" through load and save, or as a string through getDefaultOrder
 * and setOrder. Both forms share the same field.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortOrder {
  public static final NameComparator NAME_COMPARATOR = new NameComparator();
  public static final SizeComparator SIZE_COMPARATOR = new SizeComparator();
  /**
   * Any int is accepted from prefs or setOrder; sortItems treats unknown values like 0.
   */
  private int sortMode = 0;

  public void setSortMode(int mode) {
    sortMode = mode;
  }

  public int getSortMode() {
    return sortMode;
  }

  public boolean isSortMode(int mode) {
    return mode == sortMode;
  }

  public void sortItems(ArrayList maps) {
    switch (sortMode) {
      case 1:
        Collections.sort(maps, NAME_COMPARATOR);
        break;

      case 2:
        Collections.sort(maps, SIZE_COMPARATOR);
        break;

      default:
        // Unknown modes, such as 7 restored from prefs, also reach this branch.
        Collections.sort(maps, SIZE_COMPARATOR);
    }
  }

  protected int getSortIconRes(boolean selected) {
    return (selected) ? DrawableRes.atk_toolkit_widget_ratio_on_24 : DrawableRes.atk_toolkit_widget_ratio_off_24;
  }

  public void addSortMenu(ActionDialog dialog, Task task, boolean includeTitle) {
    final SortClickListener listener = new SortClickListener(this, task);
    // Group id 101. When no title is wanted, 0 is passed in place of the title id.
    final MenuItems items = new MenuItems(includeTitle ? StringResourceIds.core_explorer_context_group_sort_title : 0,
        101);
    // Each option shows the on icon only for the current mode. Every click goes to one
    // SortClickListener, which updates the mode and runs the task.
    items.addItem(StringResourceIds.maps_onboard_explorer_group_inbounds, getSortIconRes(isSortMode(0)), listener);
    items.addItem(StringResourceIds.atk_metadata_name, getSortIconRes(isSortMode(1)), listener);
    items.addItem(StringResourceIds.atk_metadata_mapping_scale, getSortIconRes(isSortMode(2)), listener);
    dialog.addItems(items);
  }

  public void load(PrefStore prefs) {
    this.sortMode = prefs.getInt("Maps_Expl_Sort", this.sortMode);
  }

  public void save(PrefStore prefs) {
    prefs.putInt("Maps_Expl_Sort", this.sortMode);
  }

  /** The current mode as stored under "Lds_Side_Sort"; also the fallback when nothing is stored. */
  public String getDefaultOrder() {
    return String.valueOf(sortMode);
  }

  public void setOrder(String order) {
    try {
      // Only numeric strings change the mode: "2" sets scale order, while "name" is ignored.
      sortMode = Integer.parseInt(order);
    } catch (NumberFormatException e) {
      // keeps the current mode
    }
  }

  /**
   * The side view's landmark list in this mode: mode 1 lists the items by title, ignoring case;
   * the other modes keep the source order.
   */
  public ExplorerDataSource wrap(final ExplorerDataSource items) {
    if (sortMode != 1) {
      return items;
    }
    // Sorts row positions rather than rows. Titles "b", "A", "c" at positions 0, 1, 2 give the
    // order 1, 0, 2, which is passed to the ForwardingLayer along with the source.
    ArrayList order = new ArrayList();
    for (int i = 0; i < items.getCount(); i++) {
      order.add(Integer.valueOf(i));
    }
    Collections.sort(order, new Comparator() {
      @Override
      public int compare(Object a, Object b) {
        return String.valueOf(items.getItemTitle(((Integer) a).intValue()))
            .compareToIgnoreCase(String.valueOf(items.getItemTitle(((Integer) b).intValue())));
      }
    });
    int[] indexes = new int[order.size()];
    for (int i = 0; i < indexes.length; i++) {
      indexes[i] = ((Integer) order.get(i)).intValue();
    }
    return new ForwardingLayer(items, new IntIndexArray(indexes));
  }

  /** Grouped lists get the sort menu, as in the explorer. */
  public boolean contains(ExplorerDataSource items) {
    return items.isGrouped();
  }

  public void showMenu(Context context, ExplorerDataSource items, Task task) {
    ActionDialog dialog = new ActionDialog(context);
    dialog.setCancelButton();
    addSortMenu(dialog, task, false);
    // The listener is null because clicks are handled by the SortClickListener attached to each
    // option.
    dialog.show((ItemSelectListener) null, StringIds.core_explorer_context_group_sort_title);
  }
}
