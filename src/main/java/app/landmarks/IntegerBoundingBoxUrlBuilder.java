/*
 * Same corner computation as BoundingBoxUrlBuilder, but the four coordinates are rounded to whole
 * numbers and written into the "{$ibbox}" placeholder. buildUrl is fully replaced rather than
 * extended, so this builder leaves any "{$bbox}" in the template untouched.
 */
package app.landmarks;

public class IntegerBoundingBoxUrlBuilder extends BoundingBoxUrlBuilder {
    public IntegerBoundingBoxUrlBuilder(TileUrlBuilder tileUrlBuilder, CoordinateOperation tileProjection, CoordinateOperation coordProjection) {
        super(tileUrlBuilder, tileProjection, coordProjection);
    }

    @Override
    public String buildUrl(String urlTemplate, int x, int y, int zoom) {
        String result = null;
        String url = this.delegate.buildUrl(urlTemplate, x, y, zoom);
        if (url != null) {
            GeoPoint tempLL = new GeoPoint();
            DoublePoint popt = new DoublePoint();
            this.tileProjection.createVector(x, y + 1, tempLL);
            this.coordProjection.transformPoint(tempLL.getLongitude(), tempLL.getLatitude(), popt);
            // Math.round rounds halves toward positive infinity and returns a long: 12.5 becomes
            // 13, -12.5 becomes -12, and 3.49 becomes 3.
            String firstCorner = new StringBuilder(String.valueOf(Math.round(popt.x))).append(",").append(Math.round(popt.y)).toString();
            this.tileProjection.createVector(x + 1, y, tempLL);
            this.coordProjection.transformPoint(tempLL.getLongitude(), tempLL.getLatitude(), popt);
            return url.replace("{$ibbox}", new StringBuilder(String.valueOf(firstCorner)).append(",").append(new StringBuilder(String.valueOf(Math.round(popt.x))).append(",").append(Math.round(popt.y)).toString()).toString());
        }
        return result;
    }
}
