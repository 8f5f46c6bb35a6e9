/*
 * Wraps another builder and fills the "{$bbox}" placeholder with the tile's extent: two tile
 * corners are turned into longitude and latitude by the tile projection, then into the target
 * system by the coordinate projection, and written as four comma-separated decimals.
 */
package app.landmarks;

public class BoundingBoxUrlBuilder implements TileUrlBuilder {
    protected final TileUrlBuilder delegate;
    protected final CoordinateOperation tileProjection;
    protected final CoordinateOperation coordProjection;

    public BoundingBoxUrlBuilder(TileUrlBuilder tileUrlBuilder, CoordinateOperation tileProjection, CoordinateOperation coordProjection) {
        this.delegate = tileUrlBuilder;
        this.tileProjection = tileProjection;
        this.coordProjection = coordProjection;
    }

    public CoordinateOperation getCoordProjection() {
        return this.coordProjection;
    }

    @Override
    public String buildUrl(String urlTemplate, int x, int y, int zoom) {
        String result = null;
        String url = this.delegate.buildUrl(urlTemplate, x, y, zoom);
        if (url != null) {
            GeoPoint tempLL = new GeoPoint();
            DoublePoint popt = new DoublePoint();
            // The corner at column x, row y+1 comes first, then the opposite corner at column x+1,
            // row y, so the pair spans exactly one tile. popt is reused for both, which is why the
            // first corner is turned into text before it is overwritten.
            this.tileProjection.createVector(x, y + 1, tempLL);
            this.coordProjection.transformPoint(tempLL.getLongitude(), tempLL.getLatitude(), popt);
            String firstCorner = new StringBuilder(String.valueOf(StringUtils.formatDecimal(popt.x))).append(",").append(StringUtils.formatDecimal(popt.y)).toString();
            this.tileProjection.createVector(x + 1, y, tempLL);
            this.coordProjection.transformPoint(tempLL.getLongitude(), tempLL.getLatitude(), popt);
            return url.replace("{$bbox}", new StringBuilder(String.valueOf(firstCorner)).append(",").append(new StringBuilder(String.valueOf(StringUtils.formatDecimal(popt.x))).append(",").append(StringUtils.formatDecimal(popt.y)).toString()).toString());
        }
        return result;
    }
}
