/*
 * Requests a route from the Google Directions JSON endpoint and turns it into a
 * CategorySegmentData. route builds a query from the two points, the mode name for the method and
 * the stored key, then fetches it over HttpClient. It walks routes[0] and all of that route's legs
 * and steps, feeding each step's encoded polyline to decodePolyline. The distance and duration of
 * the first leg go into the segment's extensions. The service name, URL and registration URL come
 * from the registry, with built-in defaults.
 */
package app.landmarks;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleRoutingService extends ApiKeyRoutingServiceBase {

    /** Service name */
    private static final String serviceName = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.google.name",
            "https://cloud.google.com/maps-platform/");

    /** Service url */
    private static final String serviceUrl = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.google.url",
            "https://maps.googleapis.com/maps/api/directions/json");

    /** Service registration url */
    private static final String registrationUrl = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.google.registration",
            "https://console.cloud.google.com/google/maps-apis/start");

    public GoogleRoutingService(PrefStore settings) {
        super(settings);
    }

    @Override
    public String getCode() {
        return "GOGL";
    }

    @Override
    public String getName() {
        return "Google";
    }

    @Override
    public String getUrl() {
        return serviceName;
    }

    @Override
    public int[] getSupportedMethods() {
        return new int[] {
            10,
            30,
            20
        };
    }

    @Override
    public String getRegistrationUrl() {
        return registrationUrl;
    }

    /**
     * Maps method codes to Google travel modes: 20 walking, 30 bicycling and 40 transit. Code 10
     * and any unknown code fall back to driving.
     */
    private String getModeName(int method) {
        String modeName;
        switch (method) {
            case 20:
                modeName = "walking";
                break;

            case 30:
                modeName = "bicycling";
                break;

            case 40:
                modeName = "transit";
                break;

            default:
                modeName = "driving";
                break;
        }

        return modeName;
    }

    @Override
    public CategorySegmentData route(GeoPoint point1, GeoPoint point2) throws IOException, ConfigException, JSONException {
        // No request is made without a key; a key set to an empty string is stored as null and
        // also fails here.
        if (key == null) {
            throw new UsageException("Routing service '" + getName() + "' requires a key!");
        }

        // request
        String originPart = "origin=" + StringUtils.formatDecimal(point1.getLatitude()) + "%2C" + StringUtils.formatDecimal(point1.getLongitude());
        // Like the origin, the destination is latitude then longitude joined by %2C, an encoded
        // comma.
        String destinationPart = "destination=" + StringUtils.formatDecimal(point2.getLatitude()) + "%2C" + StringUtils.formatDecimal(point2.getLongitude());
        String modePart = "mode=" + getModeName(method);
        String languagePart = "language=en&alternatives=false";
        String keyPart = "key=" + key;

        String requestUrl = serviceUrl + "?" + originPart + "&" + destinationPart + "&" + modePart + "&" + languagePart + "&" + keyPart;

        // The key is masked in the logged URL by replacing the exact key part.
        AppLog.debugValue(this, "request: \"" + requestUrl.replace(keyPart, "key=***") + "\"");

        HttpRequest request = new HttpRequest(requestUrl);
        request.addHeader("User-agent", AppEnvironment.agent.getUserAgent());
        request.addHeader("Accept", "*/*");

        HttpClient client = new HttpClient();
        HttpResponse response = client.execute(request);
        String responseText;
        // The response is closed even if reading its body fails.
        try {
            responseText = client.readString(response);
        } finally {
            response.close();
        }

        if (StringUtils.isEmpty(responseText)) {
            throw new ConfigException("Empty response");
        }

        JSONObject json = new JSONObject(responseText);

        String status = json.optString("status");

        // Only an OK status is parsed; the branches below split the other statuses into no-route
        // results and errors.
        if (StringUtils.equalsIgnoreCaseNullSafe(status, "OK")) {
            JSONArray routes = json.optJSONArray("routes");
            if (routes == null || routes.length() <= 0) {
                throw new ConfigException("No routes");
            }

            // Only the first route is used; the request already disabled alternatives.
            JSONObject data = routes.getJSONObject(0);

            JSONArray legs = data.optJSONArray("legs");
            if (legs == null || legs.length() <= 0) {
                throw new ConfigException("No legs");
            }

            Extensions extensions = new Extensions();
            extensions.putValue("source", "Google");
            extensions.putValue("url", serviceName);
            extensions.putValue("type", RoutingServices.getMethodName(method));
            extensions.putValue("ar_method", method);

            CategorySegmentData segment = new CategorySegmentData(extensions);

            // optional
            if (data.has("copyrights")) {
                extensions.putValue("copyright", data.optString("copyrights"));
            }

            for (int legIndex = 0; legIndex < legs.length(); legIndex++) {
                JSONObject leg = legs.getJSONObject(legIndex);

                // Statistics come from the first leg only; extra legs add points but not distance
                // or time.
                if (legIndex == 0) {
                    JSONObject distanceObject = leg.optJSONObject("distance");
                    if (distanceObject != null) {
                        // Distance is rounded to a whole number; a missing value stays NaN and no
                        // statistics are stored.
                        double distance = Math.round(distanceObject.optDouble("value", Double.NaN));
                        if (!Double.isNaN(distance)) {
                            extensions.putValue("ar_distance", distance);

                            // optional
                            JSONObject durationObject = leg.optJSONObject("duration");
                            if (durationObject != null) {
                                double duration = durationObject.optDouble("value", Double.NaN);
                                if (!Double.isNaN(duration)) {
                                    // Duration in seconds becomes milliseconds, e.g. 125.4 s gives
                                    // 125400.
                                    duration = Math.round(duration * 1000d);

                                    extensions.putValue("ar_time", (long)duration);
                                    extensions.putValue("desc", AutoRoutingMode.formatStatistics(distance, (long)duration));
                                } else {
                                    extensions.putValue("desc", AutoRoutingMode.formatStatistics(distance, 0L));
                                }
                            } else {
                                extensions.putValue("desc", AutoRoutingMode.formatStatistics(distance, 0L));
                            }
                        }
                    }
                } else {
                    if (legIndex == 1) {
                        // Logged once, at the second leg, however many legs follow.
                        AppLog.logSilentConcern(this, "doAutoRouting", "more than one leg found!");
                    }
                }

                JSONArray steps = leg.optJSONArray("steps");
                // A leg without a steps array aborts the whole route, while a step without a
                // polyline is only logged and skipped.
                if (steps == null) {
                    throw new ConfigException("No steps");
                }

                for (int stepIndex = 0; stepIndex < steps.length(); stepIndex++) {
                    JSONObject step = steps.getJSONObject(stepIndex);

                    JSONObject polylineObject = step.optJSONObject("polyline");
                    if (polylineObject != null) {
                        String points = polylineObject.optString("points");
                        if (points != null) {
                            decodePolyline(segment, points);
                        } else {
                            AppLog.logSilentConcern(this, "doAutoRouting", "No points!");
                        }
                    } else {
                        AppLog.logSilentConcern(this, "doAutoRouting", "No polyline!");
                    }
                }
            }

            return segment;
        } else if (StringUtils.equalsIgnoreCaseNullSafe(status, "NOT_FOUND")
                || StringUtils.equalsIgnoreCaseNullSafe(status, "ZERO_RESULTS")
                || StringUtils.equalsIgnoreCaseNullSafe(status, "MAX_ROUTE_LENGTH_EXCEEDED")) {
            // These statuses mean no route exists, so null is returned instead of an exception.
            // AutoRoutingService treats that like an empty result and tries its next service.
            return null;
        } else {
            // Any other status becomes a ConfigException whose text is "Code: " followed by the
            // status.
            throw new ConfigException("Code: " + status);
        }
    }

    /**
     * Decodes the encoded polyline format. Each value is a run of characters minus 63, read in
     * 5-bit groups with the lowest group first; the 0x20 bit marks that more groups follow. Values
     * alternate between latitude and longitude deltas, which are summed and divided by 1E5 to give
     * degrees. Example: "A@" gives b=2 then b=1, so dlat=+1 and dlng=-1, adding a point at
     * longitude -0.00001, latitude 0.00001.
     */
    private void decodePolyline(CategorySegmentData segment, String encodedPolyline) {
        int len = encodedPolyline.length();

        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // A truncated string makes charAt throw StringIndexOutOfBoundsException, which
                // propagates out of route.
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 32);

            // Zigzag sign: odd results are negative, so 3 becomes -2 and 2 becomes 1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 32);

            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            lng += dlng;
            lat += dlat;

            // the point takes longitude first
            AltitudePoint point = new AltitudePoint(lng / 1E5, lat / 1E5);
            // Points failing isValid are dropped silently, but their deltas still advance the
            // running totals.
            if (point.isValid()) {
                segment.addPoint(point);
            }
        }
    }
}
