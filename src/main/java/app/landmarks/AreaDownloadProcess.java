/*
 * Runs one download of the selected areas. The constructor shows a "please wait" label and creates
 * one AreaDownloadTask per selected area. dispose then opens the progress screen and hands the
 * tasks to a FillerTask thread. Progress ticks call updateProgress under the lock, which marks the
 * run finished once every task reports done. Teardown runs when the screen closes, on cancel after
 * finishing, or on the messenger's shutdown event, and ends by telling the controller to drop this
 * process.
 */
package app.landmarks;

import java.util.ArrayList;

public class AreaDownloadProcess implements Disposable, EventListener {

    /**
     * Guards fetchers, mapProcess and the flags, which are touched by the filler thread, the
     * progress ticks and UI calls.
     */
    final Object lock = new Object();
    final ArrayList fetchers = new ArrayList();
    private AreaDownloaderScreen2 mapProcess = null;
    private final MapScreenController map;
    private final Messenger eventBus;
    private final AreaDownloaderController controller;
    final AreaDownloaderState state;
    private final MenuLabel progressDialog;
    /**
     * Time in milliseconds of the last "working" text refresh; zero lets the next unfinished tick
     * update at once.
     */
    long lastUpdate = 0;
    boolean finished = false;
    boolean stopRequested = false;

    public AreaDownloadProcess(MapScreenController map, AreaDownloaderController controller,
                               AreaDownloaderState state, ArrayList areas) {
        this.map = map;
        eventBus = this.map.getActivity().getMessenger();
        this.controller = controller;
        this.state = state;

        progressDialog = new MenuLabel(this.map);
        progressDialog.setOrder(100);
        progressDialog.createBackground(DrawableRes.maps_infobox_16);
        progressDialog.setSizeLevel(1);
        progressDialog.setText(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait));
        progressDialog.register();

        // Only areas still selected get a task. With none selected the task list is empty, and the
        // first progress check reports the run as finished.
        for (Object object : areas) {
            AreaItem2 area = (AreaItem2)object;

            if (area.isSelected()) {
                fetchers.add(new AreaDownloadTask(this, area));
            }
        }
    }

    /**
     * Starts the run rather than releasing anything. It registers for shutdown first so teardown
     * can happen at any point, then opens the screen, then starts the tasks off the calling
     * thread.
     */
    @Override
    public void dispose() {
        eventBus.shutdownEvent.addListener(this);

        runMapProcess();

        Tasks.runInThread("AreaDownloaderFiller", new FillerTask(this, this));
    }

    /**
     * On shutdown every task is destroyed before cleanup, so no task is left running after the
     * controller is told the process stopped.
     */
    private void onFetchFinished() {
        AppLog.debugDestructor(this);

        synchronized (lock) {
            for (Object fetcher : fetchers) {
                ((AreaDownloadTask)fetcher).destroy();
            }

            cleanup();
        }
    }

    /**
     * Callers hold the lock. This method asks the screen to close, drops the task list, removes
     * the label, and has the controller forget this process and reset the feature.
     */
    private void cleanup() {
        eventBus.shutdownEvent.removeListener(this);

        if (mapProcess != null) {
            mapProcess.onCloseRequested();
        }

        mapProcess = null;

        fetchers.clear();
        progressDialog.cancel();
        controller.stop();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Reuses the existing screen if there is one, so a later start from the controller reopens the
     * same view over the same tasks.
     */
    public void runMapProcess() {
        synchronized (lock) {
            if (mapProcess == null) {
                mapProcess = new AreaDownloaderScreen2(map, this, fetchers);
            }

            mapProcess.onOpen();
        }
    }

    /**
     * Called when the screen goes away. The process is torn down only if already finished;
     * otherwise downloads continue and runMapProcess can build a new screen.
     */
    public void stopMapProcess() {
        synchronized (lock) {
            mapProcess = null;

            if (finished) {
                cleanup();
            }
        }
    }

    /**
     * Before completion this only sets stopRequested and aborts each task; teardown then waits for
     * the screen to close or for another cancel. After completion it cleans up directly.
     */
    public void cancel() {
        synchronized (lock) {
            if (finished) {
                cleanup();
            }

            else {
                stopRequested = true;

                for (Object fetcher : fetchers) {
                    ((AreaDownloadTask)fetcher).abort();
                }
            }
        }
    }

    /**
     * Returns the largest remaining time reported by any task, or 0 with no tasks. This value is
     * shown in the working text. Example: tasks reporting 30000 and 120000 give 120000.
     */
    private long getMaxElapsed() {
        long result = 0;

        for (Object fetcher : fetchers) {
            AreaDownloadTask task = (AreaDownloadTask)fetcher;
            long remTime = task.getRemainingTime();

            if (remTime > result) {
                result = remTime;
            }
        }

        return result;
    }

    /**
     * True for an empty task list.
     */
    private boolean allFetchersDone() {
        for (Object fetcher : fetchers) {
            if (!((AreaDownloadTask)fetcher).isFinished()) {
                return false;
            }
        }

        return true;
    }

    public void onProgressTick() {
        synchronized (lock) {
            updateProgress();
        }
    }

    /**
     * Callers hold the lock, and once finished is set further calls do nothing. While work is
     * running, the text refreshes at most once per second. Example: with lastUpdate at 5000 ms, a
     * tick at 5600 is skipped and a tick at 6000 refreshes. The screen is reloaded with true on
     * completion and false during progress.
     */
    final void updateProgress() {
        if (!finished) {
            if (allFetchersDone()) {
                finished = true;
                progressDialog.setText(ResourceStrings.getString(StringResourceIds.maps_area_downloader_process_terminated));
                progressDialog.invalidateMap();

                if (mapProcess != null) {
                    mapProcess.reload(true);
                }
            }
            else if (System.currentTimeMillis() - lastUpdate >= 1000) {
                progressDialog.setText(
                        ResourceStrings.getStringWithEllipsis(StringResourceIds.maps_area_downloader_process_working)
                        + " " + AppEnvironment.session.getFormatter().formatDuration(getMaxElapsed()));
                progressDialog.invalidateMap();

                if (mapProcess != null) {
                    mapProcess.reload(false);
                }

                lastUpdate = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onEvent(EventSource2 sender, EventArgs args) {
        if (sender == eventBus.shutdownEvent) {
            onFetchFinished();
        }
    }
}
