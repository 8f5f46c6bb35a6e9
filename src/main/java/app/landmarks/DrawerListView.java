/*
 * Drawer list that creates DrawerCell rows and DrawerTitleView headers, and uses instance checks
 * to decide whether an existing view is of the kind a row or a title needs.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class DrawerListView extends TitleCellBuilder implements ExplorerHost {
  protected final ContentView navigator;

  public DrawerListView(final Context context, final ContentView navigator) {
    super(context);
    this.navigator = navigator;    
  }

  @Override
  protected boolean isCellView(final View view) {
    // Any DrawerCell, including ExplorerDrawerRow, counts as a cell.
    return view instanceof DrawerCell;
  }

  @Override
  protected GroupOptCell createCellView(final Context context) {
    return new DrawerCell(context);
  }

  @Override
  protected boolean isTitleView(final View view) {
    return view instanceof DrawerTitleView;
  }

  @Override
  protected TitleCellBinder createTitleView(final Context context) {
    return new DrawerTitleView(context);
  }
}
