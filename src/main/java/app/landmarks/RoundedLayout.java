/*
 * Popup piece that draws a plain rounded, shadowed box with no arrow around its content;
 * StackedLayout stacks several of them.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public class RoundedLayout extends AbstractPopupLayout {


  private final RectF outline = new RectF();


  public RoundedLayout(Context context, MapScreenController host, CellGroup cells) {
    super(context, host, cells);
  }


  @Override
  public void measure(int width) {
    // The content is measured inside the insets, and the insets are added back; e.g. width 500
    // with inset 6 measures the content at no more than 488, and a 300-wide result gives size.x
    // 312.
    super.measure(width - horizontalInset * 2);
    size.x += horizontalInset * 2;
    size.y += verticalInset * 2;
  }

  @Override
  public void layout(int x1, int y1, int x2, int y2) {
    super.layout(x1, y1, x2, y2);

    // After attaching, the content or its scroll view is forced to the box minus the insets and
    // placed inside them.
    attached.measure(View.MeasureSpec.EXACTLY | x2 - x1 - horizontalInset * 2, View.MeasureSpec.EXACTLY | y2 - y1 - verticalInset * 2);
    attached.layout(x1 + horizontalInset, y1 + verticalInset, x2 - horizontalInset, y2 - verticalInset);

    // The outline sits margin inside the box, which leaves paddingX and paddingY between the
    // outline and the content.
    outline.left = x1 + margin;
    outline.top = y1 + margin;
    outline.right = x2 - margin;
    outline.bottom = y2 - margin;
  }

  public void draw(Canvas canvas) {
    if (HardwareAccelHelper.canUseHardwareCanvasLegacy(canvas)) {
      canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
    } else {
      // Without the hardware condition, the box is drawn plain, then with the theme shadow, which
      // is cleared afterwards.
      paint.clearShadowLayer();
      canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);

      ViewBuilder.getTheme().applyShadow(paint);
      canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
      ViewBuilder.getTheme().clearShadow(paint);
    }
  }


}
