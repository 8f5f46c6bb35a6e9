package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for a file that can be exported.
 */
public interface ExportEntry {
	/**
	 * Returns the relative path to the file entry in the ZIP archive.
	 * @return the entry name
	 */
	public abstract String getEntryName();
	/**
	 * Opens an input stream for the file.
	 * @return the input stream or {@code null} if not available
	 * @throws IOException if for some reason the file cannot be opened
	 */
	public abstract InputStream openStream() throws IOException;
}
