/*
 * Each tracker gets pre-decoded events and reports through isActive whether its gesture is in
 * progress.
 */
package app.landmarks;

public interface TouchTracker {
    public void onTouchEvent(TouchEvent event, int action, int actionIndex, boolean otherV2Tracker);
    public boolean isActive();
}
