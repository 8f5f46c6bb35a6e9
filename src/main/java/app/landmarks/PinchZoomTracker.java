/*
 * Recognises two side-by-side fingers dragging up or down together and reports the drag to the
 * listener as a scale amount. It follows two pointer ids across events. Once both fingers have
 * moved far enough, the gesture becomes active and each later move reports the mean vertical step
 * since the previous move. A pointer-up while active ends it with onScaleEnd.
 */
package app.landmarks;

import android.content.Context;
import android.view.MotionEvent;

public class PinchZoomTracker implements TouchTracker {
    private final GestureListener listener;
    /**
     * Reference points for measuring movement; once active they are moved to the latest positions
     * after each move, so deltas are per event.
     */
    private final FloatPoint firstDownPos = new FloatPoint();
    private final FloatPoint secondDownPos = new FloatPoint();
    private final FloatPoint firstMovePos = new FloatPoint();
    private final FloatPoint secondMovePos = new FloatPoint();
    private final float touchSlop;
    /**
     * Ids of the two tracked fingers, -1 when unset; moves are ignored until both are set.
     */
    private int primaryId = -1, secondaryId = -1;
    private boolean active = false;

    /**
     * E.g. a density of 2 gives a touch slop of 40 pixels.
     */
    public PinchZoomTracker(Context context, GestureListener listener) {
        // touch slop units are "density independent pixels"
        this.touchSlop = 20f * ResourceUtils.getDensity(context);
        this.listener = listener;
    }

    public boolean isActive() { return this.active; }

    public void onTouchEvent(TouchEvent event, int action, int actionIndex, boolean otherV2Tracker) {
        float slop; // we must move vertically as much as possible for double pinch to start
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                firstDownPos.set(event.getX(actionIndex), event.getY(actionIndex));
                primaryId = event.getPointerId(actionIndex);
                // A new gesture starts with the first finger, and no onScaleEnd is sent here.
                active = false;
                break;
            case MotionEvent.ACTION_UP:
                // Only the primary id is cleared; secondaryId keeps its value until a pointer-up.
                primaryId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (primaryId != -1 && secondaryId != -1) {
                    int first = event.findPointerIndex(primaryId), second = event.findPointerIndex(secondaryId);
                    if (first >= 0 && second >= 0) {
                        // update positions
                        firstMovePos.set(event.getX(first), event.getY(first));
                        secondMovePos.set(event.getX(second), event.getY(second));
                        // Only vertical travel drives the scale; horizontal travel matters only
                        // for activation.
                        float firstDelta = (firstMovePos.y - firstDownPos.y), secondDelta = (secondMovePos.y - secondDownPos.y);
                        // Once active, onScale gets the mean vertical step (10 and 14 pixels give
                        // 12), and the move positions become the new reference, so each report is
                        // a fresh step and not a running total.
                        if (active) {
                            // mark scale factor
                            listener.onScale(this, 0.5f * (firstDelta + secondDelta));
                            firstDownPos.copyFrom(firstMovePos);
                            secondDownPos.copyFrom(secondMovePos);
                        } else {
                            // determine active
                            slop = touchSlop;
                            if (otherV2Tracker) {
                                // Tripling raises the bar when another tracker is active, e.g.
                                // from 40 to 120 pixels at density 2.
                                slop *= 3;
                            }
                            final float firstDeltaX = (firstMovePos.x - firstDownPos.x), secondDeltaX = (secondMovePos.x - secondDownPos.x);
                            final boolean firstOkDy = (Math.abs(firstDelta) >= slop),
                                    secondOkDy = (Math.abs(secondDelta) >= slop),
                                    pointersInPath = (Math.abs(firstDelta) >= (Math.abs(firstDeltaX) * 2)),
                                    secondInPath = (Math.abs(secondDelta) >= (Math.abs(secondDeltaX) * 2)),
                                    dirMatch = (Math.signum(firstDelta) == Math.signum(secondDelta)),
                                    slopMatch = (Math.abs(secondDelta - firstDelta) <= touchSlop * 3);
                            // All six tests must hold. Each finger has moved at least slop
                            // vertically and at least twice as far vertically as horizontally,
                            // both in the same direction, with vertical moves differing by at most
                            // three untripled slops. At density 2 with no other tracker, downward
                            // moves of 50 and 70 pixels with 10 pixels sideways activate.
                            if (firstOkDy && secondOkDy && pointersInPath && secondInPath && dirMatch && slopMatch) {
                                active = true;
                                // store current positions as starting point for the scale
                                firstDownPos.copyFrom(firstMovePos);
                                secondDownPos.copyFrom(secondMovePos);
                                listener.onScaleStart(this);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // An active scale keeps its two fingers, so further fingers are ignored.
                if (active) {
                    break;
                }
                // The position is recorded even when the id is not taken, replacing the earlier
                // second-finger reference.
                secondDownPos.set(event.getX(actionIndex), event.getY(actionIndex));
                if (Math.abs(secondDownPos.x - firstDownPos.x) >= Math.abs(secondDownPos.y - firstDownPos.y)) // favor vertical v2tracker
                    secondaryId = event.getPointerId(actionIndex);
                active = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger lift clears the second id, whichever finger it was.
                secondaryId = -1;
                if (active) {
                    active = false;
                    listener.onScaleEnd(this);
                }
                break;
        }
    }
}
