/*
 * Starts a download run in the background. It resets the process's progress fields, starts each
 * task with the auto-update setting and logs its counts. It then runs one progress check under the
 * lock, so a run with nothing to do is marked finished at once.
 */
package app.landmarks;

class FillerTask extends SafeRunnable {

    final AreaDownloadProcess process;

    FillerTask(AreaDownloadProcess process, Object sender) {
        super(sender);
        this.process = process;
    }

    @Override
    public void doRun() {
        AppLog.debugValue(process, "filling fetchers...");
        process.lastUpdate = 0;
        process.finished = false;
        process.stopRequested = false;

        try {
            for (Object fetcher : process.fetchers) {
                AreaDownloadTask task = (AreaDownloadTask)fetcher;
                // An exception from one task ends the loop, so the tasks after it are not started.
                // The error is logged and the progress check below still runs.
                task.start(process.state.autoUpdate);

                AppLog.debugValue(process, task.getMapName() +
                        ": total=" + task.getHandledCount() + ", skipped=" + task.getSkippedCount());
            }
        }
        catch (Throwable t) {
            AppLog.logSilentException(process, t, "startMapProcess");
        }

        synchronized (process.lock) {
            process.updateProgress();
        }
    }
}
