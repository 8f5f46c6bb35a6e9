/*
 * Puts a `MapCanvasView` into a real activity and attaches a `MapTouchHandler` to it. The tests
 * then send it touches in two ways: plain `MotionEvent`s through the canvas's `onTouchEvent`, and
 * multi-pointer events wrapped in `MultiTouchEvent` and fired on the canvas's `canvasMotion`
 * dispatcher. Advancing the paused main looper's clock with `idleFor` makes the long-press delay
 * pass without real waiting. The layer flags read through `getLayerCount` show whether the bare
 * map is shown.
 */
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
    // The canvas is attached to the activity's window, and posted work is run, before any touch is
    // sent.
    activity.setContentView(map.getCanvas());
    shadowOf(Looper.getMainLooper()).idle();
    touch = new MapTouchHandler(map);
  }

  private void touch(int action) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are the same moment, and every touch lands on the same point, so a
    // down followed by an up never counts as movement.
    MotionEvent event = MotionEvent.obtain(now, now, action, 240f, 400f, 0);
    map.getCanvas().onTouchEvent(event);
    event.recycle();
  }

  /** While the finger stays down the map is shown bare (layer flags 8); the release restores them. */
  @Test
  public void longPressShowsTheBareMapUntilRelease() {
    new LongPressController(map, touch, null).setMode(1);
    // The flags are read before the touch so the check holds whatever the map's default is.
    int flags = map.getLayerCount();

    touch(MotionEvent.ACTION_DOWN);
    // Advances the looper clock 50 ms past the long-press timeout, so delayed callbacks due by
    // then run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapTouchHandler.LONG_PRESS_TIMEOUT + 50));
    assertEquals(8, map.getLayerCount());

    touch(MotionEvent.ACTION_UP);
    // There is no idle after the release, so the flags must be restored while the up event itself
    // is handled.
    assertEquals(flags, map.getLayerCount());
  }

  /** A release before the long-press delay is a tap: the layers are never touched. */
  @Test
  public void shortTapLeavesTheLayers() {
    new LongPressController(map, touch, null).setMode(1);
    int flags = map.getLayerCount();

    touch(MotionEvent.ACTION_DOWN);
    touch(MotionEvent.ACTION_UP);
    // The clock is advanced only after the release, which shows that no pending long press fires
    // late.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapTouchHandler.LONG_PRESS_TIMEOUT + 50));
    assertEquals(flags, map.getLayerCount());
  }

  /** SDK 5-7 (MultiTouchEvent): lifting the first of two fingers taps where the second one stays. */
  @Test
  public void liftingTheFirstOfTwoFingersTapsAtTheOther() {
    touch.setManualGestures(false, true, false);
    // An array, because the lambda cannot assign to a local variable.
    float[] tapped = new float[2];
    touch.getTouchEvents().tappedEvent.addListener((ActionHandler) (source, args) -> {
      FloatPoint pt = args.get(FloatPoint.class);
      tapped[0] = pt.x;
      tapped[1] = pt.y;
      return true;
    });

    fingers(MotionEvent.ACTION_DOWN, 100f, 200f);
    // The legacy action constants carry a pointer index: `POINTER_2_DOWN` adds index 1, and
    // `POINTER_1_UP` lifts index 0 while both coordinates are still sent.
    fingers(MotionEvent.ACTION_POINTER_2_DOWN, 100f, 200f, 300f, 500f);
    fingers(MotionEvent.ACTION_POINTER_1_UP, 100f, 200f, 300f, 500f);
    // Only the second finger remains, at 300, 500, which is the tap point asserted below.
    fingers(MotionEvent.ACTION_UP, 300f, 500f);
    assertEquals(300f, tapped[0], 0f);
    assertEquals(500f, tapped[1], 0f);
  }

  /** Sends the event as CanvasView does, wrapped as TouchEventFactory does for SDK 5 to 7. */
  private void fingers(int action, float... xy) {
    // The values are read as x, y pairs, giving one pointer per pair with ids 0, 1 and so on; an
    // odd trailing value is ignored.
    MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
    MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = new MotionEvent.PointerProperties();
      ids[i].id = i;
      at[i] = new MotionEvent.PointerCoords();
      at[i].x = xy[2 * i];
      at[i].y = xy[2 * i + 1];
    }
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    EventDispatcher.fireForAction(map.getCanvas().getEventsHandler().canvasMotion, new MultiTouchEvent(event));
    // The event is recycled only after the dispatch has returned, as in `touch`.
    event.recycle();
  }
}
