/*
 * Holds at most one AreaDownloadProcess for the map screen. start opens the area picker through
 * AreaDownloadCreator, or reopens the progress screen while a process exists. startProcess begins
 * a new run, and stop clears the process and resets the feature.
 */
package app.landmarks;

import java.util.ArrayList;

public class AreaDownloaderController {

    private final MapScreenController map;
    private final AreaDownloaderFeature listener;
    private final AreaDownloaderState state;
    private AreaDownloadProcess process = null;

    public AreaDownloaderController(MapScreenController owner, AreaDownloaderFeature listener, AreaDownloaderState state) {
        this.map = owner;
        this.listener = listener;
        this.state = state;
    }

    public void start() {
        if (process == null) {
            new AreaDownloadCreator(map, this, state).dispose();
        }
        else {
            process.runMapProcess();
        }
    }

    public void notifyChanged() {
        listener.reset();
    }

    public void startProcess(ArrayList areas) {
         process = new AreaDownloadProcess(map, this, state, areas);
         process.dispose();
    }

    /**
     * Called from AreaDownloadProcess.cleanup; after it, start opens the picker again.
     */
    public void stop() {
        process = null;
        listener.reset();
    }
}
