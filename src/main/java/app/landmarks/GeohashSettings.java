package app.landmarks;

/**
 * Geohash parsing settings.
 */
public class GeohashSettings {

    /**
     * Hashes of this length or longer (cells of about 40 x 20 m and smaller) are read as a point,
     * shorter ones as the cell's rectangle.
     */
    public static final int PRECISION_THRESHOLD = 8;

}
