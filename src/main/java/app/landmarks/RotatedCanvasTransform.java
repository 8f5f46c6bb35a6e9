/*
 * Maps between coordinates and screen pixels for a view whose longitudes may run past ±180. resize
 * counts how many full turns the view center lies outside (-180, 180] and shifts the quad corners
 * back by that many 360s. projectTo adds the turns before projecting and unprojectTo removes them
 * afterwards, so the two stay inverse.
 */
package app.landmarks;

/**
 * Rotated view bounds support.
 */
public class RotatedCanvasTransform extends MapViewBase {

    private final GridQuad viewport = new GridQuad();
    private int turns = 0;

    private final CoordinateOperation projection;
    private final IntPoint origin;
    private final double scale;
    private final float minScale;

    public RotatedCanvasTransform(CoordinateOperation projection, IntPoint origin, IntPoint screen, double scale, float minScale) {
        this.projection = projection;
        this.origin = origin;
        this.scale = scale;
        // Never below 1, whatever the caller passes.
        this.minScale = Math.max(minScale, 1f);

        resize(screen.x, screen.y);
    }

    @Override
    public void resize(int x, int y) {
        super.resize(x, y);

        // Reset on each resize, so turns describe only the current bounds.
        turns = 0;
        boundsToQuad(bounds, viewport);
        double centerX = viewport.centerX();

        // Count the full turns the view center lies outside (-180, 180].
        if (centerX > 180) {
            while (centerX > 180) {
                centerX -= 360;
                ++turns;
            }
        }
        else if (centerX <= -180) {
            while (centerX <= -180) {
                centerX += 360;
                --turns;
            }
        }

        if (turns != 0) {
            viewport.cornerB.setLatLon(viewport.cornerB.getLongitude() - turns * 360d, viewport.cornerB.getLatitude());

            viewport.cornerA.setLatLon(viewport.cornerA.getLongitude() - turns * 360d, viewport.cornerA.getLatitude());

            viewport.cornerD.setLatLon(viewport.cornerD.getLongitude() - turns * 360d, viewport.cornerD.getLatitude());

            viewport.cornerC.setLatLon(viewport.cornerC.getLongitude() - turns * 360d, viewport.cornerC.getLatitude());
        }
    }

    //--- MapViewBase members ----------------------------------------------------

    @Override
    public GridQuad getQuad() {
        return viewport;
    }

    @Override
    public double getHeight() {
        return scale;
    }

    @Override
    public float getScale() {
        return minScale;
    }

    public int getTurns() {
        return turns;
    }

    public CoordinateOperation getProjection() {
        return projection;
    }

    public IntPoint getOrigin() {
        return origin;
    }

    @Override
    public DoublePoint projectTo(double lon, double lat, DoublePoint point) {
        projection.transformPoint(lon + 360d * turns, lat, point);
        // Subtracting the origin and multiplying by the screen size turns projection units into
        // pixels; unprojectTo divides and adds back in the reverse order.
        point.x = (point.x - origin.x) * screen.x;
        point.y = (point.y - origin.y) * screen.y;
        return point;
    }

    @Override
    public Coordinate unprojectTo(double x, double y, Coordinate point) {
        projection.createVector(x / screen.x + origin.x, y / screen.y + origin.y, point);
        point.setLatLon(point.getLongitude() - turns * 360d, point.getLatitude());
        return point;
    }
}
