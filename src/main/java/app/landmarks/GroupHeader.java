/*
 * Section header row made of an optional upper-cased title and a hairline that fills the remaining
 * width. An empty or null title gives a thinner header with no title view. When colors are enabled
 * in settings and color is nonzero, color is resolved as a color resource and applied with alpha
 * 120 to the title and the hairline.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GroupHeader extends LinearLayout
{
  protected final TextView titleView;

  public GroupHeader(Context context, CharSequence title)
  {
    this(context, title, 0);
  }

  public GroupHeader(Context context, CharSequence title, int color)
  {
    super(context);
    setBaselineAligned(false);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    // title
    if (StringUtils.isEmpty(title))
    {
      Services.getRegistry().applyPadding(this, 0, 4, 0, 4);
      // Stays null for untitled headers, so later code must check it.
      titleView = null;
    }
    else
    {
      Services.getRegistry().applyPadding(this, 8, 8, 0, 8);

      // header views
      View titleContainer = Services.getRegistry()
          .createLabel(context, LayoutIds.atk_context_menu_group_title, StringUtils.upperCaseLocale(title));
      titleView = (TextView) Services.getRegistry().applyPadding(titleContainer, 0, 0, 6, 3);
      Services.getRegistry().addChild(this, titleView, LayoutRules.WRAP);
    }

    // hairline
    HorizontalDivider hairline = new HorizontalDivider();
    ImageView hairlineView = Services.getRegistry().createImageView(context, hairline);
    Services.getRegistry().addChild(this, hairlineView, LayoutRules.FILL_HORIZONTAL);

    if (Services.getSettings().useColors && color != 0)
    {

      int tintColor = ColorUtils.withAlpha(
          ResourceHelper.getColor(color), 120);
      if (titleView != null)
      {
        titleView.setTextColor(tintColor);
      }
      hairline.setDividerColor(tintColor);
    }
  }
}
