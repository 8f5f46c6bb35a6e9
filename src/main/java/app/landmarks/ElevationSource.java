/*
 * Source of elevation chunks: covers tests a point, readChunk returns a matrix or null.
 */
package app.landmarks;

import java.io.IOException;

public interface ElevationSource {

	void close() throws IOException;

	public boolean covers(int coordX, int coordY);

	public int[][] readChunk(int coordX, int coordY) throws IOException;

}
