/*
 * Task whose run calls notifyChanged on a CellGroupList, dismissing the popup registered as its
 * listener.
 */
package app.landmarks;

@SuppressWarnings("unchecked")
public class GroupListNotifier extends SafeTask {

  final CellGroupList group;


  public GroupListNotifier(CellGroupList group, Object owner) {
    super(owner);
    this.group = group;
  }


  @Override
  public void runTask() {
    group.notifyChanged();
  }


}
