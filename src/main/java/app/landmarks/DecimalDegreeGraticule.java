/*
 * Graticule in plain decimal degrees: it keeps the base projection unchanged and makes each step
 * ten times the last, starting from 0.00001.
 */
package app.landmarks;

public class DecimalDegreeGraticule extends AbstractGraticule {
	
	
	
	public DecimalDegreeGraticule(String name, MapCanvasView owner, int lineColor, BaseLocationFormatter textFormatter,
                                  CoordinateOperation projection, PointRect clipBounds) {
		super(name, owner, lineColor, textFormatter, projection, clipBounds);
	}
	
	@Override
	protected double nextStep(double dimension) {
		return dimension * 10;
	}
	
	@Override
	protected double minStep() {
		return 0.00001;	// 1 meter
	}

}
