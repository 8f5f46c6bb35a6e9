/*
 * Builds a context menu by firing menuDisplayed with a fresh ActionSectionBuilder so listeners can
 * add items, then copies every section's items, in section order, into a list dialog.
 */
package app.landmarks;

import android.content.Context;

public class ContextMenuProvider implements PlaceMenu {
  private final MenuEvents menu = new MenuEvents();

  @Override
  public void close() {
    this.menu.close();
  }

  @Override
  public MenuEvents getEvents() {
    return this.menu;
  }

  @Override
  public boolean onCreateMenu(final Context context, final PlaceDescriptor descriptor) {
    final ListMenuDialog m = new ListMenuDialog(context);
    m.setClearSelection();
    m.setCancelButton();

    final ActionSectionBuilder s = buildMenu(context, descriptor);
    for (final Object element : s.getSections()) {
      final ActionSection section = (ActionSection) element;
      for (final Object element0 : section) {
        m.addItem((ListItem) element0);
      }
    }

    // showMessage is only called when some listener added an item; the result tells the caller
    // whether there was anything to show.
    final boolean hasItems = m.getItemCount() > 0;
    if (hasItems) {
      m.showMessage(StringResources.core_button_create);
    }
    return hasItems;
  }

  public ActionSectionBuilder buildMenu(final Context context, final PlaceDescriptor target) {
    final ActionSectionBuilder builder = createBuilder(context, target);
    EventDispatcher.fireEvent(this.menu.menuDisplayed, builder);
    return builder;
  }

  /**
   * Subclasses can override this to supply a different builder.
   */
  protected ActionSectionBuilder createBuilder(final Context context, final PlaceDescriptor target) {
    return new ActionSectionBuilder(context, target);
  }
}
