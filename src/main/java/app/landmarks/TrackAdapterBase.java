/*
 * Adds nothing to TrackAdapter and only passes the controller and list through.
 */
package app.landmarks;

import java.util.ArrayList;

public abstract class TrackAdapterBase extends TrackAdapter {
    public TrackAdapterBase(LandmarkActions navController, ArrayList list) {
        super(navController, list);
    }
}
