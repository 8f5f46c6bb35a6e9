/*
 * Runs a place-name search against a Nominatim server and turns the JSON answer into NamedEntry
 * results. It builds the query URL, sends one HTTP request with its headers, reads the body, and
 * keeps each place with a valid point, in the server's order.
 */
package app.landmarks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Searches a place name with a Nominatim server. The address comes from the setting
 * "core.search.nominatim.url"; results near the map's visible area come first.
 */
public class NominatimGeocoder implements FeatureLoader {

    public static final String URL_KEY = "core.search.nominatim.url";

    @Override
    public ArrayList load(Context context, String query, AltitudePoint near, PointRect bounds, boolean isLatLon) {
        try {
            // When the setting is absent the public OpenStreetMap server is used; the query is
            // URL-encoded and at most ten places are asked for.
            String url = AppEnvironment.registry.getString(URL_KEY, "https://nominatim.openstreetmap.org/search")
                    + "?format=json&limit=10&q=" + StringUtils.urlEncode(query);
            // The visible area is passed as a preferred view box, not as a bound.
            if (bounds != null && bounds.isValid()) {
                // The box is sent as left, top, right, bottom.
                url += "&viewbox=" + bounds.left + "," + bounds.top + "," + bounds.right + "," + bounds.bottom;
            }
            HttpRequest request = new HttpRequest(url);
            // Nominatim's usage policy asks clients to identify themselves by User-Agent.
            request.addHeader("User-agent", AppEnvironment.agent.getUserAgent());
            request.addHeader("Accept", "application/json");
            HttpClient client = new HttpClient();
            HttpResponse response = client.execute(request);
            String text;
            try {
                text = client.readString(response);
            } finally {
                response.close();
            }

            JSONArray places = new JSONArray(text);
            ArrayList result = new ArrayList();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                // Nominatim returns lon and lat as fields; getDouble throws if one is missing,
                // which aborts the whole search instead of skipping that place.
                AltitudePoint point = new AltitudePoint(place.getDouble("lon"), place.getDouble("lat"));
                if (point.isValid()) {
                    result.add(NamedEntry.ofReversed("Nominatim", point, place.optString("display_name", null),
                            place.optString("type", null)));
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure, from the network, HTTP client or JSON parsing, reaches the caller as a
            // WrappedException carrying the cause.
            throw new WrappedException("Nominatim search failed", e);
        }
    }
}
