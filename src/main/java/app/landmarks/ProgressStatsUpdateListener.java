/*
 * Receives stats updates from ProgressDataHandler through a posted ProgressNotifyTask.
 */
package app.landmarks;

public interface ProgressStatsUpdateListener {
    void onStatsUpdated(ProgressDataHandler sender);
}
