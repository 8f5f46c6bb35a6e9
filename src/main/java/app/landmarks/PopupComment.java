/*
 * Label button variant with a second line of text. The constructor moves the inherited label into
 * a vertical layout, places a description text view under it, and puts that layout back into the
 * button. setDescription shows the description when text is given and hides it otherwise.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopupComment extends MenuItemLabelButton {

  /**
   * Read from the registry with a default of 0; only a positive value overrides the style's text
   * size.
   */
  private static final float commentTextSize = AppEnvironment.registry.getFloat("map.canvas.popup_comment_size", 0);


  protected final TextView descriptionView;
  protected final LinearLayout layout;


  public PopupComment(Context context, ClickHandler cntrl) {
    this(context, 0, cntrl);
  }

  public PopupComment(Context context, int label, ClickHandler cntrl) {
    super(context, label, cntrl);

    // The label is taken out so it can be added again inside the vertical layout, since a view can
    // have only one parent at a time.
    removeView(this.label);

    descriptionView = (TextView) Services.getRegistry().setPaddingEdges(Services.getRegistry().newTextRes(context, StyleResourceIds.atk_explorer_cell_long_description), 6, 0, 0, 0);
    descriptionView.setGravity(Gravity.CENTER_VERTICAL);
    // Hidden until setDescription gets non-empty text, so the label sits alone and vertically
    // centered.
    descriptionView.setVisibility(View.GONE);

    if (commentTextSize > 0) {
      descriptionView.setTextSize(commentTextSize);
    }

    layout = Services.getRegistry().setLayoutGravity(Services.getRegistry().newLinearLayout(context, LinearLayout.VERTICAL), Gravity.CENTER_VERTICAL);

    Services.getRegistry().addChildWithParams(layout, this.label, LayoutRules.LABEL_ITEM);
    Services.getRegistry().addChildWithParams(layout, descriptionView, LayoutRules.STACK_ITEM);

    Services.getRegistry().addChildWithParams(this, layout, LayoutRules.LABEL_ITEM);
  }


  public void setDescription(CharSequence descriptionText) {
    if (!StringUtils.isEmpty(descriptionText)) {
      // plain strings get a trailing space
      if (descriptionText instanceof String) {
        descriptionView.setText(((String) descriptionText) + " ");
      } else {
        // Other CharSequences, such as styled text, are set unchanged so their spans survive.
        descriptionView.setText(descriptionText);
      }
      descriptionView.setVisibility(View.VISIBLE);
    } else {
      // Empty text sets the view to GONE, so it takes no space.
      descriptionView.setVisibility(View.GONE);
    }
  }


}
