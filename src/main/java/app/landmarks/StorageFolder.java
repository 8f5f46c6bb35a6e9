/*
 * Abstraction over a folder that can be listed, counted, walked with progress, and given files or
 * subfolders by copying, moving or name resolution. In LocalFolder, walk deletes the contents.
 */
package app.landmarks;

import java.io.IOException;

public interface StorageFolder
{
	boolean isReadable();
	boolean isWritable();

	String getName();
	String getAlias();

	String getPath();
	String getFullPath();

	long getSize();

	StorageFile[] listFiles();
	StorageFolder[] listFolders();

	StorageFolder getParent();

	StorageFolder resolveFolder(String name) throws IOException;
	StorageFile resolveFile(String name, String uri) throws ParseIoException, ReadIoException;

	StorageFile copyIn(StorageFile source) throws IOException;
	StorageFile moveIn(StorageFile source) throws IOException;

	long countFiles();

	void walk(ValueStore progress) throws IOException;
	String nameOf(String name);
}
