/*
 * A background pass over the screen's areas that fills in each area's size status from its cache
 * index and data files. When done, it asks the screen to refresh its cells.
 */
package app.landmarks;

import java.io.File;

class SizeEstimatorTask extends SafeRunnable {

    final AreaDownloaderScreen screen;

    SizeEstimatorTask(AreaDownloaderScreen screen, Object sender) {
        super(sender);

        this.screen = screen;
    }

    @Override
    public void doRun() {
        try {
            for (Object storeArea : screen.areas) {
                AreaItem2 area = (AreaItem2)storeArea;
                try {
                    // Only areas not yet estimated are handled, so a reopened screen skips areas
                    // already measured or marked failed.
                    if (area.getSizeStatus() == -1) {
                        File index = new File(area.getArea().getIndexPath());
                        File database = new File(area.getArea().getDataPath());

                        // If either file is missing or the data file is empty, the status stays -1
                        // and the row shows no size.
                        if (index.exists() && database.exists() && database.length() > 0) {
                            area.setSizeStatus(new CacheSizeEstimator(index, database).estimate());
                        }
                    }
                }
                catch (Throwable ex) {
                    // The error handler may deal with the error itself; otherwise a concern is
                    // logged. Either way the area is marked -2 so its row shows the error text,
                    // and the loop moves on.
                    if (!ErrorHandler.handleError(screen.viewContext, ex)) {
                        AppLog.logConcern(this, "_estimateTilesSize",
                                ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s)
                                + "\n"
                                + ResourceStrings.getString(StringResourceIds.core_toolkit_error_data_corrupted_s)
                                + "\n" + AppLog.describe(ex));
                    }

                    area.setSizeStatus(-2);
                }
            }

            // One refresh runs after all areas are done, not one per area.
            screen.refresh();
        }
        catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "_estimateTilesSize");
        }
    }
}
