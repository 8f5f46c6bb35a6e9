/*
 * Delayed check posted on each touch-down that fires the long-tap event only if the same touch
 * sequence is still current and its tap eligibility has not changed since it was scheduled.
 */
package app.landmarks;

class LongPressTask implements Runnable {

 final MapTouchHandler owner;
 private final FloatPoint pointer;
 private final long serial;
 private final boolean wasTapPossible;


 public LongPressTask(MapTouchHandler owner, FloatPoint pointer, long serial, boolean wasTapPossible) {
  this.owner = owner;
  this.pointer = pointer;
  this.serial = serial;
  this.wasTapPossible = wasTapPossible;
 }

 @Override
 public void run() {
  try {
   // The serial changes on every raw down, up and cancel, so a later gesture makes this task do
   // nothing; a consumed long tap deactivates the touch so the release fires no tap.
   if ((owner.eventSerial == serial) && (wasTapPossible == owner.isTapPossible())) {
    if (EventDispatcher.fireForAction(owner.touchEvents.longTappedEvent, pointer)) {
     owner.cancelTap();
    }
   }
  } catch (Throwable e) {
   AppLog.logSilentException(this, e, "MapViewLongPressHandler.run");
  }
 }

}
