/*
 * Abstraction over one file that can be queried, opened for reading or writing, deleted and
 * resolved under another name; LocalFile and EmptyStorageFile implement it.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StorageFile
{
	boolean exists();
	boolean canWrite();
	long length();
	long lastModified();

	String getName();
	String getAbsolutePath();
	String getUri();
	StorageFolder getParent();

	StorageFile resolve(String localName) throws ParseIoException;

	File getFile();
	File getRawFile();

	void delete() throws IOException;

	InputStream openInput() throws IOException;
	OutputStream openOutput() throws IOException;
}
