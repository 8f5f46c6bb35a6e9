/*
 * Contract whose load returns a raw ArrayList, given a Context, swd, nc, bb and an isLatLon flag.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

public interface FeatureLoader {

    public ArrayList load(Context context, String swd,AltitudePoint nc, PointRect bb, boolean isLatLon);
}
