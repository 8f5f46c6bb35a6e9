/*
 * Drawer row for one mount point: the title shows the mount's description, the second line its
 * path, and an added progress bar its space usage. On binding it ignores the group's content and
 * shows its own mount, adding the active dot when the selection handler can handle the mount's
 * file.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;

public class ExplorerDrawerRow extends DrawerCell {
  private final MountPoint         item;
  private final ItemSelectionHandler listener;
  private final int                position = 0;
  
  public ExplorerDrawerRow(final Context context, final MountPoint item, final ItemSelectionHandler listener) {
    super(context);
    this.listener = listener;
    this.item = item;

    setGravity(Gravity.BOTTOM);
    Services.getRegistry().setPadding(this.titleView, 24, 0, 0, 0);
    Services.getRegistry().setPadding(this.descriptionView, 24, 0, 0, 0);

    final StorageStats spaceUsage = item.getInfo();
    final ProgressBarView progress = new ProgressBarView(context, item.getPath(), spaceUsage);
    addView((ProgressBarView) Services.getRegistry().setPadding(progress, /* indent */24, 0, 10, 0), LayoutRules.FILL_WIDTH);
  }

  @Override
  protected void reset() {
    // Unlike DrawerCell.reset this does not call super and leaves the description's visibility and
    // padding untouched.
    this.groupOpt = null;
    this.indexInGroupOpt = 0;
    this.titleView.setText(null);
    this.descriptionView.setText(null);
    Services.getRegistry().setIcon(this.titleView, /* icon */null, 0);
    Services.getRegistry().setPadding(this.titleView, 24, 0, 0, 0);
  }

  @Override
  public void bindGroupOpt(final ViewSource group, final int index) {
    reset();
    this.groupOpt = group;
    this.indexInGroupOpt = index;

    // The first row gets a smaller top padding (2) than later ones (14).
    if (index == 0) {
      Services.getRegistry().setPadding(this, 0, 2, 2, 8);
    } else {
      Services.getRegistry().setPadding(this, 0, 14, 2, 8);
    }

    // name 
    this.titleView.setText(StorageInfo.describe(this.item));
    // path
    this.descriptionView.setText(this.item.getPath());
    if (this.listener.canHandle(this.item.getFile())) {
      // With the dot icon shown, the title drops its left padding.
      Services.getRegistry().setPadding(this.titleView, 0, 0, 0, 0);
      Services.getRegistry().setIcon(this.titleView, ResourceHelper.getDrawable(DrawableIds.app_action_dot_24), 0);
    }
  }
}
