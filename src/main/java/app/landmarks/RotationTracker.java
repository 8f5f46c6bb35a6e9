/*
 * Recognises a two-finger twist and reports it to the listener as angles in degrees. It follows
 * the first finger and the latest extra finger by pointer id and measures how far the line between
 * them has turned since the reference positions. Once that turn passes a threshold, rotation
 * starts, and each later move reports the turn since the previous move. A pointer-up ends the
 * rotation with onRotateEnd.
 */
package app.landmarks;

import android.view.MotionEvent;

public class RotationTracker implements TouchTracker {

    private final GestureListener listener;
    private final FloatPoint firstDownPos = new FloatPoint();
    private final FloatPoint secondDownPos = new FloatPoint();
    private final FloatPoint firstMovePos = new FloatPoint();
    private final FloatPoint secondMovePos = new FloatPoint();
    private int primaryId = -1, secondaryId = -1;
    /**
     * Set when the threshold is passed; cleared by a pointer-up, which calls onRotateEnd, or
     * without a callback by a new down or an extra finger.
     */
    private boolean rotating = false;

    public RotationTracker(GestureListener listener) {
        this.listener = listener;
    }

    public boolean isActive() { return this.rotating; }

    public void onTouchEvent(TouchEvent event, int action, int actionIndex, boolean otherV2Tracker) {
        float threshold;
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                firstDownPos.set(event.getX(actionIndex), event.getY(actionIndex));
                primaryId = event.getPointerId(actionIndex);
                rotating = false;
                break;
            case MotionEvent.ACTION_UP:
                primaryId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (primaryId != -1 && secondaryId != -1) {
                    int first = event.findPointerIndex(primaryId), second = event.findPointerIndex(secondaryId);
                    if (first >= 0 && second >= 0) {
                        // update positions
                        firstMovePos.set(event.getX(first), event.getY(first));
                        secondMovePos.set(event.getX(second), event.getY(second));
                        // The second finger's points are passed first, so the measured line runs
                        // from the first finger to the second.
                        float angle = (float) computeAngle(
                                secondDownPos.x, secondDownPos.y,
                                firstDownPos.x, firstDownPos.y,
                                secondMovePos.x, secondMovePos.y,
                                firstMovePos.x, firstMovePos.y);
                        // Once rotating, each report is the turn since the previous move, because
                        // the move positions replace the reference positions before the callback.
                        if (rotating) {
                            // mark rotation angle
                            firstDownPos.copyFrom(firstMovePos);
                            secondDownPos.copyFrom(secondMovePos);
                            listener.onRotate(this, angle);
                        } else {
                            // compute trigger angle
                            threshold = 10;
                            if (otherV2Tracker) {
                                threshold *= 3;
                            }
                            rotating = (Math.abs(angle) > threshold);
                            if (rotating) {
                                // store current positions as starting point for rotation
                                firstDownPos.copyFrom(firstMovePos);
                                secondDownPos.copyFrom(secondMovePos);
                                listener.onRotateStart(this);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra finger becomes the second finger, replacing any earlier one.
                secondDownPos.set(event.getX(actionIndex), event.getY(actionIndex));
                secondaryId = event.getPointerId(actionIndex);
                rotating = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                secondaryId = -1;
                if (rotating) {
                    rotating = false;
                    listener.onRotateEnd(this);
                }
                break;
        }
    }

    /**
     * E.g. with the first finger at (0,0) and the second moving from (100,0) to (0,100), the
     * line's direction goes from 0 to 90 degrees, and angleDelta receives 0 and 90.
     */
    private double computeAngle(
            float firstDownX, float firstDownY,
            float secondDownX, float secondDownY,
            float firstMoveX, float firstMoveY,
            float secondMoveX, float secondMoveY
    ) {
        double angle1 = Math.atan2(firstDownY - secondDownY, firstDownX - secondDownX);
        double angle2 = Math.atan2(firstMoveY - secondMoveY, firstMoveX - secondMoveX);
        return angleDelta(Math.toDegrees(angle1), Math.toDegrees(angle2));
    }

    /**
     * Returns the earlier angle minus the current one before MathUtil.normalizeAngle, so the
     * example above passes -90 to it; atan2 degrees lie within [-180, 180], which the remainder by
     * 360 leaves unchanged.
     */
    private double angleDelta(double firstAngle, double secondAngle) {
        firstAngle %= 360;
        secondAngle %= 360;
        double diff = (firstAngle - secondAngle);
        return MathUtil.normalizeAngle(diff);
    }
}
