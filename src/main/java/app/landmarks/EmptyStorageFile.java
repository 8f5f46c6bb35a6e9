/*
 * Null-object StorageFile: it reports a missing, unwritable, zero-length file with a fixed
 * placeholder name and URI and no parent or java.io.File. delete, resolve, renameTo, openInput and
 * openOutput all throw UnsupportedOperationException.
 */
package app.landmarks;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class EmptyStorageFile implements StorageFile
{
	/**
	 * A new instance is created on each call, so two calls never return the same object and
	 * identity comparison does not detect the empty file.
	 */
	public static  EmptyStorageFile getInstance()
	{
		return new EmptyStorageFile();
	}

	private EmptyStorageFile()
	{
	}

	@Override
	public boolean exists()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return false;
	}

	@Override
	public long length()
	{
		return 0;
	}

	@Override
	public long lastModified()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return "[empty]";
	}

	@Override
	public String getAbsolutePath()
	{
		return "empty://";
	}

	@Override
	public String getUri()
	{
		return "empty://";
	}

	@Override
	public StorageFolder getParent()
	{
		return null;
	}

	@Override
	public File getFile()
	{
		return null;
	}

	@Override
	public File getRawFile()
	{
		return null;
	}

	@Override
	public void delete()
	{
		throw new UnsupportedOperationException(
			getClass().getSimpleName() + ".delete()" );
	}

	@Override
	public StorageFile resolve( String localName )
	{
		// Always throws, through renameTo.
		return renameTo( localName );
	}

	public EmptyStorageFile renameTo( String name )
	{
		throw new UnsupportedOperationException(
			getClass().getSimpleName() + ".renameTo()" );
	}

	@Override
	public InputStream openInput()
	{
		throw new UnsupportedOperationException(
			getClass().getSimpleName() + ".getInputStream()" );
	}

	@Override
	public OutputStream openOutput()
	{
		throw new UnsupportedOperationException(
			getClass().getSimpleName() + ".getOutputStream()" );
	}
}
