package app.landmarks;

import java.io.IOException;

import org.json.JSONException;

/**
 * Methods are plain ints: 10 driving, 20 walking, 30 cycling, 40 transit.
 */
public interface RoutingService {

    /**
     * Get the service code
     */
    String getCode();

    /**
     * Get the service human-readable name
     */
    String getName();

    /**
     * Get the service url
     */
    String getUrl();

    /**
     * Get the methods supported by the service (10 driving, 20 walking, 30 cycling, 40 transit)
     */
    int[] getSupportedMethods();

    /**
     * Set the selected routing mode
     */
    void setMethod(int method);

    /**
     * Get the selected routing mode
     */
    int getMethod();

    /**
     * Route between two points.
     */
    CategorySegmentData route(GeoPoint point1, GeoPoint point2) throws IOException, ConfigException, JSONException;
}
