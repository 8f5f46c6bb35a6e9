/*
 * List of CellGroups with one BubbleView listener; notifyChanged unregisters that view, which
 * dismisses its popup, and does nothing when no listener is set.
 */
package app.landmarks;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class CellGroupList extends ArrayList {

  private BubbleView listener = null;

  public CellGroupList() {
    super();
  }


  public void setListener(BubbleView listener) {
    this.listener = listener;
  }


  public void notifyChanged() {
    if (listener != null) {
      listener.unregister();
    }
  }


}
