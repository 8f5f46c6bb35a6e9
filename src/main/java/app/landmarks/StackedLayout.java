/*
 * Stacks one RoundedLayout per CellGroup vertically, centered on the target's screen position.
 * measure caps width and height by orientation and measures each bubble. It makes neighbors
 * overlap by the shadow margin, shrinks the larger bubbles when the stack is too tall, and lays
 * them out top to bottom at a shared width. It also records the stack's rectangle for hit tests,
 * and draw paints each bubble's background in list order.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class StackedLayout implements PopupLayout {

  private final MapCanvasView canvasView;
  private final MapProjection projection;

  private final GeoPoint target;
  private final ArrayList bubbles = new ArrayList();

  private final RectF bounds = new RectF();


  public StackedLayout(Context context, MapScreenController host, CellGroupList groups, AltitudePoint target) {
    canvasView = host.getMapNavigation();
    projection = canvasView.getRenderer();
    this.target = target;

    for (Iterator it = groups.iterator(); it.hasNext();) {
      CellGroup cells = (CellGroup) it.next();

      bubbles.add(new RoundedLayout(context, host, cells));
    }
  }

  @Override
  public void finish() {
    for (Iterator it = bubbles.iterator(); it.hasNext();) {
      RoundedLayout roundedLayout = (RoundedLayout) it.next();

      roundedLayout.finish();
    }
  }


  @Override
  public void attach(ViewGroup parent) {
    for (Iterator it = bubbles.iterator(); it.hasNext();) {
      RoundedLayout layout = (RoundedLayout) it.next();

      layout.setParent(parent);
    }
  }

  @Override
  public void measure(int canvasW, int canvasH) {

    int padding = Math.round(AbstractPopupLayout.margin);
    int maxWidth = canvasW;
    int maxHeight = canvasH;

    // Portrait gets the full width and 85% of the height; landscape or square gets 80% of the
    // width and the full height.
    if (canvasH > canvasW) {
      maxHeight = Math.round(canvasH * 0.85f);
    } else {
      maxWidth = Math.round(canvasW * 0.8f);
    }

    DoublePoint projected = projection.projectTo(target, new DoublePoint());
    // Each adjacent pair overlaps by padding, so n bubbles lose (n - 1) * padding of height.
    int scaledCorrections = (bubbles.size() - 1) * padding;
    IntPoint scaledSize = new IntPoint(0, 0);

    int elementHeight = 0;

    for (Iterator it = bubbles.iterator(); it.hasNext();) {
      RoundedLayout bubble = (RoundedLayout) it.next();

      bubble.measure(maxWidth);

      // All bubbles share the widest bubble's width.
      scaledSize.x = Math.max(scaledSize.x, bubble.getSize().x);
      scaledSize.y += bubble.getSize().y;
    }

    scaledSize.y -= scaledCorrections;

    // When the stack is too tall, bubbles at or under the average share keep their height and the
    // rest split what is left equally; e.g. maxHeight 1000, padding 4 and heights 200, 600, 500
    // give available 1008 and average 336, so the 200 stays and the other two get round(808 / 2) =
    // 404.
    if (scaledSize.y > maxHeight) {
      int availableVertical = maxHeight + scaledCorrections;
      int averageCellHeight = Math.round((1f * availableVertical) / bubbles.size());
      int largeCells = 0;
      int smallCellsTotalHeight = 0;

      for (Iterator it = bubbles.iterator(); it.hasNext();) {
        RoundedLayout bubble = (RoundedLayout) it.next();

        if (bubble.getSize().y <= averageCellHeight) {
          smallCellsTotalHeight += bubble.getSize().y;
        } else {
          largeCells++;
        }
      }
      elementHeight = Math.round(((availableVertical - smallCellsTotalHeight) * 1f) / largeCells);

      // max reached :)
      scaledSize.y = maxHeight;
    }
    int width = scaledSize.x;
    int height = scaledSize.y;
    // Centers on the target, then clamps to the canvas; the min is applied last, so it wins when
    // the stack is larger than the canvas.
    int left = Math.max(Math.round(projected.getX() - width / 2f), 0);
    int top = Math.max(Math.round(projected.getY() - height / 2f), 0);

    left = Math.min(left, canvasW - width);
    top = Math.min(top, canvasH - height);

    int scrollHeight = 0;

    for (Iterator it = bubbles.iterator(); it.hasNext();) {
      RoundedLayout bubble = (RoundedLayout) it.next();

      // Running offset; in the example above the tops are 0, 196 and 596, and the last bubble ends
      // at 1000.
      int itemSeparator = scrollHeight;

      // elementHeight 0 means no cap was needed.
      if (elementHeight <= 0 || bubble.getSize().y <= elementHeight) {
        bubble.layout(left, top + itemSeparator, left + width, top + itemSeparator + bubble.getSize().y);
        scrollHeight += (bubble.getSize().y - padding);
      } else {
        bubble.layout(left, top + itemSeparator, left + width, top + itemSeparator + elementHeight);
        scrollHeight += (elementHeight - padding);
      }
    }

    bounds.left = left;
    bounds.top = top;
    bounds.right = left + width;
    bounds.bottom = top + height;
  }

  @Override
  public void draw(Canvas canvas) {
    for (Iterator it = bubbles.iterator(); it.hasNext();) {
      RoundedLayout bubble = (RoundedLayout) it.next();

      bubble.draw(canvas);
    }
  }

  @Override
  public boolean contains(float x, float y) {
    // Hit tests use the rectangle of the whole stack, not each bubble separately.
    return bounds.contains(x, y);
  }


}
