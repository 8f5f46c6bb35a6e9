/*
 * Looks up levels by index and by scale, where indexOfScale picks the level for a scale.
 */
package app.landmarks;

public interface ScaleLevels {
	
	double getScale(int index);
	
	int getMaxIndex();
	
	int indexOfScale(double scale);
}
