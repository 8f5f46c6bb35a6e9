/*
 * Menu group keyed by a string resource id; it passes that id's string, with the priority, to
 * MenuItems, and the builder matches sections by the id.
 */
package app.landmarks;

public class ActionSection extends MenuItems implements Prioritized {
  private final int             groupId;
  private final PlaceDescriptor source;

  public ActionSection(final PlaceDescriptor source, final int groupId, final int priority) {
    super(ResourceStrings.getString(groupId), priority);
    this.groupId = groupId;
    this.source = source;
  }

  public int getGroupId() {
    return groupId;
  }
  
  @Override
  public int getPriority() {
    return delaySeconds;
  }
}
