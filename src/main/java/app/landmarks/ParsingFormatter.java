/*
 * A LocationParser that can also format a point and give its area.
 */
package app.landmarks;

public interface ParsingFormatter extends LocationParser 
{
	String formatPoint(Coordinate pp);
	AreaList getArea(Coordinate pp);
}
