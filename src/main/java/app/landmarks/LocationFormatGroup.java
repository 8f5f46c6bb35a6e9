/*
 * Holds one section of unloaded formats: its group name, the formats appended in order, and
 * whether the selected format is among them.
 */
package app.landmarks;

import java.util.ArrayList;

class LocationFormatGroup
     {
     public final String groupName;
     public final ArrayList items;
     public boolean selected;

     public LocationFormatGroup(final String groupName)
          {
          this.groupName = groupName;
          this.items = new ArrayList();
          this.selected = false;
          }

     public void addItem(final UnloadedFormat store)
          {
          this.items.add(store);
          }
     }
