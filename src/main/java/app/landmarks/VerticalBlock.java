/*
 * A vertical LinearLayout that acts as a ContainerView, adding, clearing and finding children on
 * itself; CollapsibleGroup overrides these so they target its body. applyBottomPadding sets
 * padding (0,0,0,8) and clearBottomPadding sets all four sides to 0.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalBlock extends LinearLayout implements ContainerView
{
 //-- fields --//
  public static final int columnWidth=DisplayScale.scaleRound(87);
 //-- Initialization --//

  public VerticalBlock(Context context)
  { super(context);
    // Children are stacked, not aligned by baseline, so rows of differing heights keep their own
    // layout.
    setBaselineAligned(false);
    setOrientation(VERTICAL);
  }
  
  @Override
  public void applyBottomPadding()
  { Services.getRegistry().setPadding(this,0,0,0,8);
  }
  
  @Override
  public void clearBottomPadding()
  { Services.getRegistry().setPadding(this,0,0,0,0);
  }
  
  @Override
  public void addChild(View view, LinearLayout.LayoutParams layoutParams)
  { this.addView(view,layoutParams);
  }
  
  @Override
  public void clearChildren()
  { removeAllViews();
  }
  
  @Override
  public View findChild(Class type)
  { return ViewUtils.findChildByClass(this,type);      
  }
  
}
