/*
 * Builds the drawer's view sources: an optional title, then for each storage partition a mount row
 * followed by an indented level-1 group of that mount's child folders. All child items share one
 * ActionItemHandlerAdapter, so their selection and active checks go to the same
 * ItemSelectionHandler that receives the mount row's clicks.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

public class DrawerItemFactory {
  private final Context      context;
  private final StorageIndex source;
  private final boolean rootDrawerOption;

  public DrawerItemFactory(final Context context, final StorageIndex aggregator, final boolean rootDrawerOption) {
    this.context = context;
    this.source = aggregator;
    this.rootDrawerOption = rootDrawerOption;
  }

  public ViewSource[] buildItems(final CellBuilder factory, final ItemSelectionHandler listener, final CharSequence title) {
    final ItemActionHandler actionHandler = new ActionItemHandlerAdapter(listener);
    final ArrayList sources = new ArrayList();
    if (title != null) {
      sources.add(new StaticViewSource(new DrawerTitleView(this.context, title)));
    }
    final Iterable mounts = this.source.getPartitions();
    for (final Object element : mounts) {
      final MountPoint item = (MountPoint) element;
      // Unless rootDrawerOption is set, a mount whose path is exactly "/" gets neither a row nor a
      // group.
      if (!this.rootDrawerOption) {
        if ("/".equals(item.getPath())) { // skip the root filesystem mount
          continue;
        }
      }
      final ItemClickListener2 clickListener = new ItemClickListener2(this, listener, item);
      sources.add(new StaticViewSource(new ExplorerDrawerRow(this.context, item, listener), clickListener));
      
      final IndentedListItem content = new IndentedListItem(factory, 1);
      final ArrayList options = buildOptions(this.source, item, actionHandler);
      for (final Object element2 : options) {
        content.addItem((ExplorerEntry) element2);
      }
      // The group is added even when the mount has no children, in which case it is empty.
      sources.add(content);
    }
    return (ViewSource[]) sources.toArray(new ViewSource[sources.size()]);
  }

  private ArrayList buildOptions(final StorageIndex recognizer, final MountPoint item, final ItemActionHandler actionHandler) {
    final ArrayList result = new ArrayList();
    final ArrayList children = item.getChildren();
    for (final Object element : children) {
      final FileEntry dir = (FileEntry) element;
      final CharSequence baseLabel = recognizer.getLabel(dir);
      final CharSequence title = StorageInfo.stripMountPath(item, dir.getNormalizedPath());
      // The recognizer's label becomes the item's code and the folder path relative to the mount
      // its text; bind is given the folder, and the adapter reads a FileEntry back with
      // getAs(FileEntry.class).
      final ActionItem action = new ActionItem(baseLabel, title, actionHandler);
      result.add((ExplorerEntry) action.bind(ActionItem.class, dir));
    }
    return result;
  }
}
