package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Touching the map canvas: a long press and its release. */
@RunWith(RobolectricTestRunner.class)
public class MapTouchTest {

  private MapCanvasView map;
  private MapTouchHandler touch;

  @Before
  public void showCanvas() {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    ResourceHelper.setContext(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    map = new MapCanvasView(activity, new GeoPoint(9.0, 48.0));
    activity.setContentView(map.getCanvas());
    shadowOf(Looper.getMainLooper()).idle();
    touch = new MapTouchHandler(map);
  }

  private void touch(int action) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, 240f, 400f, 0);
    map.getCanvas().onTouchEvent(event);
    event.recycle();
  }

  /** While the finger stays down the map is shown bare (layer flags 8); the release restores them. */
  @Test
  public void longPressShowsTheBareMapUntilRelease() {
    new LongPressController(map, touch, null).setMode(1);
    int flags = map.getLayerCount();

    touch(MotionEvent.ACTION_DOWN);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapTouchHandler.LONG_PRESS_TIMEOUT + 50));
    assertEquals(8, map.getLayerCount());

    touch(MotionEvent.ACTION_UP);
    assertEquals(flags, map.getLayerCount());
  }

  /** A release before the long-press delay is a tap: the layers are never touched. */
  @Test
  public void shortTapLeavesTheLayers() {
    new LongPressController(map, touch, null).setMode(1);
    int flags = map.getLayerCount();

    touch(MotionEvent.ACTION_DOWN);
    touch(MotionEvent.ACTION_UP);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapTouchHandler.LONG_PRESS_TIMEOUT + 50));
    assertEquals(flags, map.getLayerCount());
  }
}
