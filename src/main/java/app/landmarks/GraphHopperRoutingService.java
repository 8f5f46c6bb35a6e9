/*
 * Requests a route from the GraphHopper routing API and converts the first path into a
 * CategorySegmentData. route sends both points, the vehicle for the method and the stored key,
 * asking for plain coordinates rather than an encoded line. It then copies each [longitude,
 * latitude] pair of the LineString into the segment. Only the path distance is stored, and the
 * description is built with zero time.
 */
package app.landmarks;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphHopperRoutingService extends ApiKeyRoutingServiceBase {

    /** Service name */
    private static final String serviceName = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.graphhopper.name",
            "https://graphhopper.com");

    /** Service url */
    private static final String serviceUrl = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.graphhopper.url",
            "https://graphhopper.com/api/1/route");

    /** Service registration url */
    private static final String registrationUrl = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.graphhopper.registration",
            "https://graphhopper.com/dashboard/#/register");

    public GraphHopperRoutingService(PrefStore settings) {
        super(settings);
    }

    @Override
    public String getCode() {
        return "GRHO";
    }

    @Override
    public String getName() {
        return "GraphHopper";
    }

    @Override
    public String getUrl() {
        return serviceName;
    }

    @Override
    public int[] getSupportedMethods() {
        return new int[]{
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
     * Maps 20 to foot and 30 to bike; 10, 40 and any other code fall back to car.
     */
    private String getModeName(int method) {
        String modeName;
        switch (method) {
            case 20:
                modeName = "foot";
                break;

            case 30:
                modeName = "bike";
                break;

            default:
                modeName = "car";
                break;
        }

        return modeName;
    }

    @Override
    public CategorySegmentData route(GeoPoint point1, GeoPoint point2) throws IOException, ConfigException, JSONException {
        // A missing or empty key ends the call here, before any network request.
        if (key == null) {
            throw new UsageException("Routing service '" + getName() + "' requires a key!");
        }

        // request
        String pointPart1 = "point=" + StringUtils.formatDecimal(point1.getLatitude()) + "%2C" + StringUtils.formatDecimal(point1.getLongitude());
        String pointPart2 = "point=" + StringUtils.formatDecimal(point2.getLatitude()) + "%2C" + StringUtils.formatDecimal(point2.getLongitude());
        String modePart = "vehicle=" + getModeName(method);
        // points_encoded=false makes the response carry a coordinates array instead of an encoded
        // string, so no polyline decoding is needed.
        String languagePart = "locale=en&instructions=false&type=json&points_encoded=false";
        String keyPart = "key=" + key;

        // "/?" is appended to the service URL, so the default endpoint becomes
        // .../route/?point=...&point=....
        String requestUrl = serviceUrl + "/?" + pointPart1 + "&" + pointPart2 + "&" + modePart + "&" + languagePart + "&" + keyPart;

        // The key part is masked before logging.
        AppLog.debugValue(this, "request: \"" + requestUrl.replace(keyPart, "key=***") + "\"");

        HttpRequest request = new HttpRequest(requestUrl);
        request.addHeader("User-agent", AppEnvironment.agent.getUserAgent());
        request.addHeader("Accept", "*/*");

        HttpClient client = new HttpClient();
        HttpResponse response = client.execute(request);
        String responseText;
        try {
            responseText = client.readString(response);
        } finally {
            response.close();
        }

        if (StringUtils.isEmpty(responseText)) {
            throw new ConfigException("Empty response");
        }

        JSONObject json = new JSONObject(responseText);

        JSONArray paths = json.optJSONArray("paths");
        if (paths == null || paths.length() <= 0) {
            // Error paths use the API's "message" field when it is present, so the exception shows
            // the server's reason.
            throw new ConfigException(errorMessage(json, "No paths"));
        }

        JSONObject path = paths.getJSONObject(0);

        JSONObject pathPoints = path.optJSONObject("points");
        if (pathPoints == null) {
            throw new ConfigException(errorMessage(json, "No points"));
        }

        // getString throws JSONException when type is missing; a type other than LineString skips
        // to the final null return.
        String type = pathPoints.getString("type");
        if (StringUtils.equalsIgnoreCaseNullSafe(type, "LineString")) {
            JSONArray coordinates = pathPoints.optJSONArray("coordinates");
            // At least two coordinates are required to form a line.
            if (coordinates == null || coordinates.length() <= 1) {
                throw new ConfigException(errorMessage(json, "No coordinates"));
            }

            Extensions extensions = new Extensions();
            extensions.putValue("source", "GraphHopper");
            extensions.putValue("url", serviceName);
            extensions.putValue("type", RoutingServices.getMethodName(method));
            extensions.putValue("ar_method", method);

            CategorySegmentData segment = new CategorySegmentData(extensions);

            for (int pointIndex = 0; pointIndex < coordinates.length(); pointIndex++) {
                JSONArray location1 = coordinates.getJSONArray(pointIndex);
                // Each coordinate is [longitude, latitude], matching the longitude-first
                // AltitudePoint constructor; any further elements are ignored.
                segment.addPoint(new AltitudePoint(location1.getDouble(0), location1.getDouble(1)));
            }

            // Distance is stored as given, without rounding, and the time in the description is 0.
            double distance = path.optDouble("distance", Double.NaN);
            if (!Double.isNaN(distance)) {
                extensions.putValue("ar_distance", distance);
                extensions.putValue("desc", AutoRoutingMode.formatStatistics(distance, 0L));
            }

            return segment;
        }

        // Null means no usable route; AutoRoutingService then tries its next service.
        return null;
    }

    /**
     * Returns the JSON "message" when it is non-empty, otherwise the given default; a null json
     * also yields the default.
     */
    private String errorMessage(JSONObject json, String defaultMessage) {
        if (json != null) {
            String message = StringUtils.emptyToNull(json.optString("message"));
            if (message != null) {
                return message;
            }
        }

        return defaultMessage;
    }
}
