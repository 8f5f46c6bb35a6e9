/*
 * Per-file scanner strategy; returning true stops any further acceptors for that file.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract interface MapFileAcceptor
{
	boolean accepts( ArrayList<OfflineMapItem> result, File file, String lowercaseName )
	throws IOException;
}
