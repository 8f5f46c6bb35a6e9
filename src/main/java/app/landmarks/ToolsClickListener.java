/*
 * Click handler of the tools popup cell. A click first notifies the cell's group list, which
 * unregisters the current popup, then asks ToolsMenuHandler to open the tools dialog for the
 * stored context and target.
 */
package app.landmarks;

import android.content.Context;

@SuppressWarnings("unchecked")
class ToolsClickListener extends ClickHandler {

  final ToolsMenuHandler owner;
  private final Context context;
  private final AltitudePoint target;
  private final CellGroup cells;


  ToolsClickListener(ToolsMenuHandler owner, Object host, CellGroup cells, Context context, AltitudePoint target) {
    super(host);
    this.owner = owner;
    this.cells = cells;
    this.context = context;
    this.target = target;
  }


  @Override
  public void handleClick(Object ui, int action) {
    cells.notifyGroupChanged();

    owner.showToolsMenu(context, target);
  }


}
