/*
 * Graticule counted in arc-minutes. project multiplies degrees by 60, so steps and line positions
 * are in minutes; projectRaw divides by 60 before projecting to screen, and labels divide by 60 to
 * show degrees.
 */
package app.landmarks;

public class ArcMinuteGraticule extends AbstractGraticule {
	
	public ArcMinuteGraticule(String name, MapCanvasView owner, int lineColor, BaseLocationFormatter textFormatter,
                              CoordinateOperation projection, PointRect clipBounds) {
		super(name, owner, lineColor, textFormatter, projection, clipBounds);
	}
	
	@Override
	protected double nextStep(double dimension) {
		return (dimension == 10 ? dimension * 6 : dimension * 10);
	}
	
	@Override
	protected double minStep() {
		return 0.001;
	}
	
	@Override
	protected double toDisplayUnit(double value) {
		return value/60;
	}
	
	@Override
	protected DoublePoint project(MapProjection tt, CoordinateOperation projection, double x, double y, DoublePoint retValue) {
		super.project(tt, projection, x, y, retValue);
		retValue.x *= 60;
		retValue.y *= 60;
		return retValue;
	}
	
	@Override
	protected DoublePoint projectRaw(MapProjection tt, CoordinateOperation projection, double x, double y, DoublePoint retValue) {
		super.projectRaw(tt, projection, x/60, y/60, retValue);
		return retValue;
	}
	
}
