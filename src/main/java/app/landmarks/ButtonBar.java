/*
 * A LinearLayout row of buttons, aligned by a gravity chosen at construction, with right as the
 * default. Text buttons get the shared button layout. Icon buttons get a fixed scaled width and
 * the row's full height. Each add method returns the new button so callers can keep a reference.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ButtonBar
  extends LinearLayout
{

  public ButtonBar(Context context)
  {
    this(context, Gravity.RIGHT);
  }

  public ButtonBar(Context context, int gravity)
  {
    super(context);
    Services.getRegistry().setLayoutWithGap(this, 0, gravity);
    Services.getRegistry().padAll((View) this, 0);
  }

  public BaseTextView addTextButton(int titleId, ClickListener listener)
  {
    // Resolves the resource string first, then builds through the CharSequence overload, so both
    // entry points create text buttons the same way.
    return addTextButton(ResourceStrings.getString(titleId), listener);
  }

  public BaseTextView addTextButton(CharSequence title, ClickListener listener)
  {
    BaseTextView button = (BaseTextView) Services.getRegistry().setClickCallback(
      Services.getRegistry().newTextSwitch(getContext(), title), listener);
    addView(button, LayoutRules.buttonLayout);
    return button;
  }

  public IconButton addIconButton(int iconId, int iconFrameIndex, ClickListener listener)
  {
    IconButton button = Services.getRegistry().createIconButton(getContext(), iconId, ResourceHelper.getDrawable(iconId), iconFrameIndex,
      9, listener);
    // The width is 42 scaled by DisplayScale and rounded, and the height fills the row.
    addView(button, new LayoutParams(DisplayScale.scaleRound(42.0f), LayoutParams.MATCH_PARENT));
    return button;
  }
}
