/*
 * Sort menu handler: the three option ids select modes 0, 1 and 2 on the shared SortOrder. The
 * task runs after every click, even one with an unknown id, which leaves the mode unchanged.
 */
package app.landmarks;

class SortClickListener implements ClickListener {
  final SortOrder sortOrder;
  private final Task task;

  SortClickListener(SortOrder sortOrder, Task task2) {
    this.sortOrder = sortOrder;
    this.task = task2;
  }

  @Override
  public void onClick_UIT(Object sender, int optionId) {
    if (optionId == StringResourceIds.maps_onboard_explorer_group_inbounds) {
      this.sortOrder.setSortMode(0);
    } else if (optionId == StringResourceIds.atk_metadata_name) {
      this.sortOrder.setSortMode(1);
    } else {
      if (optionId == StringResourceIds.atk_metadata_mapping_scale) {
        this.sortOrder.setSortMode(2);
      }
    }
    Tasks.execute(this.task);
  }
}
