/*
 * Turns a distance-and-bearing query into a point reached from an origin, and formats any point
 * back as its distance and bearing from that origin. parseLocation runs Parser over the
 * upper-cased query with this object as the listener. The first number goes to the latitude field
 * as the distance and the second to the longitude field as the bearing. The origin is fetched from
 * the provider on every call, and the unit, angle format and reference north come from the
 * session.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * A parser creating a point defined by a distance and a bearing from an
 * origin point.
 */
public class BearingSearchParser implements ParsingFormatter, ParserListener {
    /**
     * Read once when the class loads; when true, a parsed destination is returned as a line from
     * the origin to the end point instead of a single point.
     */
    private static final boolean DISPLAY_RESULT_LINE = AppEnvironment.registry.getBoolean("search.bearing.display_result_line", true);
    
    /** The point distance is calculated from. */
    private final BearingOriginProvider origin;
    
    /** The parsed distance (or Double.NaN). */
    protected double latitude = 0;
    
    /** The parsed bearing (or Double.NaN). */
    protected double longitude = 0;
    
    /**
     * Creates a new parser returning the specified elements.
     * 
     * @param origin the point distance is calculated from
     */
    public BearingSearchParser(BearingOriginProvider origin) {
        this.origin = origin;
    }

    @Override
	public String getName() {
        return "DistBrng";
    }

    @Override
	public String formatPoint(Coordinate p) {
        Coordinate startPoint = origin.getOrigin();
        double distance = startPoint.distanceTo(p);
        double bearing = AppEnvironment.session.getRefNorth().bearingBetween(startPoint, p);
        Measure measure = AppEnvironment.session.getMeasure();
        AngleFormat formatter = AppEnvironment.session.getAngleFormat();
        // The metric distance is converted to the session unit and rounded to a whole number, so
        // 1234.6 units shows as "1235" followed by the unit suffix.
        String distStr = Long.toString(Math.round(measure.fromMetric(distance)));
        String bearingStr = formatter.formatValue((float) bearing);
        return distStr + measure.getSquareBase() + " " + bearingStr;
    }

    @Override
    public AreaList getArea(Coordinate p) {
        // Computes the same distance and bearing as formatPoint, but returns them as separate name
        // items for distance, unit, bearing and angle symbol.
        Coordinate startPoint = origin.getOrigin();
        double distance = startPoint.distanceTo(p);
        double bearing = AppEnvironment.session.getRefNorth().bearingBetween(startPoint, p);
        Measure measure = AppEnvironment.session.getMeasure();
        AngleFormat formatter = AppEnvironment.session.getAngleFormat();
        String distStr = Long.toString(Math.round(measure.fromMetric(distance)));
        String bearingStr = formatter.formatWithSymbol((float) bearing, false);
        return new AreaList(new NameList(
                new GridPrecision(8).apply(distStr),
                new TextItem(measure.getSquareBase()),
                new GridDigits(8).apply(bearingStr),
                new TextItem(formatter.getSpacedSymbol())));
    }

    @Override
    public synchronized Entity parseLocation(String query) {
        try {
            // Both fields are reset to NaN so that onNumber fills them in order; the method is
            // synchronized because these fields are shared with the listener callbacks.
            latitude = Double.NaN;
            longitude = Double.NaN;
            new Parser(this).parse(new StringReader(query.toUpperCase()));
            // If the query has fewer than two numbers, a field stays NaN and the method returns
            // null; for example, "500 45" gives a distance of 500 and a bearing of 45.
            if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                Coordinate startPoint = origin.getOrigin();
                double range = AppEnvironment.session.getMeasure().toMetric(latitude);
                if (range <= 1) { // origin point only
                    return new Feature(new GeoPoint(startPoint), new Extensions(formatPoint(startPoint)));
                } else { // destination point
                    float bearing = AppEnvironment.session.getAngleFormat().fromDegrees((float) longitude);
                    GeoPoint endPoint = AppEnvironment.session.getRefNorth().destinationPoint(startPoint, range, bearing);
                    // If the destination is invalid, the method also returns null.
                    if (endPoint.isValid()) {
                        if (DISPLAY_RESULT_LINE) {
                            LandmarkData line = new LandmarkData(new Extensions(formatPoint(endPoint)));
                            line.add(new Feature(new GeoPoint(startPoint), new Extensions()));
                            line.add(new Feature(new GeoPoint(endPoint), new Extensions(formatPoint(endPoint))));
                            return line;
                        } else {
                            return new Feature(new GeoPoint(endPoint), new Extensions(formatPoint(endPoint)));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including a null query, is logged and turns into a null result.
            AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(e));
        }
        return null;
    }

	@Override
	public void onStart() {
		// do nothing
	}

	@Override
	public void onEnd() {
		// do nothing
	}

	@Override
	public void onChar(char ch) {
		// do nothing
	}

	@Override
	public void onNumber(double number) {
		// Any number after the second is ignored.
		if (Double.isNaN(this.latitude)) {
			this.latitude = number;
		} else
		if (Double.isNaN(this.longitude)) {
			this.longitude = number;
		}
	}

	@Override
	public void onInteger(long number, int decimalNumber) {
		// The decimal count is dropped, so integers are handled like any other number.
		onNumber(number);
	}


}
