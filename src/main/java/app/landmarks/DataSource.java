package app.landmarks;

/**
 * Heights over the ground, looked up by place.
 */
public interface DataSource {
	float valueAt(Coordinate coordinate);

	float valueAt(int lonE7, int latE7);
}
