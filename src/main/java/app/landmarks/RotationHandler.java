/*
 * Acts as an azimuth source on the map state's CanvasPitchController, turning rotation gesture
 * values and forwarded rotations into azimuth updates.
 */
package app.landmarks;

public class RotationHandler implements Closeable2, AzimuthSource, EventListener {

 private final CanvasPitchController animator;
 private final ManualGestureEvents manualEvents;
 /**
  * Set and cleared only by the controller's addAzimuthListener and removeAzimuthListener
  * callbacks; close removes the source only while it is set.
  */
 private boolean rotating = false;

 public RotationHandler(MapCanvasView map, MapTouchHandler context) {
  this.animator = map.getMapState();
  this.manualEvents = context.getManualEvents();
  manualEvents.rotation.addListener(this);
 }

 @Override
 public void close() {
  manualEvents.rotation.removeListener(this);
  if (rotating)
   animator.removeSource(this);
 }

 public void animateRotation(float angle) {
  // NaN angles are ignored; otherwise the source is added and a smooth update is requested with
  // 0L.
  if (!Float.isNaN(angle)) {
   animator.addSource(this);
   animator.updateAzimuthSmooth(this, angle, 0L);
  }
 }


 @Override
 public int getPriority() {
  return 0;
 }

 @Override
 public boolean isAzimuthActive() {
  return true;
 }

 @Override
 public float getAzimuthValue() {
  return Float.NaN;
 }

 @Override
 public void addAzimuthListener(CanvasPitchController azimuthListener) {
  rotating = true;
 }

 @Override
 public void removeAzimuthListener(CanvasPitchController azimuthListener) {
  rotating = false;
 }


 @Override
 public void onEvent(EventSource2 source, EventArgs args) {
  if (source == manualEvents.rotation) {
   float azimuth = args.get(Float.class);
   // The source is re-added only when the controller has not attached it, then each gesture value
   // is applied directly.
   if (!rotating) {
    animator.addSource(this);
   }
   animator.updateAzimuth(this, azimuth);
  }
 }

}
