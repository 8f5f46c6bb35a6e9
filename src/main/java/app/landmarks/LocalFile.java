/*
 * StorageFile backed by one java.io.File on local disk; most queries go straight to that file.
 * Opening streams, deleting and deriving a file for another name go through FileUtil2, and the
 * parent is exposed as a LocalFolder.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFile implements StorageFile
{
	private final File file;

	public static LocalFile forFile( File file )
	{
		return new LocalFile( file );
	}

	private LocalFile( File file )
	{
		// Null is rejected here, so every other method can use file without checks.
		if ( file == null ) throw new NullPointerException( "storage file cannot be null" );
		this.file = file;
	}

	@Override
	public String toString()
	{
		return getAbsolutePath();
	}

	@Override
	public boolean exists()
	{
		return file.exists();
	}

	@Override
	public boolean canWrite()
	{
		return file.canWrite();
	}

	@Override
	public long length()
	{
		return file.length();
	}

	@Override
	public long lastModified()
	{
		return file.lastModified();
	}

	@Override
	public String getName()
	{
		return file.getName();
	}

	@Override
	public String getAbsolutePath()
	{
		return file.getAbsolutePath();
	}

	/**
	 * Returns the absolute path, not a file: URI.
	 */
	@Override
	public String getUri()
	{
		return file.getAbsolutePath();
	}

	@Override
	public StorageFolder getParent()
	{
		return LocalFolder.forFolder( new FileEntry( file.getParentFile() ) );
	}

	@Override
	public File getFile()
	{
		return file;
	}

	@Override
	public File getRawFile()
	{
		return file;
	}

	@Override
	public void delete() throws ParseIoException
	{
		FileUtil2.deleteFile( file );
	}

	@Override
	public StorageFile resolve( String localName ) throws ParseIoException
	{
		return resolveChild( localName );
	}

	/**
	 * Wraps the File that FileUtil2.renameWithBaseName returns for this file and localName; this
	 * instance keeps its original path because file is final.
	 */
	public LocalFile resolveChild( String localName ) throws ParseIoException
	{
		return new LocalFile( FileUtil2.renameWithBaseName( file, localName ) );
	}

	@Override
	public InputStream openInput() throws FileNotFoundException
	{
		return FileUtil2.openInputUnbuffered( file );
	}

	@Override
	public OutputStream openOutput() throws FileNotFoundException
	{
		return FileUtil2.openOutputUnbuffered( file );
	}
}
