/*
 * Expands a URL template for one tile given its x, y and zoom.
 */
package app.landmarks;

public interface TileUrlBuilder {
    String buildUrl(String urlTemplate, int x, int y, int zoom);
}
