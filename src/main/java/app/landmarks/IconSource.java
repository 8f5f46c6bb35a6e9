package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for an object that can provide the source for an icon which can be exported.
 */
public interface IconSource {
	/**
	 * Opens an input stream for the icon.
	 * @return the input stream or {@code null} if not available
	 * @throws IOException if for some reason the icon source cannot be opened
	 */
	public abstract InputStream openStream() throws IOException;
	/**
	 * Returns the extension of the icon file in the archive.
	 * @return the file extension
	 */
	public abstract String getExtension();
}
