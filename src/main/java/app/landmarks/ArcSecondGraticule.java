/*
 * Graticule counted in arc-seconds. project multiplies degrees by 3600; projectRaw and the labels
 * divide by 3600 to get back to degrees.
 */
package app.landmarks;

public class ArcSecondGraticule extends AbstractGraticule {
	
	
	public ArcSecondGraticule(String name, MapCanvasView owner, int lineColor, BaseLocationFormatter textFormatter,
                              CoordinateOperation projection, PointRect clipBounds) {
		super(name, owner, lineColor, textFormatter, projection, clipBounds);
	}
	
	@Override
	protected double nextStep(double dimension) {
		// 10 seconds steps to 60 (one minute) and 600 (ten minutes) steps to 3600 (one degree);
		// every other step grows tenfold.
		return (dimension == 10 ? dimension * 6 : (dimension == 600 ? dimension * 6 : dimension * 10));
	}
	
	@Override
	protected double minStep() {
		return 0.1; // 3 meters
	}
	
	@Override
	protected double toDisplayUnit(double value) {
		return value/3600;
	}
	
	@Override
	protected DoublePoint project(MapProjection tt, CoordinateOperation projection, double x, double y, DoublePoint retValue) {
		super.project(tt, projection, x, y, retValue);
		retValue.x *= 3600;
		retValue.y *= 3600;
		return retValue;
	}
	
	@Override
	protected DoublePoint projectRaw(MapProjection tt, CoordinateOperation projection, double x, double y, DoublePoint retValue) {
		super.projectRaw(tt, projection, x/3600, y/3600, retValue);
		return retValue;
	}
	
	
}
