/*
 * Requests driving routes from an OSRM server, needing no key and keeping no settings. route puts
 * both points into the URL path as longitude,latitude pairs and asks for GeoJSON geometry, plus
 * the full overview when the points are near each other. It then copies the LineString coordinates
 * of routes[0] into a CategorySegmentData, storing distance and duration in its extensions. The
 * method is fixed at 10, so setMethod has no effect.
 */
package app.landmarks;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OsrmRoutingService implements RoutingService {

    /** Service name */
    private static final String serviceName = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.osrm.name",
            "https://project-osrm.org/");

    /** Service url */
    private static final String serviceUrl = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.osrm.url",
            "https://router.project-osrm.org/route/v1/driving/");

    /**
     * The settings argument is ignored; no state is read or stored.
     */
    public OsrmRoutingService(PrefStore settings) {
    }

    @Override
    public String getCode() {
        return "OSRM";
    }

    @Override
    public String getName() {
        return "OSRM";
    }

    @Override
    public String getUrl() {
        return serviceName;
    }

    @Override
    public int[] getSupportedMethods() {
        return new int[]{
            10
            };
    }

    @Override
    public int getMethod() {
        return 10;
    }

    @Override
    public void setMethod(int method) {
        // not supported
    }

    /**
     * Picks the User-Agent per request: the app's own agent when the random pick is 2, otherwise
     * one built by UserAgentBuilder.
     */
    private String userAgent() {
        int pick = RandomUtils.randomInt(0, 3);
        if (pick == 2) {
            return AppEnvironment.agent.getUserAgent();
        }

        return UserAgentBuilder.buildUserAgent();
    }

    @Override
    public CategorySegmentData route(GeoPoint point1, GeoPoint point2) throws IOException, ConfigException, JSONException {
        String optionsPart = "geometries=geojson";

        // optional
        if (point1.distanceTo(point2) <= 300000) {
            // Full overview geometry is requested only when the points are at most 300000 apart by
            // distanceTo; beyond that, the option is left out.
            optionsPart += "&overview=full";
        }

        // OSRM takes longitude before latitude, and the two points are separated by a semicolon.
        String locationPart =
            StringUtils.formatDecimal(point1.getLongitude())
                + ","
                + StringUtils.formatDecimal(point1.getLatitude())
                + ";"
                + StringUtils.formatDecimal(point2.getLongitude())
                + ","
                + StringUtils.formatDecimal(point2.getLatitude());

        // The local serviceUrl shadows the static field, which is why the field is qualified with
        // the class name.
        String serviceUrl = OsrmRoutingService.serviceUrl + locationPart + ".json?" + optionsPart;
        AppLog.debugValue(this, "request: \"" + serviceUrl + "\"");

        HttpRequest request = new HttpRequest(serviceUrl);
        // Unlike the keyed services, the User-Agent here may vary between requests.
        request.addHeader("User-agent", userAgent());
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

        // getString throws JSONException if the response has no code field.
        String code = json.getString("code");

        // Ok is compared case-insensitively; every other code is handled by the branches below.
        if (StringUtils.equalsIgnoreCaseNullSafe(code, "Ok")) {
            JSONArray routes = json.optJSONArray("routes");
            if (routes == null || routes.length() <= 0) {
                throw new ConfigException("No routes");
            }

            JSONObject valueRoute = routes.getJSONObject(0);

            JSONObject valueGeometry = valueRoute.optJSONObject("geometry");
            if (valueGeometry == null) {
                throw new ConfigException("No geometry");
            }

            String type = valueGeometry.getString("type");
            // A geometry type other than LineString falls through to the final null return.
            if (StringUtils.equalsIgnoreCaseNullSafe(type, "LineString")) {
                JSONArray coordinates = valueGeometry.optJSONArray("coordinates");
                // Fewer than two coordinates cannot form a line and count as an error.
                if (coordinates == null || coordinates.length() <= 1) {
                    throw new ConfigException("No coordinates");
                }

                Extensions extensions = new Extensions();
                extensions.putValue("source", "OSRM");
                extensions.putValue("url", serviceName);
                extensions.putValue("type", RoutingServices.getMethodName(10));
                // The method is recorded as 10, driving, whatever was requested.
                extensions.putValue("ar_method", 10);

                CategorySegmentData segment = new CategorySegmentData(extensions);

                for (int pointIndex = 0; pointIndex < coordinates.length(); pointIndex++) {
                    JSONArray location = coordinates.getJSONArray(pointIndex);
                    segment.addPoint(new AltitudePoint(location.getDouble(0), location.getDouble(1)));
                }

                double distance = valueRoute.optDouble("distance", Double.NaN);
                // Without a distance no statistics are stored; duration is read only when a
                // distance exists.
                if (!Double.isNaN(distance)) {
                    extensions.putValue("ar_distance", distance);

                    double duration = valueRoute.optDouble("duration", Double.NaN);
                    if (!Double.isNaN(duration)) {
                        // Seconds become milliseconds, e.g. 3600.2 s becomes 3600200.
                        duration = Math.round(duration * 1000d);

                        extensions.putValue("ar_time", (long)duration);

                        extensions.putValue("desc", AutoRoutingMode.formatStatistics(distance, (long)duration));
                    } else {
                        extensions.putValue("desc", AutoRoutingMode.formatStatistics(distance, 0L));
                    }
                }

                return segment;
            }
        } else if (StringUtils.equalsIgnoreCaseNullSafe(code, "NoSegment")
                || StringUtils.equalsIgnoreCaseNullSafe(code, "NoRoute")) {
            // NoSegment and NoRoute yield null rather than an exception, which AutoRoutingService
            // treats like an empty result.
            return null;
        } else {
            // Any other code becomes a ConfigException that names it.
            throw new ConfigException("Code: " + code);
        }

        return null;
    }
}
