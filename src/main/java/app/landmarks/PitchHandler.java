/*
 * Converts pitch gesture deltas into map pitch changes for as long as it is subscribed; close
 * unsubscribes.
 */
package app.landmarks;

public class PitchHandler implements Closeable2, EventListener {

 private final MapCanvasView map;
 private final ManualGestureEvents manualEvents;

 public PitchHandler(MapCanvasView map, MapTouchHandler touchHandler) {
  this.map = map;
  this.manualEvents = touchHandler.getManualEvents();
  manualEvents.pitch.addListener(this);
 }

 @Override
 public void close() {
  manualEvents.pitch.removeListener(this);
 }

 @Override
 public void onEvent(EventSource2 source, EventArgs args) {
  if (source == manualEvents.pitch) {
   // The delta is taken as a fraction of the canvas height times 180. For example, 100 on an
   // 800-pixel canvas adds 22.5 degrees.
   final float pitchDegrees = ((args.get(Float.class) / map.getCanvas().getHeight()) * 180.0f);
   map.getMapState().addPitch(pitchDegrees);
   map.invalidateCanvas();
  }
 }
}
