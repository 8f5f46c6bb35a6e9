/*
 * A LinearLayout that holds two ButtonBar rows: a left-aligned one for icon buttons and a
 * right-aligned one for text buttons. Each add method hands off to its row and returns the button
 * that row created.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ActionBar
  extends LinearLayout
{

  protected ButtonBar startBar;
  protected ButtonBar endBar;

  public ActionBar(Context context)
  {
    super(context);
    Services.getRegistry().setVerticalLayout(this, 0);
    Services.getRegistry().padAll((View) this, 0);
    this.startBar = new ButtonBar(context, Gravity.LEFT);
    this.endBar = new ButtonBar(context, Gravity.RIGHT);
    // The start bar is added first, so it comes before the end bar in child order. Both bars share
    // the same barLayout parameters.
    Services.getRegistry().addChild(this, startBar, LayoutRules.barLayout);
    Services.getRegistry().addChild(this, endBar, LayoutRules.barLayout);
  }

  public BaseTextView addEndButton(int titleId, ClickListener listener)
  {
    return endBar.addTextButton(titleId, listener);
  }

  public IconButton addStartButton(int iconId, int iconFrameIndex, ClickListener listener)
  {
    return startBar.addIconButton(iconId, iconFrameIndex, listener);
  }
}
