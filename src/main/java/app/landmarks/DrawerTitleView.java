/*
 * Drawer section heading that shows its text upper-cased for the current locale, both when built
 * with a title and when bound to an ExplorerItem.
 */
package app.landmarks;

import android.content.Context;
import android.widget.TextView;

public class DrawerTitleView extends TextView implements TitleCellBinder {

  public DrawerTitleView(final Context context, final CharSequence title) {
    this(context);
    setText(StringUtils.upperCaseLocale(title));
  }

  public DrawerTitleView(final Context context) {
    super(context);
    Compat.setTextAppearance(this, LayoutIds.atk_explorer_drawer_title);
    Services.getRegistry().setPadding(this, 12, 20, 2, 8);
  }

  @Override
  public void bindTitle(final ExplorerItem drawer) {
    setText(StringUtils.upperCaseLocale(drawer.getTitle()));
  }
}
