/*
 * Holds a composite tile source and the layer ids collected for it until resolution.
 */
package app.landmarks;

import java.util.ArrayList;

public class PendingComposite {

    final CompositeTileSource composite;
    final ArrayList layerIds = new ArrayList();

    public PendingComposite(CompositeTileSource composite) {
        this.composite = composite;
    }

}
