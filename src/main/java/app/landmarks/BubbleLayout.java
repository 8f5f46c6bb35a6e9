/*
 * Draws a speech-bubble popup whose arrow points at the screen position of a geographic target.
 * measure picks a vertical placement, above or below the target, or a horizontal one beside it.
 * positionBubble then fixes the content box in bounds, widens it by the shadow offsets into
 * outline, and calls buildPath to trace the bubble with the arrow on one edge. The inherited
 * layout attaches the content, which is then sized exactly to bounds. draw fills the path and
 * contains hit-tests against outline, so both depend on the last measure.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class BubbleLayout extends AbstractPopupLayout implements PopupLayout {

  private static final float gap = DisplayScale.scale(16);

  private static final float arrowWidth = DisplayScale.scale(16);
  private static final float arrowHeight = DisplayScale.scale(3);

  private final MapCanvasView styles;
  private final MapProjection theme;

  private final GeoPoint target;
  /**
   * Screen position of target, refreshed on each positionBubble call and reused by buildPath for
   * the arrow tip.
   */
  private final FloatPoint anchor = new FloatPoint();

  private final RectF tempRect = new RectF();

  private final Rect bounds = new Rect();
  private final RectF outline = new RectF();

  private final Path path = new Path();


  public BubbleLayout(Context context, MapScreenController host, CellGroup cells, GeoPoint target) {
    super(context, host, cells);

    this.styles = host.getMapNavigation();
    this.theme = styles.getRenderer();
    this.target = target;
  }

  private void positionBubble(int canvasW, int canvasH, int width, int height, boolean vertical) {
    DoublePoint projected = theme.projectTo(target, new DoublePoint());
    anchor.set(projected.getX(), projected.getY());

    // Edge codes read by buildPath: 1 left, 2 top, 3 right, 4 bottom, naming the bubble side that
    // carries the arrow.
    int edge = 0;

    if (vertical) {

      // Centers the box on the anchor, then shifts it back inside the insets; e.g. anchor.x 40,
      // width 200 and inset 6 give left -60, which is clamped to 6.
      bounds.left = Math.round(anchor.x - width / 2f);
      if (bounds.left - horizontalInset < 0) {
        bounds.left = horizontalInset;
      } else if (bounds.left + width + horizontalInset > canvasW) {
        bounds.left = canvasW - width - horizontalInset;
      }

      // below the anchor, arrow on the top edge
      if (height + (verticalInset * 2) + gap > anchor.y && height + (verticalInset * 2) + gap <= canvasH - anchor.y) {
        // Placed below only when the space above is too small and the space below suffices; e.g.
        // anchor.y 100, height 300, inset 6 and gap 16 need 328, which does not fit above, so top
        // becomes 122 if 328 fits below.
        edge = 2;
        bounds.top = Math.round(anchor.y + verticalInset + gap);

      } else {
        // above the anchor, arrow on the bottom edge
        edge = 4;
        // Otherwise the bubble goes above, even when that space is also short; the clamps further
        // down pull it back inside.
        bounds.top = Math.round(anchor.y - height - verticalInset - gap);
      }

    } else {

      // align vertically
      bounds.top = Math.round(anchor.y - height / 2f);
      if (bounds.top - verticalInset < 0) {
        bounds.top = verticalInset;
      } else if (bounds.top + height + verticalInset > canvasH) {
        bounds.top = canvasH - height - verticalInset;
      }

      // left of the anchor, arrow on the right edge
      if ((width + horizontalInset * 2) + gap > canvasW - anchor.x) {
        edge = 3;
        bounds.left = Math.round(anchor.x - width - horizontalInset - gap);

      } else {
        // right of the anchor, arrow on the left edge
        edge = 1;
        bounds.left = Math.round(anchor.x + horizontalInset + gap);
      }
    }

    // Right and bottom follow the chosen size before clamping.
    bounds.right = bounds.left + width;
    bounds.bottom = bounds.top + height;

    // Clamping top or left moves the box, but clamping bottom or right shrinks it, and the
    // inherited layout then wraps the content in a scroll view.
    if (bounds.top < verticalInset) {
      bounds.top = verticalInset;
    }
    if (bounds.bottom + verticalInset > canvasH) {
      bounds.bottom = canvasH - verticalInset;
    }

    if (bounds.left < horizontalInset) {
      bounds.left = horizontalInset;
    }
    if (bounds.right + horizontalInset > canvasW) {
      bounds.right = canvasW - horizontalInset;
    }

    // Outline extends bounds by the shadow offsets, and both the background and the touch area use
    // it.
    outline.left = bounds.left - paddingX;
    outline.top = bounds.top - paddingY;
    outline.right = bounds.right + paddingX;
    outline.bottom = bounds.bottom + paddingY;

    buildPath(edge, vertical);
  }

  private void buildPath(int edge, boolean vertical) {
    float lineCoord;

    if (vertical) {
      // lineCoord centers the arrow base on the anchor along the arrow edge but keeps it clear of
      // the rounded corners; e.g. outline.right 300, cornerRadius 8 and arrowWidth 16 cap it at
      // 284.
      lineCoord = anchor.x;
      if (lineCoord + (arrowWidth / 2f) > outline.right - cornerRadius) {
        lineCoord = outline.right - cornerRadius - arrowWidth / 2f;
      } else if (lineCoord - (arrowWidth / 2f) < outline.left + cornerRadius) {
        lineCoord = outline.left + cornerRadius + arrowWidth / 2f;
      }
    } else {
      lineCoord = anchor.y;
      if (lineCoord + (arrowWidth / 2f) > outline.bottom - cornerRadius) {
        lineCoord = outline.bottom - cornerRadius - arrowWidth / 2f;
      } else if (lineCoord - (arrowWidth / 2f) < outline.top + cornerRadius) {
        lineCoord = outline.top + cornerRadius + arrowWidth / 2f;
      }
    }

    // Rewind clears the reused path before it is traced again.
    path.rewind();
    // Starts just after the top-left corner and traces clockwise: each edge, then the arc of the
    // corner that ends it, with the arrow inserted in the edge named by edge.
    path.moveTo(outline.left + cornerRadius, outline.top);

    // draw top
    if (edge == 2) {
      path.lineTo(lineCoord - arrowWidth / 2f, outline.top);
      // The tip sits arrowHeight beyond the anchor, toward the bubble side.
      path.lineTo(anchor.x, anchor.y + arrowHeight);
      path.lineTo(lineCoord + arrowWidth / 2f, outline.top);
    }
    path.lineTo(outline.right - cornerRadius, outline.top);
    tempRect.set(outline.right - cornerRadius * 2, outline.top, outline.right, outline.top + cornerRadius * 2);
    // Arc angles are in degrees; a start of 270 with a sweep of 90 rounds the top-right corner.
    path.arcTo(tempRect, 270, 90);

    // draw right
    if (edge == 3) {
      path.lineTo(outline.right, lineCoord - arrowWidth / 2f);
      path.lineTo(anchor.x - arrowHeight, anchor.y);
      path.lineTo(outline.right, lineCoord + arrowWidth / 2f);
    }
    path.lineTo(outline.right, outline.bottom - cornerRadius);
    tempRect.set(outline.right - cornerRadius * 2, outline.bottom - cornerRadius * 2, outline.right, outline.bottom);
    path.arcTo(tempRect, 0, 90);

    // draw bottom
    if (edge == 4) {
      path.lineTo(lineCoord + arrowWidth / 2f, outline.bottom);
      path.lineTo(anchor.x, anchor.y - arrowHeight);
      path.lineTo(lineCoord - arrowWidth / 2f, outline.bottom);
    }
    path.lineTo(outline.left + cornerRadius, outline.bottom);
    tempRect.set(outline.left, outline.bottom - cornerRadius * 2, outline.left + cornerRadius * 2, outline.bottom);
    path.arcTo(tempRect, 90, 90);

    // draw left
    if (edge == 1) {
      path.lineTo(outline.left, lineCoord + arrowWidth / 2f);
      path.lineTo(anchor.x + arrowHeight, anchor.y);
      path.lineTo(outline.left, lineCoord - arrowWidth / 2f);
    }
    path.lineTo(outline.left, outline.top + cornerRadius);
    tempRect.set(outline.left, outline.top, outline.left + cornerRadius * 2, outline.top + cornerRadius * 2);
    path.arcTo(tempRect, 180, 90);
  }

  @Override
  public void attach(ViewGroup parent) {
    setParent(parent);
  }

  @Override
  public void measure(int canvasW, int canvasH) {
    // full width
    int maxWidth = canvasW - (horizontalInset * 2);
    // At most 85% of the canvas height, minus the insets above and below.
    int maxHeight = Math.round(canvasH * 0.85f) - (verticalInset * 2);

    measure(maxWidth);
    int width = Math.min(content.getMeasuredWidth(), maxWidth);
    int height = Math.min(content.getMeasuredHeight(), maxHeight);

    // vertical, above or below the anchor
    if (canvasH >= canvasW || ((height + (verticalInset * 2) + gap <= canvasH / 2f) && canvasH < canvasW)) {
      // Vertical placement is used for portrait or square canvases, or in landscape when the
      // bubble plus insets and gap fits in half the height; e.g. 1920x1080 with height 400, inset
      // 6 and gap 16 needs 428, which is at most 540.
      positionBubble(canvasW, canvasH, width, height, true);

      // horizontal, beside the anchor
    } else {
      // Beside the anchor, the content is measured again with at most 80% of the width and the
      // full height.
      maxWidth = Math.round(canvasW * 0.8f) - (horizontalInset * 2);
      maxHeight = canvasH - (verticalInset * 2);
      measure(maxWidth);

      positionBubble(canvasW, canvasH, Math.min(content.getMeasuredWidth(), maxWidth), Math.min(content.getMeasuredHeight(), maxHeight), false);
    }

    // Layout only attaches the content, or a scroll view, for this box; the next two lines force
    // the attached view to exactly that box.
    layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    attached.measure(View.MeasureSpec.EXACTLY | bounds.width(), View.MeasureSpec.EXACTLY | bounds.height());
    attached.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }

  @Override
  public void draw(Canvas canvas) {
    drawBubble(canvas);
  }

  @Override
  public boolean contains(float x, float y) {
    return outline.contains(x, y);
  }


  public void drawBubble(Canvas canvas) {

    if (HardwareAccelHelper.canUseHardwareCanvasLegacy(canvas)) {
      // On a canvas where canUseHardwareCanvasLegacy holds, the path is drawn once with the paint
      // unchanged.
      canvas.drawPath(path, paint);
    } else {
      // Otherwise the path is drawn plain, then again with the theme shadow, which is cleared
      // afterwards so the shared paint is left without it.
      paint.clearShadowLayer();
      canvas.drawPath(path, paint);

      ViewBuilder.getTheme().applyShadow(paint);
      canvas.drawPath(path, paint);
      ViewBuilder.getTheme().clearShadow(paint);
    }
  }


}
