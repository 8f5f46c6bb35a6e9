/*
 * Presents an ArchiveNode as a StorageFolder: name and path queries delegate to the node, while
 * listings read its GroupNode directory and wrap each content slot as an EntryHandle and each
 * child group as another ArchiveNode2. Listing and counting failures are logged and become null
 * slots, empty arrays or -1 rather than exceptions. New files take their format from the name, and
 * copyIn and moveIn stream data from any StorageFile into a new entry.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ArchiveNode2 implements StorageFolder {
	
	private final ArchiveNode archive;

	@Override
	public StorageFolder getParent() {
		return findParent();
	}

	@Override
	public StorageFile[] listFiles() {
		return listEntryHandles();
	}

	@Override
	public StorageFolder[] listFolders() {
		return listChildren();
	}
	
	public static ArchiveNode2 of(ArchiveNode archiveNode) {
		return new ArchiveNode2(archiveNode);
	}

	private ArchiveNode2(ArchiveNode archiveNode) {
		this.archive = archiveNode;
	}
	
	public ArchiveNode getArchive() {
		return this.archive;
	}
	
	@Override
	public String toString() {
		
		return getPath();
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		
		if (obj instanceof ArchiveNode2) {
			// Both sides resolve to the node's getFullPath, because the other wrapper's getPath
			// returns it, which matches hashCode.
			equals = this.archive.getFullPath().equals(((ArchiveNode2)obj).getPath());
		}
		
		return equals;
	}

	@Override
	public int hashCode() {
		return this.archive.getFullPath().hashCode();
	}

	/**
	 * Readable and writable both mean only that the directory's store is not closed.
	 */
	@Override
	public boolean isReadable() {
		return !this.archive.getDir().getStore().isClosed();
	}

	@Override
	public boolean isWritable() {
		return !this.archive.getDir().getStore().isClosed();
	}

	@Override
	public String getName() {
		return this.archive.getName();
	}

	@Override
	public String nameOf(String partName) {
		return this.archive.getString(partName);
	}

	@Override
	public String getAlias() {
		return this.archive.getPath();
	}

	@Override
	public String getPath() {
		return this.archive.getFullPath();
	}

	/**
	 * getFullPath returns the node's display name, while getPath returns its full path and
	 * getAlias its path.
	 */
	@Override
	public String getFullPath() {
		return this.archive.getDisplayName();
	}

	@Override
	public long getSize() {
		return 0L;
	}

	public ArchiveNode2 findParent() {
		ArchiveNode parent = this.archive.getParent();
		return parent != null ? new ArchiveNode2(parent) : null;
	}
	
	public EntryHandle[] listEntryHandles() {
		EntryHandle[] handles;
		
		try {
			GroupNode group = this.archive.getDir();
			// The array has one slot per index up to getLastIndex, so positions match the group's
			// indices. Slots whose content is null, has length 1 or less, or fails to load stay
			// null. Example: four indices where index 1 is null and index 2 has length 1 give [h0,
			// null, null, h3].
			int contentCount = group.getLastIndex();
			handles = new EntryHandle[contentCount];
			ArrayList emptyContentList = null;
			Content content;
			
			for (int i = 0; i < contentCount; i++) {
				try {
					content = group.getContentAt(i);
					if (content != null) {
						if (content.getLength() > 1) {
							handles[i] = EntryHandle.of(this.archive, content);
						}
						else {
							if (emptyContentList == null) {
								emptyContentList = new ArrayList();
							}
							emptyContentList.add(content);
						}
					}
				}
				catch (Throwable e) {
					// A NullIOException is reported as the archive file having been deleted. Any
					// other error is logged silently, and the loop moves on to the next index.
					if (e instanceof NullIOException) {
						AppLog.logConcern(this, "listFiles", "Archive '" + this.archive.getArchive().getFileName() + "' has been deleted!");
					}
					else {
						AppLog.logSilentException(this, e, "getDataAt");
					}
				}
			}
			
			// Short contents are flushed only once the scan is complete. One failure ends the
			// remaining flushes without affecting the handles already returned.
			if (emptyContentList != null) {
				try {
					for (Iterator it = emptyContentList.iterator(); it.hasNext(); ) {
						content = (Content)it.next();
						AppLog.logValue(this, "deleting empty archive data '" + content.getName() + "'...");
						content.flush();
					}
				}
				catch (Throwable e) {
					AppLog.logSilentConcern(this, "file.delete", AppLog.describe(e));
				}
			}
		}
		catch (Throwable e) {
			AppLog.logSilentException(this, e, "listFiles");
			// If the group itself cannot be read, the caller gets an empty array instead of an
			// exception.
			handles = new EntryHandle[0];
		}
		
		return handles;
	}

	public ArchiveNode2[] listChildren() {
		ArchiveNode2[] contents;
		
		try {
			GroupNode group = this.archive.getDir();
			// Same layout as listEntryHandles: one slot per child index, left null where the child
			// is missing or fails.
			int folderCount = group.getChildCount();
			contents = new ArchiveNode2[folderCount];
			
			for (int i = 0; i < folderCount; i++) {
				try {
					GroupNode childFolder = group.getChild(i);
					if (childFolder != null) {
						contents[i] = new ArchiveNode2(ArchiveNode.of(this.archive.getArchive(), childFolder));
					}
				}
				catch (Throwable e) {
					if (e instanceof NullIOException) {
						AppLog.logConcern(this, "listChildren", "Archive '" + this.archive.getArchive().getFileName() + "' has been deleted!");
					}
					else {
						AppLog.logSilentException(this, e, "getChildAt");
					}
				}
			}
		}
		catch (Throwable e) {
			AppLog.logSilentException(this, e, "listChildren");
			contents = new ArchiveNode2[0];
		}
		
		return contents;
	}

	@Override
	public long countFiles() {
		long count;
		
		try {
			count = countFilesIn(this.archive.getDir());
		}
		catch (Throwable e) {
			AppLog.logSilentException(this, e, "getRecursiveFilesCount");
			count = -1;
		}
		
		return count;
	}
	
	/**
	 * Adds getLastIndex for each group and recurses into its children. Unlike listEntryHandles, it also
	 * counts slots that are null or short. Example: 3 slots plus children with 2 and 0 gives 5.
	 */
	private long countFilesIn(GroupNode group) throws IOException {
		long count = group.getLastIndex();
		int folderCount = group.getChildCount();
		
		for (int i = 0; i < folderCount; i++) {
			GroupNode childFolder = group.getChild(i);
			
			if (childFolder != null) {
				count += countFilesIn(childFolder);
			}
		}
		
		return count;
	}

	@Override
	public void walk(ValueStore destination) throws IOException {
		this.archive.getDir().load();
	}

	@Override
	public StorageFolder resolveFolder(String name) throws IOException {
		
		return ArchiveNode2.of(this.archive.addChild(100, new Extensions(name)));
	}

	public StorageFile createFile(String fileName) throws ReadIoException {
		byte format = FormatRegistry.formatFromName(fileName);
		
		// A format of 0 from FormatRegistry means the name's type is not recognised.
		if (format == 0) {
			throw new ReadIoException("unknown file type for name '" + fileName + "'");
		}
		
		return EntryHandle.of(this.archive, format);
	}

	@Override
	public StorageFile resolveFile(String baseDirectory, String name) throws ReadIoException {
		// baseDirectory only appears in the error text; the entry is created in this archive as
		// createFile does.
		byte format = FormatRegistry.formatFromName(name);
		
		if (format == 0) {
			throw new ReadIoException("unknown file type for name '" + baseDirectory + name + "'");
		}
		
		return EntryHandle.of(this.archive, format);
	}

	@Override
	public StorageFile copyIn(StorageFile file) throws IOException {
		StorageFile copy = createFile(file.getName());
		
		// A source EntryHandle whose location is this node's archive is read through openStream;
		// any other source goes through openInput.
		if ((file instanceof EntryHandle) && (((EntryHandle)file).getLocation() == this.archive.getArchive())) {
			// near copy
			FileUtil2.copyStream(((EntryHandle)file).openStream(), copy.openOutput(), true);
		}
		else {
			// far copy
			FileUtil2.copyStream(file.openInput(), copy.openOutput(), true);
		}
		
		return copy;
	}

	@Override
	public StorageFile moveIn(StorageFile file) throws IOException {
		// The source is deleted only after copyIn returns, so a failed copy throws before the
		// original is removed.
		StorageFile ret = copyIn(file);
		file.delete();
		return ret;
	}
}
