/*
 * Two-line drawer row: a title and a marquee description line, both padded 24 from the left.
 * bindGroupOpt fills it from an ExplorerGroup entry and indents both lines by the group's level
 * when the group is an IndentedListItem; reset clears the text and icon and hides the description.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DrawerCell extends BaseCellView {
  protected final TextView titleView;
  protected final TextView descriptionView;
  private final int baseIndent = 0;
  /**
   * Extra left padding per indent level.
   */
  private final int indentStep = 12;

  public DrawerCell(final Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    this.titleView = Services.getRegistry().createTextView(context, LayoutIds.atk_explorer_drawer_cell_title);
    Services.getRegistry().setPadding(this.titleView, 24, 0, 0, 0);

    this.descriptionView = Services.getRegistry().createTextView(context, LayoutIds.atk_explorer_drawer_cell_description);
    Services.getRegistry().setPadding(this.descriptionView, 24, 0, 0, 0);

    Services.getRegistry().setMarquee(this.descriptionView);
    addView(this.titleView, LayoutRules.FILL_WIDTH);
    addView(this.descriptionView, LayoutRules.FILL_WIDTH);

    Services.getRegistry().setPadding(this, 0, 4, 4, 6);
  }

  @Override
  protected void reset() {
    // Returns to the constructed padding and hides the description, so no text, icon or indent
    // from an earlier binding remains.
    super.reset();
    this.titleView.setText(null);
    Services.getRegistry().setIcon(this.titleView, /* icon */null, 0);
    Services.getRegistry().setPadding(this.titleView, 24, 0, 0, 0);
    this.descriptionView.setText(null);
    this.descriptionView.setVisibility(View.GONE);
    Services.getRegistry().setPadding(this.descriptionView, 24, 0, 0, 0);
  }

  @Override
  public void bindGroupOpt(final ViewSource group, final int index) {
    super.bindGroupOpt(group, index);
    // For groups other than ExplorerGroup only the base binding runs.
    if (group instanceof ExplorerGroup) {
      final ExplorerGroup list = (ExplorerGroup) group;
      bindItem(list, index);
    }
  }

  protected void bindItem(final ExplorerGroup item, final int index) {
    this.titleView.setText(item.getItemDescription(index));
    final CharSequence description = item.getItemTitle(index);
    // The second line only becomes visible when the item has a title; otherwise it stays hidden
    // from reset.
    if (description != null) {
      this.descriptionView.setText(description);
      this.descriptionView.setVisibility(View.VISIBLE);
    }

    final int indent = indentOf(item);
    final Drawable icon = item.getItemIcon(index);
    // With an icon the title starts at baseIndent, without one at 24. Example at level 1: icon
    // gives 0 + 12 = 12, no icon gives 24 + 12 = 36, and the description gets 36 either way.
    if (icon != null) {
      Services.getRegistry().setIcon(this.titleView, icon, 0);
      Services.getRegistry().setPadding(this.titleView, /* indent */this.baseIndent + indentStep * indent, 0, 0, 0);
    } else {
      Services.getRegistry().setPadding(this.titleView, /* indent */24 + indentStep * indent, 0, 0, 0);
    }
    Services.getRegistry().setPadding(this.descriptionView, /* indent */24 + indentStep * indent, 0, 0, 0);
  }

  private int indentOf(final ExplorerGroup content) {
    // Groups that are not IndentedListItem count as level 0, so they get no extra indent.
    return content instanceof IndentedListItem ? ((IndentedListItem) content).getLevel() : 0;
  }
}
