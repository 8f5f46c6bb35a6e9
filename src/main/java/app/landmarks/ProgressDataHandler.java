/*
 * Holds progress data for a track and hands out four lazily computed views: filtered data and
 * segment statistics for the part done so far and for the part remaining. Each getter computes its
 * value on first use under the instance lock and keeps it until notifyProgressDataUpdated clears
 * it. Data and stats listeners are called directly, while filter and stats change listeners get
 * copies of their lists through a ProgressNotifyTask posted to the host. Pause and resume toggle
 * activityActive through ProgressActivityTask on a worker thread; while it is true, notifications
 * are held back, and one forced notification follows when it clears.
 */
package app.landmarks;

import java.util.ArrayList;

public class ProgressDataHandler implements EventListener {
    /**
     * Package-visible so ProgressActivityTask can synchronize on the same object.
     */
    final Object lock = this;

    private final ElevationLayerHolder statusLayer;
    private final Messenger eventBus;
    private final ArrayList dataListeners = new ArrayList();
    private final ArrayList filterChangeListeners = new ArrayList();
    private final ArrayList statsListeners = new ArrayList();
    private final ArrayList statsChangeListeners = new ArrayList();
    private final UiContext host;

    /**
     * Written by ProgressActivityTask: true after pauseEvent, false after resumeEvent.
     */
    boolean activityActive = false;
    /**
     * Set when a notification was skipped because activityActive was true.
     */
    boolean pendingNotify = false;

    private Track progressTrack = null;
    private Track2 landmarks = null;
    /**
     * Split point between the done-so-far range, from 0 to selectedIndex, and the remaining range,
     * from selectedIndex to the last point.
     */
    private int selectedIndex = -1;
    /**
     * Null means not computed yet or invalidated. A failed computation also leaves null, so the
     * next get retries it.
     */
    private FilteredTrack dataCache = null;
    private FilterResult doneSoFarStats = null;
    private FilteredTrack remainingData = null;
    private FilterResult remainingStats = null;
    /**
     * Time of the last delivered notification in milliseconds, used for throttling.
     */
    private long lastNotifyTime = 0;

    public ProgressDataHandler(UiContext host, LandmarksPlugin model) {
        this.host = host;
        this.eventBus = this.host.getMessenger();
        this.statusLayer = model.getLandmarkCache();

        eventBus.pauseEvent.addListener(this, 0);
        eventBus.resumeEvent.addListener(this, 100);
    }

    public void addFilterChangeListener(ProgressFilterChangeListener listener) {
        synchronized (lock) {
            // Lists change under the lock, and notification copies them, so a posted delivery is
            // not affected by later changes.
            filterChangeListeners.add(listener);
        }
    }

    public void removeFilterChangeListener(ProgressFilterChangeListener listener) {
        synchronized (lock) {
            filterChangeListeners.remove(listener);
        }
    }

    public void addStatsChangeListener(ProgressStatsUpdateListener listener) {
        synchronized (lock) {
            statsChangeListeners.add(listener);
        }
    }

    public void removeStatsChangeListener(ProgressStatsUpdateListener listener) {
        synchronized (lock) {
            statsChangeListeners.remove(listener);
        }
    }

    public Track getProgressData() {
        synchronized (lock) {
            return progressTrack;
        }
    }

    public FilteredTrack getDoneSoFarData() {
        synchronized (lock) {
            // Computed once and cached until the next data update clears it.
            if (dataCache == null) {
                dataCache = computeDoneSoFarData();
            }

            return dataCache;
        }
    }

    public FilterResult getDoneSoFarStats() {
        synchronized (lock) {
            if (doneSoFarStats == null) {
                doneSoFarStats = computeDoneSoFarStats();
            }

            return doneSoFarStats;
        }
    }

    public FilteredTrack getRemainingData() {
        synchronized (lock) {
            if (remainingData == null) {
                remainingData =computeRemainingData();
            }

            return remainingData;
        }
    }

    public FilterResult getRemainingStats() {
        synchronized (lock) {
            if (remainingStats == null) {
                remainingStats = computeRemainingStats();
            }

            return remainingStats;
        }
    }

    final void notifyProgressDataUpdated(boolean updateData, boolean updateStats, boolean forceNotify) {
        if (!activityActive) {
            final long currentTime = System.currentTimeMillis();
            final long dt = currentTime - lastNotifyTime;
            // notify at most every 3 seconds unless forced
            if (forceNotify || dt >= 3000) {
                lastNotifyTime = currentTime;
                doNotifyProgressDataUpdated(updateData, updateStats);
            }
        } else {
            // Held back; the flag makes the next resume send one forced full update.
            pendingNotify = true;
        }
    }

    private void doNotifyProgressDataUpdated(boolean updateData, boolean updateStats) {
        AppLog.trace(this, "_doNotifyProgressDataUpdated_BTS");
        
        // Data updates drop the done-so-far caches and stats updates drop the remaining caches, so
        // the next getter call recomputes them.
        if (updateData) {
            dataCache = null;
            doneSoFarStats = null;
        }

        if (updateStats) {
            remainingData = null;
            remainingStats = null;
        }

        if (updateData) {
            // Direct listeners run on the calling thread, before the posted task.
            for (ProgressDataListener listener : (ArrayList<ProgressDataListener>) dataListeners) {
                listener.onDataChanged(this, updateStats);
            }
        }

        if (updateStats) {
            for (ProgressDataUpdateListener listener : (ArrayList<ProgressDataUpdateListener>) statsListeners) {
                listener.onDataUpdated(this);
            }
        }

        // notify the remaining listeners through a posted task
        final ArrayList filters =
                (updateData && filterChangeListeners.size() > 0) ? new ArrayList(filterChangeListeners) : null;
        final ArrayList stats =
                (updateStats && statsChangeListeners.size() > 0) ? new ArrayList(statsChangeListeners) : null;

        // Nothing is posted when neither copied list is needed.
        if (filters != null || stats != null) {
            host.post(new ProgressNotifyTask(this, this, filters, updateStats, stats));
        }
    }

    private FilteredTrack computeDoneSoFarFilteredData() {
        try {
            // A progress track takes precedence; otherwise the landmarks track is cut to the range
            // from 0 to selectedIndex.
            if (progressTrack != null) {
                return FilterFactory.create(progressTrack, LandmarkPainterSettings.targetInfo);
            } else if (landmarks != null) {
                // The named DEM view is borrowed from the status layer and released in finally,
                // even when createRange throws.
                final DemView workRange = statusLayer.findMapLayer("PROGRESS_DONE_SO_FAR");
                try {
                    return FilterFactory.createRange(landmarks, LandmarkPainterSettings.targetInfo, workRange, 0, selectedIndex);
                } finally {
                    statusLayer.releaseMap(workRange);
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and reported as null.
            AppLog.logException(this, e, "_doComputeDoneSoFarFilteredDataOpt_S");
        }

        return null;
    }

    /**
     * Only this data view is smoothed; the stats view computes its own unsmoothed filtered copy.
     */
    private FilteredTrack computeDoneSoFarData() {
        final FilteredTrack data = computeDoneSoFarFilteredData();
        if (data != null) {
            data.smoothFilters();
        }
        return data;
    }

    private FilterResult computeDoneSoFarStats() {
        try {
            final FilteredTrack data = computeDoneSoFarFilteredData();
            if (data != null) {
                return SegmentFilters.splitSegments(data, LandmarkPainterSettings.targetInfo);
            }
        } catch (Throwable e) {
            AppLog.logException(this, e, "_doComputeDoneSoFarStatsOpt_S");
        }

        return null;
    }

    private FilteredTrack computeRemainingFilteredData() {
        try {
            if (landmarks != null) {
                final DemView workRange = statusLayer.findMapLayer("PROGRESS_REMAINING");
                try {
                    // Only the landmarks track has a remaining part; with selectedIndex 3 on a
                    // 10-point track, the range runs from 3 to 9.
                    return FilterFactory.createRange(landmarks, LandmarkPainterSettings.targetInfo, workRange, selectedIndex, landmarks.getPointCount() - 1);
                } finally {
                    statusLayer.releaseMap(workRange);
                }
            }
        } catch (Throwable e) {
            AppLog.logException(this, e, "_doComputeRemainingFilteredDataOpt_S");
        }

        return null;
    }

    private FilteredTrack computeRemainingData() {
        final FilteredTrack data = computeRemainingFilteredData();
        if (data != null) {
            data.smoothFilters();
        }
        return data;
    }

    private FilterResult computeRemainingStats() {
        try {
            final FilteredTrack data = computeRemainingFilteredData();
            if (data != null) {
                return SegmentFilters.splitSegments(data, LandmarkPainterSettings.targetInfo);
            }
        } catch (Throwable e) {
            AppLog.logException(this, e, "_doComputeRemainingStatsOpt_S");
        }

        return null;
    }

    /**
     * The state change is applied on a worker thread, so the handler's lock is not taken on the
     * event's thread.
     */
    private void onActivityStateChanged(boolean isRunning) {
        Tasks.runInThread("ProgressHandlerActivityStateChanged",
                new ProgressActivityTask(this, this, isRunning));
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        if (event == eventBus.pauseEvent) {
            // Pause marks the activity as active, which holds notifications back until resume.
            onActivityStateChanged(true);
        } else if (event == eventBus.resumeEvent) {
            onActivityStateChanged(false);
        }
    }
}
