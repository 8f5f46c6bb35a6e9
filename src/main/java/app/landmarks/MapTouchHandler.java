/*
 * Turns the canvas's raw motion events into a pan-and-tap model. Raw single-pointer down, up and
 * cancel, plus every move, are re-fired as pressed, moving, released and canceled on its own
 * touchEvents, which this object also listens to. Down resets the tracking state and schedules a
 * long press. Moves within the slop keep a tap possible, and larger ones pan the map while
 * recording velocity. Release then fires a tap or double tap, or ends the drag with a fling or a
 * final shift. eventSerial and touchActive are shared with LongPressTask and ManualGestureHandler.
 */
package app.landmarks;

import android.view.MotionEvent;

public class MapTouchHandler implements ActionHandler {

 public static final int LONG_PRESS_TIMEOUT = LayoutRules.LONG_PRESS_TIMEOUT;
 public static final int DOUBLE_TAP_TIMEOUT = LayoutRules.DOUBLE_TAP_TIMEOUT;
 public static final float TOUCH_SLOP = DisplayScale.scale(8f);
 /**
  * Compared against velocity in pixels per second; the stored velocities are in pixels per
  * millisecond and are multiplied by 1000 first.
  */
 public static final float FLING_VELOCITY_THRESHOLD = DisplayScale.scale(75f);


 /**
  * Read once from the registry (default true); when false, a drag release never flings.
  */
 private final boolean smoothEndMove;

 private final MapCanvasView mapContext;
 private final CanvasEvents eventsHandler;
 final CanvasEvents touchEvents = new CanvasEvents();
 private final ManualGestureEvents manualEvents = new ManualGestureEvents();

 /**
  * Set on down and cleared on release, on cancel or by cancelTap after a consumed long press;
  * moves and releases are ignored while it is false.
  */
 private boolean touchActive = false;
 /**
  * Cleared once a move exceeds TOUCH_SLOP, and from then on the touch pans instead of tapping.
  */
 private boolean tapCandidate = true;
 private final DoublePoint lastVelocity = new DoublePoint();
 private final DoublePoint velocity = new DoublePoint();
 private final FloatPoint lastPoint = new FloatPoint();
 /**
  * Point of the first tap, reported as the second point of a double tap.
  */
 private final FloatPoint downPoint = new FloatPoint();
 private ManualGestureHandler manualGesture = null;

 private long lastTouchTime = 0;
 private long lastTapTime = 0;
 long eventSerial = 0;


 public MapTouchHandler(MapCanvasView context) {
  smoothEndMove = AppEnvironment.registry.getBoolean("map.canvas.smooth_end_move", true);
  mapContext = context;
  eventsHandler = context.getCanvas().getEventsHandler();
  eventsHandler.canvasMotion.addListener(this, 50);
  touchEvents.pressedEvent.addListener(this, 100);
  touchEvents.movingEvent.addListener(this, 50);
  touchEvents.releasedEvent.addListener(this, 50);
  touchEvents.canceledEvent.addListener(this, 50);
 }

 public CanvasEvents getTouchEvents() {
  return touchEvents;
 }


 public ManualGestureEvents getManualEvents() {
  return manualEvents;
 }


 /**
  * Works only on Eclair or later. A handler is created when any flag is true and is finished and
  * dropped once all three are false. The else belongs to the null check.
  */
 public void setManualGestures(final boolean allowScale, final boolean allowRotate, boolean allowPitch) {
  if (Compat.isEclairOrLater())
   if (manualGesture == null) {
    if (allowScale || allowRotate || allowPitch) {
     manualGesture = new ManualGestureHandler(mapContext, this);
     manualGesture.setScaleEnabled(allowScale);
     manualGesture.setRotationEnabled(allowRotate);
     manualGesture.setPitchEnabled(allowPitch);
    }
   } else {
    manualGesture.setScaleEnabled(allowScale);
    manualGesture.setRotationEnabled(allowRotate);
    manualGesture.setPitchEnabled(allowPitch);
    if (!allowScale && !allowRotate && !allowPitch) {
     manualGesture.finish();
     manualGesture = null;
    }
   }
 }


 public void applyRotation(float rotation) {
  if (manualGesture != null)
   manualGesture.forwardRotation(rotation);
 }

 /**
  * Ignored unless a touch is active; the point is what the tap and double-tap events report.
  */
 public void setLastPoint(FloatPoint pt) {
  if (touchActive) {
   lastPoint.x = pt.x;
   lastPoint.y = pt.y;
  }
 }

 public void advanceSerial() {
  eventSerial++;
 }

 public boolean isTapPossible() {
  return touchActive && tapCandidate;
 }

 public void cancelTap() {
  touchActive = false;
 }

 public void scheduleLongPress(FloatPoint pt) {
  // Captures the serial and tap eligibility now; LongPressTask compares them again after
  // LONG_PRESS_TIMEOUT.
  mapContext.getCanvas().postDelayed(new LongPressTask(this, pt, eventSerial, isTapPossible()), LONG_PRESS_TIMEOUT);
 }

 private boolean tryFling(FloatPoint pt) {
  final long touchTime = System.currentTimeMillis();
  // A release more than 100 ms after the last recorded move never flings.
  if (touchTime - lastTouchTime > 100L) {
   return false;
  }
  if ((velocity.y != 0.0) || (velocity.x != 0.0)) {
   final float duration;
   final double vVelocity;
   final double hVelocity;
   // With no earlier sample, the current velocity is used with MAX_SHIFT; vVelocity carries the x
   // part and hVelocity the y part, in shiftBy's argument order.
   if ((lastVelocity.x == 0.0) && (lastVelocity.y == 0.0)) {
    vVelocity = velocity.x;
    hVelocity = velocity.y;
    duration = PixelShiftTask.MAX_SHIFT;
   } else {
    final double hDiff = (lastVelocity.x == 0.0) ? 0.0 : Math.abs((velocity.x - lastVelocity.x) / lastVelocity.x);
    final double vDiff = (lastVelocity.y == 0.0) ? 0.0 : Math.abs((velocity.y - lastVelocity.y) / lastVelocity.y);
    // A jump of over 75% on either axis treats the newest sample as an outlier. For example,
    // lastVelocity.x 1.0 and velocity.x 0.2 give hDiff 0.8, so 1.0 is kept. Otherwise the two
    // samples are averaged with MIN_SHIFT.
    if ((hDiff > 0.75d) || (vDiff > 0.75d)) {
     vVelocity = lastVelocity.x;
     hVelocity = lastVelocity.y;
     duration = PixelShiftTask.MAX_SHIFT;
    } else {
     vVelocity = (velocity.x + lastVelocity.x) / 2.0;
     hVelocity = (velocity.y + lastVelocity.y) / 2.0;
     duration = PixelShiftTask.MIN_SHIFT;
    }
   }
   // Example: 0.6 and 0.8 px/ms give hypot 1.0, which becomes 1000 px/s.
   final double velocityLength = (Math.hypot(vVelocity, hVelocity) * 1000d);
   if (velocityLength > FLING_VELOCITY_THRESHOLD) {
    mapContext.getAnimator().shiftBy(vVelocity, hVelocity, duration);
    return true;
   }
  }
  return false;
 }

 private boolean onTouchDown(FloatPoint pt) {
  touchActive = true;
  velocity.x = 0;
  velocity.y = 0;
  lastVelocity.x = 0;
  lastVelocity.y = 0;
  tapCandidate = true;
  lastTouchTime = System.currentTimeMillis();
  lastPoint.x = pt.x;
  lastPoint.y = pt.y;
  scheduleLongPress(pt);
  return true;
 }

 /**
  * While a tap is possible, lastPoint stays at the down point, so the slop is measured from where
  * the touch began. The move that crosses it only ends tap candidacy and does not pan, so the map
  * does not jump by the slop distance.
  */
 private boolean onTouchMove(FloatPoint pt) {
  final float newX = pt.x;
  final float newY = pt.y;
  final float dX = newX - lastPoint.x;
  final float dY = newY - lastPoint.y;

  if (tapCandidate) {
   if ((Math.abs(dX) < TOUCH_SLOP) && (Math.abs(dY) < TOUCH_SLOP)) {
    return false;// too small over-swipe, ignore this move to trigger tap event
   }
   tapCandidate = false;
  } else {
   mapContext.shiftPixels(dX, dY, MapCanvasView.SOURCE_API, false);
   long newTouchTime = System.currentTimeMillis();
   long timeDiff = newTouchTime - lastTouchTime;
   // Two moves in the same millisecond zero both samples instead of dividing by zero.
   if (timeDiff == 0) {
    lastVelocity.y = 0.0;
    lastVelocity.x = 0.0;
    velocity.y = 0.0;
    velocity.x = 0.0;
   } else {
    lastVelocity.y = velocity.y;
    lastVelocity.x = velocity.x;
    velocity.y = dY / timeDiff;
    velocity.x = dX / timeDiff;
   }
   lastTouchTime = newTouchTime;
  }
  lastPoint.x = newX;
  lastPoint.y = newY;
  return true;
 }

 private boolean onTouchUp(FloatPoint pt) {
  boolean result = true;
  touchActive = false;
  if (pt != null) {// not canceled
   if (tapCandidate) {
    long now = System.currentTimeMillis();
    // lastTouchTime is still the down time for a tap candidate, so holds of LONG_PRESS_TIMEOUT or
    // longer give no tap.
    if (now - lastTouchTime < LONG_PRESS_TIMEOUT) {
     if (now - lastTapTime <= DOUBLE_TAP_TIMEOUT) {
      // Resetting to 0 makes a third quick tap start a new pair instead of another double tap.
      lastTapTime = 0;
      result = EventDispatcher.fireForAction(touchEvents.doubleTappedEvent, lastPoint, downPoint);
     } else {
      lastTapTime = System.currentTimeMillis();
      downPoint.copyFrom(lastPoint);
      result = EventDispatcher.fireForAction(touchEvents.tappedEvent, lastPoint);
     }
    }
   } else if (!smoothEndMove || !tryFling(pt))
   {
    // A drag that does not fling ends with a zero shift whose final flag is true.
    mapContext.shiftPixels(0.0d, 0.0d, MapCanvasView.SOURCE_API, true);
   }
  }
  return result;
 }

 private boolean onScaleStart(FloatPoint pt) {
  eventSerial++;
  // A new raw down stops any running animation, including a fling started by the previous release.
  mapContext.getAnimator().cancel();
  return EventDispatcher.fireForAction(touchEvents.pressedEvent, pt);
 }

 private boolean onScaleUpdate(FloatPoint pt) {
  return EventDispatcher.fireForAction(touchEvents.movingEvent, pt);
 }

 private boolean onScaleEnd(FloatPoint pt) {
  eventSerial++;
  return EventDispatcher.fireForAction(touchEvents.releasedEvent, pt);
 }

 /**
  * A raw cancel fires canceled with no point, which ends the touch through onTouchUp(null).
  */
 private boolean onRotationStart() {
  eventSerial++;
  return EventDispatcher.fireForAction(touchEvents.canceledEvent);
 }

 @Override
 public boolean handle(EventSource2 source, EventArgs args) {
  boolean result = false;
  if (source == eventsHandler.canvasMotion) {
   TouchEvent evtInfo = (TouchEvent) args.getData();
   int action = evtInfo.getMaskedAction();
   // multi-pointer events are only passed on while moving
   if ((evtInfo.getPointerCount() <= 1) || (action == MotionEvent.ACTION_MOVE)) {
    // Other actions, such as secondary pointers going down or up, return false.
    result = (action == MotionEvent.ACTION_DOWN) ? onScaleStart(evtInfo.getCentroid())
            : (action == MotionEvent.ACTION_UP) ? onScaleEnd(evtInfo.getCentroid())
            : (action == MotionEvent.ACTION_MOVE) ? onScaleUpdate(evtInfo.getCentroid())
            : (action == MotionEvent.ACTION_CANCEL) ? onRotationStart()
            : false;
   }
  } else if (source == touchEvents.pressedEvent) {
   result = onTouchDown(args.get(FloatPoint.class));
  } else if (source == touchEvents.movingEvent) {
   // Moves and releases after the touch was deactivated, for example by a consumed long press, are
   // dropped.
   if (touchActive) {
    result = onTouchMove(args.get(FloatPoint.class));
   }
  } else if (source == touchEvents.releasedEvent) {
   if (touchActive) {
    result = onTouchUp(args.get(FloatPoint.class));
   }
  } else if (source == touchEvents.canceledEvent) {
   if (touchActive) {
    result = onTouchUp(null);
   }
  }
  return result;
 }

}
