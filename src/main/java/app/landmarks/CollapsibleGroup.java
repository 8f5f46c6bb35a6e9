/*
 * Shows a titled group: a header row with an uppercased title and a body layout that receives
 * children through addChild. setExpandMode binds a ToggleListener to the header the first time it
 * gets a non-zero mode and sets the initial state; after that each header click flips the state
 * through applyExpanded. applyExpanded hides the body with GONE or shows it, swaps the expand-less
 * or expand-more icon on the title, sets the visibility of views added with addItem, and reports 1
 * for expanded or 2 for collapsed to the expand listener. addItem places views in the header row,
 * not in the body.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class CollapsibleGroup extends VerticalBlock implements ExpandableContainer
{
 //-- fields --//
  final protected TextView titleView;
  final protected LinearLayout headerView;
  final protected LinearLayout bodyView;
  /**
   * Views added through addItem with refreshVisibility set; null until the first such view. They
   * sit in the header, so hiding the body does not hide them and refreshChildren sets them
   * explicitly.
   */
  protected ArrayList children = null;
  protected ClickListener expandListener = null;
  protected boolean clickBound = false;
  /**
   * Starts true, matching a body that is visible after construction; the expand icon is not set
   * until applyExpanded first runs.
   */
  protected boolean expanded = true;
 //-- Initialization --//

  public CollapsibleGroup(Context context, CharSequence title)
  { super(context);
    titleView=Services.getRegistry().setGravity(
      (TextView)Services.getRegistry().setPaddingAll(
        Services.getRegistry().createTextView(
          context,
          LayoutIds.atk_explorer_group_title,
          StringUtils.upperCaseLocale(title)
        ),
        8
      ),
      Gravity.CENTER_VERTICAL | Gravity.LEFT
    );
    headerView=Services.getRegistry().createLayoutWithGravity(context,LinearLayout.HORIZONTAL,Gravity.CENTER_VERTICAL);
    headerView.addView(titleView,LayoutRules.LAYOUT_TITLE);
    bodyView=(LinearLayout)Services.getRegistry().setPaddingAll(
      Services.getRegistry().createLinearLayout(
        context,
        LinearLayout.VERTICAL
      ),
      0
    );
   Services.getRegistry().styleGroupBody(bodyView);
    this.addView(headerView,LayoutRules.LAYOUT_DEFAULT);
    this.addView(bodyView,LayoutRules.LAYOUT_DEFAULT);
  }

  /**
   * Pads the body, not the group itself as VerticalBlock does, so the space falls below the
   * children.
   */
  @Override
  public void applyBottomPadding()
  { Services.getRegistry().setPadding(bodyView,0,0,0,8);
  }
  
  @Override
  public void clearBottomPadding()
  { Services.getRegistry().setPadding(bodyView,0,0,0,0);
  }
  
  /**
   * The resource string goes through the same uppercasing as a title passed directly.
   */
  public void setTitle(int messageId)
  { setTitle(ResourceStrings.getString(messageId));
  }
  
  public void setTitle(CharSequence title)
  { titleView.setText(StringUtils.upperCaseLocale(title));
  }
  
  @Override
  public void addChild(View view, LinearLayout.LayoutParams layoutParams)
  { bodyView.addView(view,layoutParams);//body only
  }
  
  @Override
  public void clearChildren()
  { bodyView.removeAllViews();//body only
  }
  
  @Override
  public View findChild(Class type)
  { return ViewUtils.findChildByClass(bodyView,type);      
  }
  
  //addItem
  public void addItem(View view)
  { addItem(view,true);
  }
  
  /**
   * With refreshVisibility false the view is not tracked and keeps its visibility whatever the
   * expanded state.
   */
  public void addItem(View view, boolean refreshVisibility)
  { Services.getRegistry().addChild(headerView,view,LayoutRules.LAYOUT_ITEM);
    if (refreshVisibility)
    { if (children==null)
        children=new ArrayList();
      children.add(view);
      refreshChildren();
    }
  }

  private void refreshChildren()
  { if (children!=null)
      for (Iterator i=children.iterator(); i.hasNext(); )
        ((View)i.next()).setVisibility((expanded)?VISIBLE:INVISIBLE);
  }

 //-- Extendable --//
  //expandMode: 0 leaves the group unchanged, 1 expands, any other value collapses
  public CollapsibleGroup setExpandMode(int expandMode)
  { if (expandMode!=0)
    { if (!clickBound)
      { clickBound=true;
        ToggleListener toggleListener=new ToggleListener(this,this);
        Services.getRegistry().detachAndReturn(headerView);
          headerView.setOnClickListener(toggleListener);
      }
      // Example: mode 1 expands, mode 2 or any other non-zero value collapses; mode 0 skips this
      // block and binds no click.
      applyExpanded(expandMode==1);
    }
    return this;
  }

  /**
   * Package-private so ToggleListener can call it; it reads the current expanded flag to decide
   * the next state.
   */
  void applyExpanded(boolean isExpanded)
  { expanded=isExpanded;
    if (expanded)
    { bodyView.setVisibility(VISIBLE);
      Services.getRegistry().setCompoundIcon(titleView,ResourceHelper.getDrawable(DrawableIds.app_action_expand_less_24),4);
    }
    else
    { bodyView.setVisibility(GONE);
      Services.getRegistry().setCompoundIcon(titleView,ResourceHelper.getDrawable(DrawableIds.app_action_expand_more_24),4);
    }
    refreshChildren();
    // The second argument is 1 after expanding and 2 after collapsing.
    if (expandListener!=null)
      expandListener.onClick_UIT(this,(expanded)?1:2);
  }

  public void setExpandListener(ClickListener onExpandListener)
  { expandListener=onExpandListener;
  }
  
}
