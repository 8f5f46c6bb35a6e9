/*
 * A north reference for magnetic north: each geometry query first computes the magnetic
 * declination from the platform's geomagnetic model and hands it, with the original arguments, to
 * inherited helpers. Two-point and offset queries take the declination at the start point only.
 * MAGNETIC_COLOR is read from AppEnvironment.registry during class initialization, so that
 * registry must exist before this class is first used.
 */
package app.landmarks;

import android.graphics.Color;
import android.hardware.GeomagneticField;

/**
 * The north reference set to magnetic north.
 */
public class MagneticNorthBearing extends MercatorModel implements KeyedOption {

    /**
     * The color used for magnetic north model.
     * <p/>
     * This constant defines how the magnetic north will be rendered on map.
     */
    public static final int MAGNETIC_COLOR =
            ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("core.bearing.north.magnetic.color", "#00A900"), Color.RED);

    /**
     * Creates a new {@link MagneticNorthBearing}.
     */
    public MagneticNorthBearing() {
        super(MAGNETIC_COLOR);
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public CharSequence getLabel() {
        return ResourceStrings.getString(StringIds.settings_display_reference_north_magnetic);
    }

    /**
     * Builds a new GeomagneticField on every call with the current clock, so one coordinate can
     * give slightly different values over time; latitude and longitude are narrowed to float. The
     * result is in degrees, positive east of true north.
     */
    public static float getDeclination(Coordinate coordinate) {
        if (coordinate instanceof AltitudePoint) {
            AltitudePoint altitudePoint = (AltitudePoint) coordinate;
            return new GeomagneticField((float) altitudePoint.getLatitude(), (float) altitudePoint.getLongitudeNoWrap(), altitudePoint.getAltitude(), System.currentTimeMillis()).getDeclination();
        } else {
            // A plain coordinate carries no height, so 0 meters is assumed.
            return new GeomagneticField((float) coordinate.getLatitude(), (float) coordinate.getLongitudeNoWrap(), 0, System.currentTimeMillis()).getDeclination();
        }
    }

    @Override
    public double elevationAt(Coordinate coordinate) {
        // Unlike the methods below, the declination here is taken at the queried coordinate
        // itself.
        return elevationFor(getDeclination(coordinate), coordinate);
    }

    @Override
    public double distanceBetween(Coordinate start, Coordinate end) {
        return distanceFor(getDeclination(start), start, end);
    }

    @Override
    public double bearingBetween(Coordinate start, Coordinate end) {
        return bearingFor(getDeclination(start), start, end);
    }

    @Override
    public double offsetAlong(Coordinate start, double course) {
        return offsetFor(getDeclination(start), start, course);
    }

    @Override
    public GeoPoint destinationPoint(Coordinate start, double distance, double bearing) {
        return destinationFor(getDeclination(start), start, distance, bearing);
    }

}
