/*
 * Posted task that delivers one ProgressDataHandler notification to copied listener lists: filter
 * listeners get onFilterChanged with the stats flag, then stats listeners get onStatsUpdated.
 * Either list may be null, which skips that group.
 */
package app.landmarks;

import java.util.ArrayList;

class ProgressNotifyTask extends SafeTask {
    final ProgressDataHandler handler;

    /**
     * Snapshots taken by the handler, so listeners added or removed later don't change this
     * delivery.
     */
    private final ArrayList filterListeners;
    private final boolean updateStats;
    private final ArrayList statsListeners;

    ProgressNotifyTask(ProgressDataHandler handler, Object owner,
                       ArrayList filters,
                       boolean udpateStats,
                       ArrayList listeners) {
        super(owner);
        this.handler = handler;
        this.filterListeners = filters;
        this.updateStats = udpateStats;
        this.statsListeners = listeners;

    }

    @Override
    public void runTask() {
        if (filterListeners != null) {
            for (ProgressFilterChangeListener listener : (ArrayList<ProgressFilterChangeListener>) filterListeners) {
                listener.onFilterChanged(handler, updateStats);
            }
        }

        if (statsListeners != null) {
            for (ProgressStatsUpdateListener listener : (ArrayList<ProgressStatsUpdateListener>) statsListeners) {
                listener.onStatsUpdated(handler);
            }
        }
    }
}
