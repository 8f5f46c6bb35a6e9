/*
 * A north reference that renders in a configurable color and answers every geometry query by
 * passing the current session location, read fresh on each call, to inherited per-location
 * helpers. GRID_COLOR is computed during class initialization from AppEnvironment.registry, so
 * that registry must be set before this class is first touched.
 */
package app.landmarks;

/**
 * The north reference set to grid north.
 */
public class GridNorthBearing extends GeodeticModel implements KeyedOption {

    /**
     * The color used for grid north model.
     * <p/>
     * This constant defines how the grid north will be rendered on map.
     */
    public static final int GRID_COLOR =
            ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("core.bearing.north.grid.color", "#0064ff"), 0xffffa500);

    /**
     * Creates a new {@link GridNorthBearing}.
     */
    public GridNorthBearing() {
        // The color is fixed once at class load, so later registry edits do not reach new
        // instances.
        super(GRID_COLOR);
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        return ResourceStrings.getString(StringIds.settings_display_reference_north_grid);
    }

    @Override
    public boolean isSpheric() {
        // The session location is read at call time, so the answer can change from one call to the
        // next.
        return isAvailable(AppEnvironment.session.getLocation());
    }

    @Override
    public double elevationAt(Coordinate coordinate) {
        // The query coordinate is passed through unchanged; only the location argument comes from
        // the session.
        return elevationFor(AppEnvironment.session.getLocation(), coordinate);
    }

    @Override
    public double distanceBetween(Coordinate start, Coordinate end) {
        return distanceFor(AppEnvironment.session.getLocation(), start, end);
    }

    @Override
    public double bearingBetween(Coordinate start, Coordinate end) {
        return bearingFor(AppEnvironment.session.getLocation(), start, end);
    }

    @Override
    public double offsetAlong(Coordinate start, double course) {
        return offsetFor(AppEnvironment.session.getLocation(), start, course);
    }

    @Override
    public GeoPoint destinationPoint(Coordinate start, double distance, double bearing) {
        return destinationFor(AppEnvironment.session.getLocation(), start, distance, bearing);
    }

}
