/*
 * Receives stats updates from ProgressDataHandler directly on the notifying thread.
 */
package app.landmarks;

public interface ProgressDataUpdateListener {
    void onDataUpdated(ProgressDataHandler sender);
}
