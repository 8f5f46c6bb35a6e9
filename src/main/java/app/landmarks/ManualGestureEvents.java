/*
 * Groups the event sources for two-finger gestures, three per gesture kind: a start, a stream of
 * updates and an end. ManualGestureHandler fires them and the scale, rotation and pitch handlers
 * subscribe to the ones they need.
 */
package app.landmarks;

public class ManualGestureEvents extends EventDispatcher {
 public final EventSource2 scaleStarted = new EventSource2("onManualScaleStarted");
 public final EventSource2 scale = new EventSource2("onManualScale");
 public final EventSource2 scaleEnded = new EventSource2("onManualScaleEnded");
 public final EventSource2 rotationStarted = new EventSource2("onManualRotationStarted");
 public final EventSource2 rotation = new EventSource2("onManualRotation");
 public final EventSource2 rotationEnded = new EventSource2("onManualRotationEnded");
 public final EventSource2 pitchStarted = new EventSource2("onManualPitchStarted");
 public final EventSource2 pitch = new EventSource2("onManualPitch");
 public final EventSource2 pitchEnded = new EventSource2("onManualPitchEnded");

 @Override
 public void close() {
  // Closing clears every listener of all nine sources, so subscribers need no separate removal
  // afterwards.
  clearAll(new EventSource2[]{
          scaleStarted, scale, scaleEnded,
          rotationStarted, rotation, rotationEnded,
          pitchStarted, pitch, pitchEnded
  });
 }
}
