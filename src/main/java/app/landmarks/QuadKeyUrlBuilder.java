/*
 * Fills "{$q}" in the delegate's URL with the tile's quad key, or with an empty string when
 * QuadKeyFunction.toQuadKey returns null, so the placeholder never survives into the result.
 */
package app.landmarks;

public class QuadKeyUrlBuilder implements TileUrlBuilder {
    protected final TileUrlBuilder delegate;

    public QuadKeyUrlBuilder(TileUrlBuilder delegate) {
        this.delegate = delegate;
    }

    @Override
    public String buildUrl(String urlTemplate, int x, int y, int zoom) {
        String result = null;
        String url = this.delegate.buildUrl(urlTemplate, x, y, zoom);
        if (url != null) {
            String qkey = QuadKeyFunction.toQuadKey(x, y, zoom);
            if (qkey != null) {
                return url.replace("{$q}", qkey);
            }
            return url.replace("{$q}", "");
        }
        return result;
    }
}
