/*
 * Feeds raw canvas motion events into a multi-touch GestureHandler and re-fires its callbacks as
 * ManualGestureEvents, which the scale, rotation and pitch handlers consume. Each setter switches
 * a detector feature and creates or closes the matching handler together, so the handler objects
 * exist only while their gesture is enabled. MapTouchHandler creates and finishes this object
 * through setManualGestures. Touch resets and taps from the detector flow back into
 * MapTouchHandler, sharing its serial and last point.
 */
package app.landmarks;

public class ManualGestureHandler implements Finishable, GestureListener, ActionHandler {

 private final MapCanvasView map;
 private final CanvasEvents eventsHandler;
 private final MapTouchHandler touchHandler;
 private final ManualGestureEvents manualEvents;
 private final GestureHandler multiTouch;
 private ScaleHandler scaleHandler = null;
 private RotationHandler rotationHandler = null;
 private PitchHandler pitchHandler = null;

 public ManualGestureHandler(MapCanvasView map, MapTouchHandler touchHandler) {
  this.map = map;
  this.eventsHandler = map.getCanvas().getEventsHandler();
  this.touchHandler = touchHandler;
  this.manualEvents = touchHandler.getManualEvents();
  this.multiTouch = new GestureHandler(map.getContext(), this);
  // This registration is removed again in finish; without that call the detector keeps receiving
  // motion events.
  eventsHandler.canvasMotion.addListener(this, -1);
 }

 @Override
 public void finish() {
  eventsHandler.canvasMotion.removeListener(this);
  // Disabling all three features also closes any handler that still exists.
  setScaleEnabled(false);
  setRotationEnabled(false);
  setPitchEnabled(false);
 }

 public void setScaleEnabled(boolean enabled) {
  // Enabling twice keeps the existing handler; disabling drops it, so re-enabling starts a fresh
  // one with new subscriptions.
  multiTouch.setMultiTouchEnabled(enabled);
  if (enabled) {
   if (scaleHandler == null) {
    scaleHandler = new ScaleHandler(map, touchHandler);
   }
  } else if (scaleHandler != null) {
   scaleHandler = (ScaleHandler) Releaser.closeQuietly(scaleHandler);
  }
 }

 public void setRotationEnabled(boolean enabled) {
  multiTouch.setRotationEnabled(enabled);
  if (enabled) {
   if (rotationHandler == null) {
    rotationHandler = new RotationHandler(map, touchHandler);
   }
  } else if (rotationHandler != null) {
   rotationHandler = (RotationHandler) Releaser.closeQuietly(rotationHandler);
  }
 }

 public void setPitchEnabled(boolean enabled) {
  // Pitch is tied to the detector's pinch feature, not to its scale feature.
  multiTouch.setPinchEnabled(enabled);
  if (enabled) {
   if (pitchHandler == null) {
    pitchHandler = new PitchHandler(map, touchHandler);
   }
  } else if (pitchHandler != null) {
   pitchHandler = (PitchHandler) Releaser.closeQuietly(pitchHandler);
  }
 }

 /**
  * Does nothing unless rotation is enabled, because only then does a RotationHandler exist.
  */
 public void forwardRotation(float angle) {
  if (rotationHandler != null) {
   rotationHandler.animateRotation(angle);
  }
 }

 @Override
 public boolean handle(EventSource2 source, EventArgs args) {
  if (source == eventsHandler.canvasMotion) {
   return multiTouch.handleTouchEvent(args.get(TouchEvent.class));
  }
  return false;
 }


 @Override
 public void onTouchReset() {
  // Bumping the serial makes any pending LongPressTask skip its long tap.
  touchHandler.advanceSerial();
 }

 @Override
 public void onTap(FloatPoint tap) {
  touchHandler.setLastPoint(tap);
 }

 @Override
 public void onGestureStart(TouchTracker touchTracker) {
  EventDispatcher.fireEvent(manualEvents.scaleStarted);
 }

 @Override
 public void onGestureScale(TouchTracker touchTracker, float scaleDiff) {
  EventDispatcher.fireEvent(manualEvents.scale, scaleDiff);
 }

 @Override
 public void onGestureStateChange(TouchTracker tracker, Integer state) {
  // The state value is passed through unchanged; ScaleHandler uses it as the step for stepScale.
  EventDispatcher.fireEvent(manualEvents.scaleEnded, state);
 }

 @Override
 public void onRotateStart(TouchTracker touchTracker) {
  EventDispatcher.fireEvent(manualEvents.rotationStarted);
 }

 @Override
 public void onRotate(TouchTracker touchTracker, float rotateDiff) {
  EventDispatcher.fireEvent(manualEvents.rotation, rotateDiff);
 }

 @Override
 public void onRotateEnd(TouchTracker touchTracker) {
  EventDispatcher.fireEvent(manualEvents.rotationEnded);
 }

 @Override
 public void onScaleStart(TouchTracker touchTracker) {
  // The detector's onScale callbacks drive pitch events, while onGestureScale drives the scale
  // events.
  EventDispatcher.fireEvent(manualEvents.pitchStarted);
 }

 @Override
 public void onScale(TouchTracker touchTracker, float scaleDiff) {
  EventDispatcher.fireEvent(manualEvents.pitch, scaleDiff);
 }

 @Override
 public void onScaleEnd(TouchTracker touchTracker) {
  EventDispatcher.fireEvent(manualEvents.pitchEnded);
 }
}
