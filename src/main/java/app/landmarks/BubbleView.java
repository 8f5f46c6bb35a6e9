/*
 * Map overlay view that shows a PopupLayout and dismisses itself. While drawing, it measures the
 * layout again whenever the renderer's version or the map center has changed, then draws the
 * bubble background beneath its child views. A touch outside the bubble unregisters the overlay
 * and finishes the layout; setActive(false) does the same.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class BubbleView extends ViewGroup implements OverView {

  private final MapScreenController host;
  private final MapCanvasView styles;
  private final MapProjection theme;

  private final PopupLayout layout;
  private final GeoPoint target = new GeoPoint();

  /**
   * Renderer version used for the last measure, compared with the current version on every draw.
   */
  private long lastVersion = -1;


  public BubbleView(Context context, MapScreenController host, PopupLayout layout) {
    super(context);

    HardwareAccelHelper.softenViewLayerCompat(this);

    this.host = host;
    this.styles = host.getMapNavigation();
    this.theme = styles.getRenderer();

    Services.getRegistry().setPaddingAll(this, 0);

    this.layout = layout;
    // The layout takes this view as the parent for its content views.
    this.layout.attach(this);
  }


  public void register() {
    host.addOverlay(this);
  }

  public void unregister() {
    host.removeOverlay(this);

    layout.finish();
  }


  @Override
  public void setActive(boolean flag) {
    if (!flag) {
      unregister();
    }
  }

  @Override
  public void destroy() {
  }


  @Override
  public View getContentView() {
    return this;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    // ignores layout requests as we position manually
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    try {
      if (lastVersion != theme.getVersion() || !target.equalsPosition(styles.getCenter())) {
        lastVersion = theme.getVersion();
        target.copyFrom(styles.getCenter());

        // The layout's measure also positions the child views, since onLayout here does nothing.
        layout.measure(getWidth(), getHeight());
      }
      // The background is drawn first, so child views draw over it.
      layout.draw(canvas);

      super.dispatchDraw(canvas);
    } catch (Throwable e) {
      AppLog.logSilentException(this, e, "dispatchDraw");
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    try {
      // Child views get the touch first; touches inside the bubble are consumed even when no child
      // handles them.
      if (super.onTouchEvent(e)) {
        return true;
      } else if (layout.contains(e.getX(), e.getY())) {
        return true;
      }

      // Any other touch dismisses the popup and returns false, so it is not consumed.
      unregister();

    } catch (Throwable x) {
      AppLog.logSilentException(this, x, "onTouchEvent");
    }
    return false;
  }


}
