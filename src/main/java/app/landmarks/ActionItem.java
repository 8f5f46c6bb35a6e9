/*
 * Explorer entry that hands both its click and its icon state to an ItemActionHandler, which
 * decides what selecting it does and whether it shows as active.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ActionItem extends ExplorerEntry {
  private final ItemActionHandler handler;

  public ActionItem(final CharSequence code, final CharSequence text, final ItemActionHandler handler) {
    this(0, code, text, handler);
  }

  public ActionItem(final int index, final CharSequence code, final CharSequence text, final ItemActionHandler handler) {
    super(index, code, text, null);
    this.handler = handler;
  }

  @Override
  public Drawable getIcon() {
    // The dot marks an active item; inactive items get no icon.
    return this.handler.isActive(this) ? ResourceHelper.getDrawable(DrawableIds.app_action_dot_24) : null;
  }

  @Override
  public void notifyClick() {
    this.handler.onSelected(this);
  }
}
