/*
 * Opens the output stream for one tile by column, row and level.
 */
package app.landmarks;

import java.io.IOException;
import java.io.OutputStream;

public interface TileStreamFactory
{
	OutputStream openOutput(int tileXi, int tileYi, int tileZi) throws IOException;
}
