/*
 * Each request is parsed into longitude-latitude points, joined by route into great-circle steps
 * of at most a kilometre, measured by length with haversine distances and written out in the
 * asking service's JSON form.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the routing servers the app's auto-routing asks: OSRM (GET
 * /route/v1/{profile}/{lon,lat;lon,lat}.json), Google Directions (GET
 * /maps/api/directions/json?origin=lat,lon&destination=lat,lon&mode=...) and GraphHopper (GET
 * /route/?point=lat,lon&point=lat,lon&vehicle=...). The settings
 * landmarks.creator.auto_routing.services.{osrm,google,graphhopper}.url point the app at it. The
 * route it computes runs straight through the given points on a great circle, with a point every
 * kilometre or less, its length summed along them and its time at a fixed speed per mode (driving
 * 50 km/h, bicycling 15 km/h, walking 5 km/h); each answer is in its service's JSON form.
 */
public class RoutingStandIn extends StandInServer {

    @Override
    protected String answer(String path, String query) {
        if (path.startsWith("/route/v1/")) {
            String[] parts = path.substring("/route/v1/".length()).split("/", 2);
            String coords = parts[1].endsWith(".json") ? parts[1].substring(0, parts[1].length() - 5) : parts[1];
            List<double[]> points = new ArrayList<>();
            for (String pair : coords.split(";")) {
                String[] lonLat = pair.split(",");
                points.add(new double[] {Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])});
            }
            List<double[]> route = route(points);
            double distance = length(route);
            // The geometry is always a GeoJSON LineString and the query string is never read,
            // whereas OSRM sends an encoded polyline unless geometries=geojson is asked for.
            return "{\"code\":\"Ok\",\"routes\":[{\"geometry\":" + lineString(route)
                + ",\"distance\":" + distance + ",\"duration\":" + distance / speed(parts[0]) + "}]}";
        }
        if (path.equals("/maps/api/directions/json")) {
            List<double[]> points = new ArrayList<>();
            points.add(latLon(param(query, "origin")));
            points.add(latLon(param(query, "destination")));
            List<double[]> route = route(points);
            double distance = length(route);
            // Legs carry only numeric values, without Google's text fields or an
            // overview_polyline, and the whole route is one step's polyline.
            return "{\"status\":\"OK\",\"routes\":[{\"copyrights\":\"stand-in\",\"legs\":[{\"distance\":{\"value\":"
                + Math.round(distance) + "},\"duration\":{\"value\":" + Math.round(distance / speed(param(query, "mode")))
                + "},\"steps\":[{\"polyline\":{\"points\":" + quote(encodePolyline(route)) + "}}]}]}]}";
        }
        if (path.equals("/route/") || path.equals("/route")) {
            List<double[]> points = new ArrayList<>();
            for (String point : params(query, "point")) {
                points.add(latLon(point));
            }
            if (points.size() < 2) {
                throw new IllegalArgumentException("{\"message\":\"Specify at least 2 points\"}");
            }
            List<double[]> route = route(points);
            double distance = length(route);
            // The points are always a LineString and no points_encoded parameter is read, whereas
            // GraphHopper encodes them by default.
            return "{\"paths\":[{\"points\":" + lineString(route) + ",\"distance\":" + distance
                + ",\"time\":" + Math.round(1000 * distance / speed(param(query, "vehicle"))) + "}]}";
        }
        return null;
    }

    /** Metres per second for a mode or vehicle name. */
    static double speed(String mode) {
        String m = mode == null ? "" : mode.toLowerCase(Locale.ROOT);
        if (m.startsWith("walk") || m.equals("foot") || m.equals("hike")) {
            return 5 / 3.6;
        }
        if (m.startsWith("bi") || m.equals("cycling")) {
            return 15 / 3.6;
        }
        return 50 / 3.6;
    }

    private static double[] latLon(String text) {
        if (text == null) {
            throw new IllegalArgumentException("{\"message\":\"missing point\"}");
        }
        String[] latLon = text.split(",");
        return new double[] {Double.parseDouble(latLon[1].trim()), Double.parseDouble(latLon[0].trim())};
    }

    /** Longitude, latitude points along great circles through the given points. */
    static List<double[]> route(List<double[]> points) {
        List<double[]> route = new ArrayList<>();
        route.add(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1);
            double[] b = points.get(i);
            int steps = Math.max(1, (int) Math.ceil(distance(a, b) / 1000.0));
            for (int s = 1; s <= steps; s++) {
                route.add(interpolate(a, b, (double) s / steps));
            }
        }
        return route;
    }

    static double length(List<double[]> route) {
        double sum = 0;
        for (int i = 1; i < route.size(); i++) {
            sum += distance(route.get(i - 1), route.get(i));
        }
        return sum;
    }

    /** Haversine distance in metres on a 6,371 km sphere. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static double[] interpolate(double[] a, double[] b, double f) {
        double lat1 = Math.toRadians(a[1]), lon1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[1]), lon2 = Math.toRadians(b[0]);
        double d = distance(a, b) / 6371000.0;
        if (d < 1e-12) {
            return new double[] {b[0], b[1]};
        }
        double p = Math.sin((1 - f) * d) / Math.sin(d), q = Math.sin(f * d) / Math.sin(d);
        double x = p * Math.cos(lat1) * Math.cos(lon1) + q * Math.cos(lat2) * Math.cos(lon2);
        double y = p * Math.cos(lat1) * Math.sin(lon1) + q * Math.cos(lat2) * Math.sin(lon2);
        double z = p * Math.sin(lat1) + q * Math.sin(lat2);
        return new double[] {Math.toDegrees(Math.atan2(y, x)), Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)))};
    }

    private static String lineString(List<double[]> route) {
        StringBuilder sb = new StringBuilder("{\"type\":\"LineString\",\"coordinates\":[");
        for (int i = 0; i < route.size(); i++) {
            sb.append(i > 0 ? "," : "").append('[').append(route.get(i)[0]).append(',').append(route.get(i)[1]).append(']');
        }
        return sb.append("]}").toString();
    }

    /** Google's encoded polyline: latitude then longitude deltas at 1e-5 degrees. */
    static String encodePolyline(List<double[]> route) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : route) {
            long lat = Math.round(p[1] * 1e5), lon = Math.round(p[0] * 1e5);
            encode(lat - lastLat, sb);
            encode(lon - lastLon, sb);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encode(long value, StringBuilder sb) {
        long v = value < 0 ? ~(value << 1) : (value << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
