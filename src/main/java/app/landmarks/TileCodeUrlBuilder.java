/*
 * Fills "{$ptc}" in the delegate's URL with the string TileKeyEncoder.encodeTileKey produces for
 * the tile; a null URL from the delegate is passed back as null.
 */
package app.landmarks;

public class TileCodeUrlBuilder implements TileUrlBuilder {
    protected final TileUrlBuilder delegate;

    public TileCodeUrlBuilder(TileUrlBuilder delegate) {
        this.delegate = delegate;
    }

    @Override
    public String buildUrl(String urlTemplate, int x, int y, int zoom) {
        String result = null;
        String url = this.delegate.buildUrl(urlTemplate, x, y, zoom);
        if (url != null) {
            return url.replace("{$ptc}", TileKeyEncoder.encodeTileKey(x, y, zoom));
        }
        return result;
    }
}
