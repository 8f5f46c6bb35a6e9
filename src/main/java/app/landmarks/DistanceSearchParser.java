/*
 * Turns a distance query into a polygon approximating a circle around an origin, and formats any
 * point as its rounded distance from that origin. parseLocation runs Parser over the upper-cased
 * query with this object as the listener, and only the first number is kept. The origin is fetched
 * from the provider on every call.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * A parser creating a circle of a given distance around an origin point.
 */
public class DistanceSearchParser implements ParsingFormatter, ParserListener {
    /** The point distance is calculated from. */
    private final DistanceOriginProvider origin;
    
    /** The found distance (or Double.NaN). */
    protected double distance = 0;
    
    /**
     * Creates a new parser returning the specified elements.
     * 
     * @param origin the point distance is calculated from
     */
    public DistanceSearchParser(DistanceOriginProvider origin) {
        this.origin = origin;
    }

	@Override
	public String getName() {
        return "Dist";
    }

    @Override
	public String formatPoint(Coordinate p) {
        Coordinate startPoint = origin.getOrigin();
        double distance = startPoint.distanceTo(p);
        Measure measure = AppEnvironment.session.getMeasure();
        String distStr = Long.toString(Math.round(measure.fromMetric(distance)));
        return distStr + measure.getSquareBase();
    }

    @Override
    public AreaList getArea(Coordinate p) {
        Coordinate startPoint = origin.getOrigin();
        double distance = startPoint.distanceTo(p);
        Measure measure = AppEnvironment.session.getMeasure();
        String distStr = Long.toString(Math.round(measure.fromMetric(distance)));
        return new AreaList(new NameList(
                new GridPrecision(8).apply(distStr),
                new TextItem(measure.getSquareBase())));
    }

    @Override
    public synchronized Entity parseLocation(String query) {
        try {
            // Reset to NaN so that onNumber keeps only the first number; the method is
            // synchronized because this field is shared with the callbacks.
            distance = Double.NaN;
            new Parser(this).parse(new StringReader(query.toUpperCase()));
            if (!Double.isNaN(distance)) {
                double range = AppEnvironment.session.getMeasure().toMetric(distance);
                Coordinate startPoint = origin.getOrigin();
                if (range <= 1) { // origin point only
                    return new Feature(new GeoPoint(startPoint), new Extensions(formatPoint(startPoint)));
                } else { // circle around the origin (36 to 360 edges)
                	// Uses about one edge per 10 metric units of circumference, kept between 36
                	// and 360. A range of 100 gives 62.8 edges, a step of about 5.73 degrees, and
                	// 63 loop points. A range of 20 gives 36 edges of 10 degrees each. A range of
                	// 1000 gives 360 edges of 1 degree each.
                	double edgeCount = Math.max(Math.min(360, 2 * Math.PI * range / 10), 36);
                    double step = 360.0 / edgeCount;
                    AreData root = new AreData(new Extensions(query));
                    for (int i = 0; i < edgeCount; i++) {
                    	GeoPoint p = GeoUtils.destinationPoint(startPoint, range, i * step);
                    	// Invalid points are skipped; if none remain, the method returns null.
                    	if (p.isValid()) {
							root.addNode(new AltitudePoint(p));
                    	}
                    }
                    if (root.hasItems()) return root;
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and yields null.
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
		// Any later number in the query is ignored.
		if (Double.isNaN(this.distance)) this.distance = number;
	}

	@Override
	public void onInteger(long number, int decimalNumber) {
		onNumber(number);
	}

}
