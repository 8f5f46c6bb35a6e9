/*
 * Callback that receives the combined status computed by LocationStatusWatcher, with true meaning
 * neither of its two disabled flags is set.
 */
package app.landmarks;

public interface LocationStateListener {
    void onStateChanged(boolean isActive);
}
