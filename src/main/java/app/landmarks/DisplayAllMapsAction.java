/*
 * Wraps a 'display all' request as a ProgressAction. The constructor captures the maps list and
 * the cap flag, and execute, run by the ProgressDialog, hands them with that dialog back to
 * OfflineMapsExplorer.doDisplayAllMaps.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * Task executing a 'display all' operation
 */
class DisplayAllMapsAction implements ProgressAction
{
    final OfflineMapsExplorer mapsExplorer;

    private final ArrayList maps;
    private final boolean searchCapped;

    /**
     * Constructor
     */
    DisplayAllMapsAction(OfflineMapsExplorer mapsExplorer, ArrayList maps, boolean searchCapped)
    {
        // parent
        this.mapsExplorer = mapsExplorer;

        // State
        this.maps = maps;
        this.searchCapped = searchCapped;
    }

    @Override
    public void execute(ProgressDialog progress)
    {
        // Proxy
        this.mapsExplorer.doDisplayAllMaps(progress, this.maps, this.searchCapped);
    }
}
