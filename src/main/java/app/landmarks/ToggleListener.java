/*
 * Header click handler bound by CollapsibleGroup.setExpandMode; each click calls applyExpanded
 * with the opposite of the group's current expanded flag.
 */
package app.landmarks;

import android.view.View;

class ToggleListener extends ViewClickListener
{
 //-- fields --//
  final CollapsibleGroup group;
 //-- Initialization --//
  ToggleListener(CollapsibleGroup group, Object owner)
  { super(owner);
    this.group=group;
  }
 //-- Events --//
 
  @Override
  public void handleClick(View view)
  { group.applyExpanded(!group.expanded);
  }

}
