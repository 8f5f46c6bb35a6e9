/*
 * StorageFolder over a local directory held as a FileEntry, whose normalized path serves for
 * equality, display and building child paths. Listing, recursive counting, child resolution and
 * copying or moving files in all work on java.io.File entries with help from FileUtil2. walk is
 * destructive: it runs a DeleteVisitor that removes the folder's files and folders.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LocalFolder implements StorageFolder
{
	private final FileEntry folder;

	public static LocalFolder forFolder( FileEntry folder )
	{
		return new LocalFolder( folder );
	}

	private LocalFolder( FileEntry folder )
	{
		this.folder = folder;
	}

	public FileEntry getFolder()
	{
		return folder;
	}

	/**
	 * Two folders are equal when their normalized paths match; anything that is not a LocalFolder
	 * is unequal.
	 */
	@Override
	public boolean equals( Object other )
	{
		return other instanceof LocalFolder ? folder.getNormalizedPath().equals( ((LocalFolder) other).getPath() ) : false;
	}

	@Override
	public String toString()
	{
		return getPath();
	}

	@Override
	public boolean isReadable()
	{
		return folder.exists();
	}

	@Override
	public boolean isWritable()
	{
		return folder.canWrite();
	}

	@Override
	public String getName()
	{
		return folder.getName();
	}

	@Override
	public String nameOf( String path )
	{
		String name;
		name = folder.getName();
		return name;
	}

	@Override
	public String getAlias()
	{
		return null;
	}

	@Override
	public String getPath()
	{
		return folder.getNormalizedPath();
	}

	@Override
	public String getFullPath()
	{
		return folder.getNormalizedPath();
	}

	@Override
	public long getSize()
	{
		return 0L;
	}

	@Override
	public StorageFolder getParent()
	{
		StorageFolder parent;
		FileEntry folder = this.folder.getParentEntry();
		parent = folder != null ? new LocalFolder( folder ) : null;
		return parent;
	}

	/**
	 * Only regular files with a positive length are listed; null entries, subfolders and
	 * zero-length files are skipped.
	 */
	@Override
	public StorageFile[] listFiles()
	{
		ArrayList<LocalFile> list = new ArrayList<>();
		for ( File file : folder.listFiles() ) {
			if ( file == null ) continue;
			if ( !file.isFile() || file.length() <= 0 ) continue;
			list.add( LocalFile.forFile( file ) );
		}
		LocalFile[] array;
		array = list.toArray( new LocalFile[list.size()] );
		return array;
	}

	@Override
	public StorageFolder[] listFolders()
	{
		ArrayList<LocalFolder> list = new ArrayList<>();
		for ( File file : folder.listFiles() ) {
			if ( file != null && file.isDirectory() )
				list.add( new LocalFolder( new FileEntry( file ) ) );
		}
		LocalFolder[] array;
		array = list.toArray( new LocalFolder[list.size()] );
		return array;
	}

	/**
	 * Counts regular files at any depth, zero-length ones included (unlike listFiles); any failure
	 * is logged and reported as -1, which callers dividing by 100 turn into a step of 0.
	 */
	@Override
	public long countFiles()
	{
		try {
			return countFilesIn( folder );
		}
		catch ( Throwable e ) {
			AppLog.logSilentException( this, e, "getRecursiveFilesCount" );
		}
		return -1;
	}

	private long countFilesIn( FileEntry folder )
	{
		long count = 0;
		for ( File file : folder.listFiles() ) {
			if ( file == null ) continue;
			if ( file.isFile() ) ++count;
			else if ( file.isDirectory() ) count += countFilesIn( new FileEntry( file ) );
		}
		return count;
	}

	@Override
	public void walk( ValueStore progress ) throws IOException
	{
		// Deletes rather than merely traverses: DeleteVisitor removes each file and uses progress
		// for both reporting and cancellation.
		new TreeWalker( new DeleteVisitor( this, progress ) ).walk( this, true );
	}

	@Override
	public StorageFolder resolveFolder( String localName ) throws ParseIoException
	{
		// No separator is inserted, so the sanitized name is appended directly to the normalized
		// path before FileUtil2.uniqueFile.
		FileEntry folder = new FileEntry( FileUtil2.uniqueFile( new File( this.getPath() + FileUtil2.sanitizeFileName( localName ) ) ) );
		return new LocalFolder( folder );
	}

	public StorageFile resolveEntry( String localName ) throws ParseIoException
	{
		return LocalFile.forFile( FileUtil2.uniqueFile( new File( this.getPath() + FileUtil2.sanitizeFileName( localName ) ) ) );
	}

	@Override
	public StorageFile resolveFile( String appendix, String uri ) throws ParseIoException
	{
		// Only appendix is sanitized; uri is appended as given.
		return LocalFile.forFile( FileUtil2.uniqueFile( new File( this.getPath() + FileUtil2.sanitizeFileName( appendix ) + uri ) ) );
	}

	@Override
	public StorageFile copyIn( StorageFile source ) throws IOException
	{
		// The target is named after the source through resolveEntry, and the source is left in
		// place.
		StorageFile target = resolveEntry( source.getName() );
		FileUtil2.copyStream( source.openInput(), target.openOutput(), true );
		return target;
	}

	@Override
	public StorageFile moveIn( StorageFile source ) throws IOException
	{
		StorageFile target;
		// Local sources are moved with one rename into this folder; a failed rename throws instead
		// of falling back to copying.
		if ( source instanceof LocalFile ) {
			File fileSource = source.getFile();
			File fileTarget = FileUtil2.uniqueFile( new File( this.getPath() + fileSource.getName() ) );
			if ( !fileSource.renameTo( fileTarget ) ) {
				throw new ParseIoException( "moveStorage('" + fileSource + "', '" + fileTarget + "')" );
			}
			target = LocalFile.forFile( fileTarget );
		}
		else {
			// Other sources are copied first and deleted only after the copy returns without
			// error.
			target = copyIn( source );
			source.delete();
		}
		return target;
	}
}
