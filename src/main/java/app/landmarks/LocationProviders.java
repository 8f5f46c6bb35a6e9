/*
 * Picks the location provider implementation by SDK level: API 24 and newer get
 * LocationProviderApi24, older versions get LocationProviderLegacy, and both are returned as
 * ProgressReporter.
 */
package app.landmarks;

import android.location.LocationManager;

public class LocationProviders {
    public static ProgressReporter createLocationProvider(LocationManager locationManager) {
        ProgressReporter x;

        if (AndroidSdk.getSdkInt() >= 24) {
            x = new LocationProviderApi24(locationManager);
        }
        else {
            x = new LocationProviderLegacy(locationManager);
        }

        return x;
    }
}
