/*
 * Turns a CellGroup into one Android view and places it inside a parent that is set later. The
 * constructor builds the view tree: several cells stack vertically, and a cell with children
 * becomes a horizontal row with dividers between its views. Callers must call setParent, then
 * measure, which stores its result in size, then layout. Layout attaches the content directly, or
 * wrapped in a scroll view when the given box is smaller than the measured size. The attached
 * field remembers which of the two went into the parent, and finish destroys that view's children.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Iterator;

public abstract class AbstractPopupLayout implements Finishable {

  public static final float cornerRadius = Services.getSettings().cornerRadius;
  public static final float margin = Services.getSettings().shadowRadius;

  protected static final float paddingX = Services.getSettings().shadowDx;
  protected static final float paddingY = Services.getSettings().shadowDy;

  /**
   * Space kept on each side for the shadow blur plus its offset; with margin 4 and paddingX 1.5
   * the sum 5.5 rounds to 6.
   */
  protected static final int horizontalInset = Math.round(margin + paddingX);
  protected static final int verticalInset = Math.round(margin + paddingY);


  protected final MapScreenController host;
  protected final View content;
  protected final Paint paint = Services.getSettings().paint;

  /**
   * Filled by measure and read back through getSize.
   */
  protected final IntPoint size = new IntPoint();

  protected ScrollView scrollView = null;
  protected ViewGroup parent = null;
  protected View attached = null;

  /**
   * Set after the first layout, so later layouts do not add the content a second time.
   */
  protected boolean added = false;


  public AbstractPopupLayout(Context context, MapScreenController host, CellGroup cells) {
    this.host = host;

    // stacked
    if (cells.getCells().size() > 1) {
      LinearLayout list = Services.getRegistry().newLinearLayout(context, LinearLayout.VERTICAL);

      for (Iterator it = cells.getCells().iterator(); it.hasNext();) {
        ContentCell cell = (ContentCell) it.next();

        list.addView(createCellView(context, cell), LayoutRules.STACK_ITEM);
      }

      content = list;

    } else {
      // single cell
      content = createCellView(context, (ContentCell) cells.getCells().get(0));
    }
  }

  /**
   * Returns the cell's own view when it has no children; otherwise a horizontal row with the view
   * first and a divider before each child, e.g. view, divider, child1, divider, child2.
   */
  protected View createCellView(Context context, ContentCell cell) {
    // row of the cell view followed by its child views, separated by dividers
    if (cell.hasChildren()) {
      LinearLayout list = Services.getRegistry().newLinearLayout(context, LinearLayout.HORIZONTAL);

      Services.getRegistry().addChildWithParams(list, cell.getView(), LayoutRules.ROW_MAIN);

      for (Iterator it = cell.getChildren().iterator(); it.hasNext();) {
        View childView = (View) it.next();

        // for horizontal orientation
        Services.getRegistry().addChildWithParams(list, Services.getRegistry().setPaddingEdges(Services.getRegistry().createImageView(context, new VerticalDivider()), 0, 6, 0, 6), LayoutRules.ROW_ITEM);
        Services.getRegistry().addChildWithParams(list, childView, LayoutRules.ROW_ITEM);
      }
      return list;
    }
    return cell.getView();
  }

  @Override
  public void finish() {
    if (attached != null) {
      // Only the view that went into the parent, either the content or its scroll view, is torn
      // down; before any layout attached is null and nothing happens.
      ViewUtils.destroyChildren(attached, true);
    }
  }


  public IntPoint getSize() {
    return size;
  }


  public void setParent(ViewGroup parent) {
    this.parent = parent;
  }

  public void measure(int width) {
    // The width is an upper bound, while the height spec 0 is UNSPECIFIED, so the content reports
    // its natural height.
    content.measure(View.MeasureSpec.AT_MOST | width, 0);

    size.x = content.getMeasuredWidth();
    size.y = content.getMeasuredHeight();
  }

  public void layout(int x1, int y1, int x2, int y2) {

    // The content goes straight into the parent only when the box is at least as large as the
    // measured size on both axes.
    if ((x2 - x1) >= size.x && (y2 - y1) >= size.y) {
      if (!added) {
        parent.addView(content, LayoutRules.STACK_ITEM);
        attached = content;
      }
    } else {
      // The scroll view is created once, and later layouts that still do not fit reuse it.
      if (scrollView == null) {

        if (added) {
          // A view can have only one parent, so the content leaves the parent before it moves into
          // the scroll view.
          parent.removeView(content);
        }

        scrollView = Services.getRegistry().newScrollView(content.getContext());
        scrollView.setFillViewport(true);
        scrollView.addView(content);
        parent.addView(scrollView, LayoutRules.STACK_ITEM);
        attached = scrollView;
      }
    }
    added = true;
  }


}
