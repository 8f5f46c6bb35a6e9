/*
 * One export job whose run may fail with I/O or WKT parse errors.
 */
package app.landmarks;

import java.io.IOException;

public interface ExportTask
{
	// signatures


	void run() throws IOException, WktParseException;
	
	
}
