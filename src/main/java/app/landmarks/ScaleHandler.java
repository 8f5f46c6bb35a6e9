/*
 * Applies pinch-zoom to the map. It records the scale at gesture start, multiplies it by each
 * cumulative factor and settles through the scale controller at the end.
 */
package app.landmarks;

public class ScaleHandler implements Closeable2, EventListener {

 private final MapCanvasView map;
 private final ScaleSmoothController scaleController;
 private final ManualGestureEvents manualEvents;
 private double startScale = 0.0d;

 public ScaleHandler(MapCanvasView map, MapTouchHandler touchHandler) {
  this.map = map;
  this.scaleController = map.getTouchHandler();
  this.manualEvents = touchHandler.getManualEvents();
  manualEvents.scaleStarted.addListener(this);
  manualEvents.scale.addListener(this);
  manualEvents.scaleEnded.addListener(this);
 }

 @Override
 public void close() {
  manualEvents.scaleStarted.removeListener(this);
  manualEvents.scale.removeListener(this);
  manualEvents.scaleEnded.removeListener(this);
 }

 @Override
 public void onEvent(EventSource2 source, EventArgs args) {
  if (source == manualEvents.scaleStarted) {
   scaleController.setRunning(true);
   startScale = map.getScale();
  } else if (source == manualEvents.scale) {
   // The factor is relative to the start scale and not to the last event. For example, a start of
   // 2.0 and a factor of 1.5 give 3.0.
   double newScale = startScale * ((double) args.get(Float.class));
   // Out-of-range values are dropped, not clamped, so the map keeps the last accepted scale.
   if (map.getBounds().isWithinRange(newScale)) {
    map.setScaleValue(newScale, false);
   }
  } else if (source == manualEvents.scaleEnded) {
   // An enabled map steps the scale using the detector's end state; otherwise the current scale is
   // applied again with the true flag.
   if (map.isEnabled()) {
    scaleController.stepScale(args.get(Integer.class));
   } else {
    map.setScaleValue(map.getScale(), true);
   }
  }
 }
}
