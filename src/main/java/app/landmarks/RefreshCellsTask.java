/*
 * Runs AreaDownloaderScreen.refreshCells when dispatched through the view context, which lets a
 * background thread have cells updated on the main thread.
 */
package app.landmarks;

class RefreshCellsTask extends SafeTask {

    final AreaDownloaderScreen screen;

    RefreshCellsTask(AreaDownloaderScreen screen, Object sender) {
        super(sender);
        this.screen = screen;
    }

    @Override
    public void runTask() {
        screen.refreshCells();
    }
}
