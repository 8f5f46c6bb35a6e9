/*
 * Turns a free-text place query into NamedEntry results by asking the platform Geocoder for at
 * most ten addresses. When a valid bounding box is passed, the search is limited to it. Addresses
 * without both coordinates are dropped, and any failure during the search is rethrown wrapped.
 */
package app.landmarks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a place name with the device's own geocoder, which joins the results of the location
 * services installed on it. Nothing is searched when the device has none.
 */
public class CombinedGeocoder implements FeatureLoader {

    @Override
    public ArrayList load(Context context, String query, AltitudePoint near, PointRect bounds, boolean isLatLon) {
        ArrayList result = new ArrayList();
        if (!Compat.isBuiltinGeocoderPresent()) {
            return result;
        }
        try {
            Geocoder geocoder = Compat.getBuiltinGeocoder(context);
            // The bounded form of getFromLocationName takes lower-left latitude, lower-left
            // longitude, upper-right latitude and upper-right longitude, so bottom, left, top and
            // right are passed in that order.
            List<Address> addresses = (bounds != null && bounds.isValid())
                    ? geocoder.getFromLocationName(query, 10, bounds.bottom, bounds.left, bounds.top, bounds.right)
                    : geocoder.getFromLocationName(query, 10);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        // Longitude is passed before latitude.
                        result.add(NamedEntry.ofReversed("Geocoder", new AltitudePoint(address.getLongitude(), address.getLatitude()),
                                Compat.formatAddress(address), address.getFeatureName()));
                    }
                }
            }
            return result;
        } catch (Exception e) {
            // Both the IOException of the platform service and runtime failures leave as a
            // WrappedException, so callers catch one type.
            throw new WrappedException("Geocoder search failed", e);
        }
    }
}
