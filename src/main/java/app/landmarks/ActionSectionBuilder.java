/*
 * Collects menu items into sections keyed by group id, creating a section the first time an id is
 * used. Sections keep the order of first use, and that order is also their priority.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

public class ActionSectionBuilder {
  private final ArrayList        sections = new ArrayList();
  /**
   * Priority for the next new section: it starts at 1 and rises by one per created section.
   */
  private int                    nextIndex = 1;
  private final PlaceDescriptor source;
  private final Context         context;

  public ActionSectionBuilder(final Context context, final PlaceDescriptor target) {
    this.context = context;
    this.source = target;
  }

  public PlaceDescriptor getSource() {
    return this.source;
  }

  public ArrayList getSections() {
    return this.sections;
  }

  /**
   * Wraps the label in a ListItem made by the registry. Example: adding to group A, then B, then A
   * gives two sections, A with priority 1 and two items, B with priority 2.
   */
  public void addItem(final int groupId, final CharSequence label) {
    ActionSection section = findSection(groupId);
    if (section == null) {
      section = new ActionSection(getSource(), groupId, nextIndex);
      this.sections.add(section);
      nextIndex++;
    }
    section.add(new ListItem(Services.getRegistry().createLabel(this.context, label)));
  }

  public void addItem(final int groupId, final ListItem item) {
    ActionSection section = findSection(groupId);
    if (section == null) {
      section = new ActionSection(getSource(), groupId, nextIndex);
      this.sections.add(section);
      nextIndex++;
    }
    section.add(item);
  }

  /**
   * Linear scan by group id; null means the id has no section yet.
   */
  private ActionSection findSection(final int groupId) {
    for (final Object section2 : this.sections) {
      final ActionSection section = (ActionSection) section2;
      if (groupId == section.getGroupId()) {
        return section;
      }
    }
    return null;
  }
}
