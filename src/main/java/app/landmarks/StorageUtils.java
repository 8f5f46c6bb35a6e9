/*
 * Folder-level move and copy built on StorageFolder, plus null-tolerant accessors for StorageFile
 * and StorageFolder. A move between two local folders first tries one FileUtil2.moveFolder; if
 * that throws, it falls back to the recursive copy that copyFolder performs with MoveVisitor and
 * then deletes the source. The optional success array gets the outcome in its first element when
 * it is non-null and non-empty.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class StorageUtils
{
	public static StorageFolder moveFolder( StorageFolder source, StorageFolder target, ValueStore progress, boolean[] success ) throws IOException
	{
		// The fast path puts the source under target with its own name; any Throwable is logged
		// and the recursive path is used instead.
		if ( source instanceof LocalFolder && target instanceof LocalFolder ) {
			FileEntry sourceFolder = ((LocalFolder) source).getFolder();
			FileEntry targetFolder = ((LocalFolder) target).getFolder();
			FileEntry newFolder;
			try {
				newFolder = FileUtil2.moveFolder( sourceFolder,
					new FileEntry( targetFolder.getNormalizedPath() + sourceFolder.getName() ) );
				if ( success != null && success.length > 0 ) success[0] = true;
				return LocalFolder.forFolder( newFolder );
			}
			catch ( Throwable e ) {
				AppLog.logSilentConcern( StorageUtils.class, "moveStorage", "failed to rename folder from '"
					+ sourceFolder + "' to '" + targetFolder + "', using recursive move" );
			}
		}
		MoveVisitor visitor = new MoveVisitor( source, target, progress );
		// The source is removed through walk only when the tree walk returns true and every file
		// was copied, so a partial copy leaves the source intact.
		if ( new TreeWalker( visitor ).walk( source, true ) && visitor.isSuccess() ) {
			source.walk( progress );
		}
		if ( success != null && success.length > 0 ) success[0] = visitor.isSuccess();
		// Returns the copied top folder, or null if the walk never entered a node.
		return visitor.getFirstTarget();
	}

	/**
	 * Same copy as the fallback in moveFolder, but the source is never removed.
	 */
	public static StorageFolder copyFolder( StorageFolder source, StorageFolder target, ValueStore progress, boolean[] success ) throws IOException
	{
		MoveVisitor visitor = new MoveVisitor( source, target, progress );
		new TreeWalker( visitor ).walk( source, true );
		if ( success != null && success.length > 0 ) success[0] = visitor.isSuccess();
		return visitor.getFirstTarget();
	}

	public static String nameOrDefault( StorageFile storageFile, String defaultName )
	{
		String name;
		if ( storageFile != null ) name = storageFile.getName();
		else name = defaultName;
		return name;
	}

	public static String pathOrDefault( StorageFile storageFile, String defaultPath )
	{
		String path;
		if ( storageFile != null ) path = storageFile.getAbsolutePath();
		else path = defaultPath;
		return path;
	}

	public static StorageFolder parentOf( StorageFile storageFile )
	{
		return storageFile != null ? storageFile.getParent() : null;
	}

	public static boolean isWritableOf( StorageFile storageFile )
	{
		return storageFile != null ? storageFile.canWrite() : false;
	}

	public static String pathOf( StorageFolder root )
	{
		return root != null ? root.getFullPath() : null;
	}

	public static File fileOf( StorageFile storageFile )
	{
		return storageFile != null ? storageFile.getFile() : null;
	}

	public static File storageFileOf( StorageFile storageFile )
	{
		return storageFile != null ? storageFile.getRawFile() : null;
	}

	public static FileEntry rawFolderOf( StorageFolder storageFolder )
	{
		return storageFolder != null && storageFolder instanceof LocalFolder
			? ((LocalFolder) storageFolder).getFolder() : null;
	}
}
