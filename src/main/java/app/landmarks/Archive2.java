/*
 * Stores a tree of nodes, entry blocks, data blocks and metadata in one seekable file, and
 * addresses all of them by absolute file offsets. The constructor either writes a new header and
 * root node into an empty store, or checks an existing header and loads the root through the
 * pointer at offset 8. New structures are appended at the end of the file and then linked in by
 * writing their offset, plus a uid for non-root links, into a slot of their parent. All access
 * shares one file position, so most methods seek first. One internal stream, input or output, is
 * owned at a time through acquire and release, and removeData compacts the file by shifting bytes
 * down over removed segments.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Archive2
{
	/**
	 * Maps one of the five magic constants to its name for messages; any other value is shown in
	 * hex, e.g. 31 gives "UNKNOWN(0x1f)".
	 */
	public static String describeMagic( int magic )
	{
		String desc;
		switch ( magic ) {
			case MAGIC_NUMBER_NODE:
				desc = "MAGIC_NUMBER_NODE";
				break;
			case MAGIC_NUMBER_NODE_ENTRIES_LIST:
				desc = "MAGIC_NUMBER_NODE_ENTRIES_LIST";
				break;
			case MAGIC_NUMBER_NODE_ENTRIES_TABLE:
				desc = "MAGIC_NUMBER_NODE_ENTRIES_TABLE";
				break;
			case MAGIC_NUMBER_DATA_MAIN:
				desc = "MAGIC_NUMBER_DATA_MAIN";
				break;
			case MAGIC_NUMBER_DATA_ADDITION:
				desc = "MAGIC_NUMBER_DATA_ADDITION";
				break;
			default:
				desc = "UNKNOWN(0x" + Integer.toHexString( magic ) + ")";
				break;
		}
		return desc;
	}

	private final DocumentStore source;
	/**
	 * Package-private so BlockShiftVisitor can rewrite pointer fields through it; this one store
	 * carries the single current position for all reads and writes here.
	 */
	final SeekableStore file;
	private final DirectoryNode root;

	private final int formatId;
	/**
	 * Reusable input stream over the shared store, handed to one owner at a time by
	 * acquireInputStream.
	 */
	private final SharedInputStream inputStream;
	private final ArchiveOutputStream outputStream;
	/**
	 * Owner of whichever internal stream is handed out; input and output share this field, so
	 * holding either one blocks the other until releaseStream.
	 */
	private Object streamOwner = null;

	public Archive2( DocumentStore source, SeekableStore file, int formatId, int maxFiles, boolean force )
		throws IOException
	{
		this.source = source;
		this.file = file;
		this.formatId = formatId;
		// Both streams are built before the root is created or read, because reading the root
		// loads its metadata through acquireInputStream.
		inputStream = new SharedInputStream( this.source, this, this.file );
		outputStream = new ArchiveOutputStream( this.source, this, this.file );
		// force requires an empty store and writes a new archive; otherwise the store must already
		// hold one.
		if ( force ) {
			root = createArchive( file, maxFiles );
		}
		else {
			root = readArchive( file );
		}
	}

	public DirectoryNode getRoot()
	{
		return root;
	}

	public ArchiveReader openCursor()
	{
		return new ArchiveReader( file );
	}

	/**
	 * Opens an independent stream on a separate read-only store over the document's file, without
	 * touching streamOwner or the shared store.
	 */
	public ArchiveInputStream openInputStream( long offset ) throws IOException
	{
		ArchiveInputStream stream =
			new ArchiveInputStream( source, new ReadOnlyFileStore( source.getFile() ) );
		stream.open( offset );
		return stream;
	}

	/**
	 * Hands out the shared input stream when no stream is owned; otherwise the caller gets a fresh
	 * copy from openInputStream and ownership is unchanged. Only the shared stream needs
	 * releaseStream, and releasing after receiving a copy just logs a warning.
	 */
	public ArchiveInputStream acquireInputStream( Object owner, long offset ) throws IOException
	{
		ArchiveInputStream stream;
		if ( streamOwner != null ) {
			AppLog.logSilentWarning( this, "getInputStream",
				"Internal read stream already used by '" + owner.getClass().getSimpleName() + "'" + ", returning a copy!" );
			stream = openInputStream( offset );
		}
		else {
			streamOwner = owner;
			inputStream.open( owner, offset );
			stream = inputStream;
		}
		return stream;
	}

	/**
	 * Unlike acquireInputStream there is no fallback: a second owner gets UsageException, so every
	 * acquire must be matched by releaseStream before the next one.
	 */
	public ArchiveOutputStream acquireArchiveStream( Object owner, long offset, long length, double compression )
		throws IOException
	{
		if ( streamOwner != null ) {
			throw new UsageException(
				"Internal archive stream is already used by '" + owner.getClass().getSimpleName() + "'" + "!" );
		}
		streamOwner = owner;
		outputStream.open( owner, offset, length, compression );
		return outputStream;
	}

	/**
	 * Only the current owner can clear ownership; any other caller is logged and ignored.
	 */
	public void releaseStream( Object owner )
	{
		if ( streamOwner != owner ) {
			AppLog.logSilentWarning( this, "doReleaseStream", "Cannot release not owned internal archive stream!" );
			return;
		}
		streamOwner = null;
	}

	/**
	 * Reads from the store's current position without seeking, so the store must be at offset 0;
	 * the header is the format id, the version, then the root pointer at offset 8.
	 */
	public DirectoryNode readArchive( SeekableStore file ) throws IOException
	{
		if ( file.getSize() == 0 ) {
			throw new IOException( "cannot read archive: file not found!" );
		}
		int magic = file.readInt();
		if ( magic != formatId ) {
			throw new IOException( "bad file format: " + Integer.toHexString( magic ) );
		}
		int version = file.readInt();
		// Any version up to FORMAT_VERSION is accepted, so older archives still open.
		if ( version > FORMAT_VERSION ) {
			throw new IOException( "incompatible file version (supported: " + FORMAT_VERSION + ", found: " + version + ")" );
		}
		// The root link stores no uid after its pointer, so 0 is passed for it.
		return (DirectoryNode) readNodeAt( null, file.readLong(), 0 );
	}

	/**
	 * Header layout: int format id, int version, then five zero longs, 48 bytes in all; the root
	 * node is appended right after it.
	 */
	private DirectoryNode createArchive( SeekableStore file, int maxFiles ) throws IOException
	{
		if ( !(file.getSize() == 0) ) {
			throw new IOException( "cannot create archive: file already exists!" );
		}
		file.writeInt( formatId );
		file.writeInt( FORMAT_VERSION );

		file.writeLong( 0 ); // temporary, after creating root this will point
		// to it.
		file.writeLong( 0 );
		file.writeLong( 0 ); // fill
		file.writeLong( 0 ); // fill
		file.writeLong( 0 ); // fill

		// Slot 8 receives the root's position once createNode has appended it; index 1 gives the
		// root an entries list with maxFiles slots.
		return (DirectoryNode) createNode( null, 8, 1,
			0, maxFiles, /*childCount*/0, /*dataCount*/0, null );
	}

	/**
	 * Appends a node at the end of the file, then links it by writing its position into slot. The
	 * node header is 24 bytes: magic, dataCount, metadata pointer at +8 and entries pointer at
	 * +24, where the entries block follows at once; a node appended at 1000 has its entries at
	 * 1024.
	 */
	public ArchiveNode3 createNode( NodeEntries parent, long slot,
		int index, int uid, int maxFiles, int childCount, int dataCount,
		PrefStore metadata ) throws IOException
	{
		long position = file.getLength();
		file.seek( position );
		file.writeInt( MAGIC_NUMBER_NODE );
		file.writeInt( dataCount );
		file.writeLong( 0 /* metadata */);
		file.writeLong( position + 24 /* entries */);

		ArchiveNode3 node;
		// index 1 creates an entries list, index 2 an entries table
		if ( index == 1 ) {
			// The list gets maxFiles + childCount slots of 12 bytes, e.g. 10 + 2 reserves 144
			// bytes after the 24-byte list head.
			writeEntriesList( maxFiles + childCount );
			node = new DirectoryNode( source, this, parent, uid, position, dataCount, metadata );
		}
		else
		if ( index == 2 ) {
			writeEntriesTable( maxFiles, childCount );
			node = new FileNode( source, this, parent, uid, position, dataCount, metadata );
		}
		else {
			throw new IOException( "unrecognized entries type: #" + index );
		}

		// Metadata is appended only after the entries block, because the entries pointer is fixed
		// at position + 24 and an earlier append would land there; its pointer goes into the
		// node's field at position + 8.
		if ( metadata != null && !metadata.isEmpty() ) {
			createMetadata( position + 8, metadata );
		}

		// The link is written last, so the parent slot refers to the node only once its header and
		// entries exist.
		file.seek( slot );
		file.writeLong( position );
		// A root link is a bare long; a child link adds the uid, making the 12-byte slot that
		// entry sizes assume.
		if ( parent != null ) {
			file.writeInt( uid );
		}

		return node;
	}

	/**
	 * A slot whose pointer is 0 or negative is empty and yields null; otherwise the uid stored
	 * after the pointer is passed on.
	 */
	public ArchiveNode3 readNode( NodeEntries parent,
		long slot ) throws IOException
	{
		file.seek( slot );
		ArchiveNode3 node;
		long nodePosition = file.readLong();
		if ( nodePosition <= 0 ) {
			node = null;
		}
		else {
			node = readNodeAt( parent, nodePosition, file.readInt() );
		}
		return node;
	}

	private ArchiveNode3 readNodeAt( NodeEntries parent,
		long nodePosition, int uid ) throws IOException
	{
		file.seek( nodePosition );
		if ( file.readInt() != MAGIC_NUMBER_NODE ) {
			throw new IOException( "corrupted archive: bad node signature!" );
		}
		// Second header int, which createNode writes from dataCount.
		int maxFiles = file.readInt();

		long metadataPosition = file.readLong();
		file.readLong(); // entries position
		// The entries signature is read directly after the 24-byte header instead of through the
		// entries pointer, relying on createNode placing the block there.
		int entryCode = file.readInt();

		PrefStore metadata = loadMetadata( metadataPosition );
		ArchiveNode3 node;
		// List-backed entries load as DirectoryNode and table-backed ones as FileNode, matching
		// createNode's index 1 and 2.
		if ( entryCode == MAGIC_NUMBER_NODE_ENTRIES_LIST ) {
			node = new DirectoryNode( source, this, parent, uid, nodePosition, maxFiles, metadata );
		}
		else if ( entryCode == MAGIC_NUMBER_NODE_ENTRIES_TABLE ) {
			node = new FileNode( source, this, parent, uid, nodePosition, maxFiles, metadata );
		}
		else {
			throw new IOException( "unrecognized entries type: #" + entryCode );
		}
		return node;
	}

	/**
	 * A table head is 12 bytes (signature and two counts), followed by staticCount + dynamicCount
	 * slots of 12 bytes; e.g. 3 + 2 reserves 60 bytes.
	 */
	private void writeEntriesTable( int staticCount, int dynamicCount )
		throws IOException
	{
		file.writeInt( MAGIC_NUMBER_NODE_ENTRIES_TABLE );
		file.writeInt( staticCount );
		file.writeInt( dynamicCount );

		file.seek( file.getPosition() + (staticCount + dynamicCount) * 12 - 1 );
		file.writeByte( 0 ); // do this to enlarge the file!
	}

	/**
	 * A list head is 24 bytes: signature, capacity, fill count, uid and a next-block pointer at
	 * offset 16 (0 ends the chain), followed by staticMax slots of 12 bytes.
	 */
	private void writeEntriesList( int staticMax ) throws IOException
	{
		file.writeInt( MAGIC_NUMBER_NODE_ENTRIES_LIST );
		file.writeInt( staticMax );
		file.writeInt( 0 ); // count
		file.writeInt( 0 ); // uid
		file.writeLong( 0 ); // next entry

		file.seek( file.getPosition() + staticMax * 12 - 1 );
		file.writeByte( 0 ); // do this to enlarge the file!
	}

	/**
	 * Grows a list chain: appends a new block with parentEntry's capacity and stores its position
	 * in the next pointer, offset 16, of the block at nextEntryOffset. The returned EntryNode
	 * starts with fill and uid 0.
	 */
	public EntryNode appendEntry( EntryNode parentEntry, long nextEntryOffset )
		throws IOException
	{
		int maxFiles = parentEntry.getCapacity();
		long uid = file.getLength();
		file.seek( uid );
		writeEntriesList( maxFiles );

		file.seek( nextEntryOffset + 4 * 4 );
		file.writeLong( uid );

		return new EntryNode( this, parentEntry.getTable(), uid, maxFiles, 0, 0 );
	}

	/**
	 * Dispatches on the signature at the node's entries position: a table passes its two counts to
	 * FileTable, while a list is read block by block in chain order until a next pointer of 0.
	 */
	public NodeEntries readEntries( ArchiveNode3 parent ) throws IOException
	{
		final NodeEntries entries;

		long nodeStart = parent.getEntriesPosition();
		file.seek( nodeStart );
		int entryCode = file.readInt();
		if ( entryCode == MAGIC_NUMBER_NODE_ENTRIES_TABLE ) {
			int pca = file.readInt(); // positional count
			int dca = file.readInt(); // dynamic count
			entries = new FileTable( this, parent, nodeStart, pca, dca );
		}
		else
		if ( entryCode == MAGIC_NUMBER_NODE_ENTRIES_LIST ) {
			EntryTable entryTable = new EntryTable( parent );

			// The first block's signature was already read above and later ones are checked after
			// each seek, so each pass starts just past a signature.
			long entryPosition = nodeStart;
			do {
				int entryCount = file.readInt();
				int entryFill = file.readInt();
				int entryUid = file.readInt();
				entryTable.add( new EntryNode( this, entryTable, entryPosition, entryCount, entryFill, entryUid ) );

				entryPosition = file.readLong();
				if ( entryPosition != 0 ) {
					file.seek( entryPosition );
					if ( file.readInt() != MAGIC_NUMBER_NODE_ENTRIES_LIST ) {
						throw new IOException( "corrupted archive: bad entry signature!" );
					}
				}
			}
			while ( entryPosition != 0 );

			entries = entryTable;
		}
		else { // invalid code
			throw new IOException( "corrupted archive: unrecognized entries signature!" );
		}
		return entries;
	}

	/**
	 * Data links use the same 12-byte slot as node links: a pointer (0 or negative means none),
	 * then the uid, which is read before seeking to the data header.
	 */
	public DataNode readData( NodeEntries parent, long parentSlot ) throws IOException
	{
		file.seek( parentSlot );

		DataNode dataNode;
		long dataPosition = file.readLong();
		if ( dataPosition <= 0 ) {
			dataNode = null;
		}
		else {
			int dataUid = file.readInt();

			file.seek( dataPosition );
			if ( file.readInt() != MAGIC_NUMBER_DATA_MAIN ) {
				throw new IOException( "corrupted archive: bad data signature!" );
			}
			int count = file.readInt();

			dataNode = new DataNode( source, this, parent, dataUid, dataPosition, count );
		}
		return dataNode;
	}

	public DataNode createData( NodeEntries parent, int uid, long parentSlot, int fileLength )
		throws IOException
	{
		// The data header is appended before the slot is written, so the slot never refers to an
		// unwritten block.
		long dataPosition = writeDataHeader( fileLength );

		file.seek( parentSlot );
		file.writeLong( dataPosition );
		file.writeInt( uid );

		return new DataNode( source, this, parent, uid, dataPosition, fileLength );
	}

	/**
	 * Appends a 32-byte data header: signature, length and three zero longs.
	 */
	private long writeDataHeader( int fileLength ) throws IOException
	{
		long dataPosition = file.getLength();
		file.seek( dataPosition );
		file.writeInt( MAGIC_NUMBER_DATA_MAIN );
		file.writeInt( fileLength );
		file.writeLong( 0 );
		file.writeLong( 0 );
		file.writeLong( 0 );

		return dataPosition;
	}

	/**
	 * parentSlot holds a metadata pointer. With none yet, null or empty metadata writes nothing
	 * and anything else creates a block; with an existing block, null is an error and anything
	 * else, even empty, is written over it in place.
	 */
	public void writeMetadata( long parentSlot, PrefStore metadata ) throws IOException
	{
		file.seek( parentSlot );
		long metadataPosition = file.readLong();
		if ( metadataPosition == 0 ) {
			if ( metadata == null || metadata.isEmpty() ) {
				AppLog.debugValue( this, "no need to create empty metadata..." );
				return;
			}
			createMetadata( parentSlot, metadata );
		}
		else {
			if ( metadata == null ) {
				throw new IOException( "corrupted archive: metadata disapeared!" );
			}
			writeMetadataStream( metadataPosition, metadata );
		}
	}

	/**
	 * The pointer is stored before the stream is written, so if writing fails the slot already
	 * refers to the new header.
	 */
	private void createMetadata( long parentSlot, PrefStore metadata ) throws IOException
	{
		long metadataPosition = writeDataHeader( 0 );

		file.seek( parentSlot );
		file.writeLong( metadataPosition );

		writeMetadataStream( metadataPosition, metadata );
	}

	/**
	 * Writes through the archive output stream opened at position with an 8 KiB buffer; flush
	 * comes before close so no buffered bytes are lost. On failure the stream is closed quietly,
	 * and the error is logged and rethrown.
	 */
	private void writeMetadataStream( long position, PrefStore storage ) throws IOException
	{
		DataOutputStream stream = null;
		try {
			stream = new DataOutputStream( new BufferedOutputStream(
				acquireArchiveStream( this, position, 160, /*compression*/1 ), 8 * 1024 ) );
			PrefStore.write( stream, storage );
			stream.flush();
			IoUtil.closeQuietly( stream );
		}
		catch ( IOException e ) {
			IoUtil.closeQuietly( stream );
			AppLog.logSilentWarning( this, "_doWriteMetadata",
				AppLog.describe( e ) );
			throw e;
		}
	}

	/**
	 * Returns null when no metadata block exists, otherwise a PrefStore that stays empty when the
	 * stream has nothing available. Read errors are logged and swallowed, so the result can be
	 * partly filled instead of an exception.
	 */
	private PrefStore loadMetadata( long slot )
	{
		final PrefStore metadata;
		if ( slot <= 0 ) {
			metadata = null;
		}
		else {
			metadata = new PrefStore();
			DataInputStream stream = null;
			try {
				stream = new DataInputStream( new BufferedInputStream(
					acquireInputStream( this, slot ), 8 * 1024 ) );
				if ( stream.available() > 0 ) {
					PrefStore.read( stream, metadata );
				}
				IoUtil.closeQuietly( (Closeable) stream );
			}
			catch ( IOException e ) {
				IoUtil.closeQuietly( (Closeable) stream );
				AppLog.logSilentWarning( this, "_doReadMetadataOpt",
					AppLog.describe( e ) );
			}
		}
		return metadata;
	}

	/**
	 * These helpers each seek the shared store first, so callers need not know its current
	 * position.
	 */
	public void writeInt( long position, int value ) throws IOException
	{
		file.seek( position );
		file.writeInt( value );
	}

	public void writeLong( long position, long value ) throws IOException
	{
		file.seek( position );
		file.writeLong( value );
	}

	public long readLong( long position ) throws IOException
	{
		file.seek( position );
		return file.readLong();
	}

	public int readInt( long position ) throws IOException
	{
		file.seek( position );
		return file.readInt();
	}

	/**
	 * Random id from RandomUtils with bounds 1 and Integer.MAX_VALUE; nothing here checks it
	 * against ids already stored.
	 */
	public int nextId()
	{
		return RandomUtils.randomInt( 1, Integer.MAX_VALUE );
	}

	/**
	 * The whole block is read into memory before anything is written, so overlapping source and
	 * destination ranges still copy correctly.
	 */
	public void copyBlock( long source, int size, long destination )
		throws IOException
	{
		byte[] buffer = new byte[size];
		file.seek( source );
		file.readFully( buffer, 0, buffer.length );
		file.seek( destination );
		file.writeBytes( buffer );
	}

	/**
	 * Compacts the file: each segment consumed from change moves everything from its start up to
	 * lastPosition down to its target, and lastPosition then drops by the segment length. Example:
	 * size 200 and one segment with start 100, target 80 and length 20 moves [100,200) to 80 and
	 * truncates to 180. Segment positions are used as given against the file as it stands after
	 * earlier shifts.
	 */
	public void removeData( PendingChange change )
		throws IOException
	{
		AppLog.debugProperty( this, "doRemoveData(size: " + change.getSize() + "B)" );
		long endPosition = file.getSize(), lastPosition = endPosition;
		AppLog.debugValue( this, "blocks: [0] " + change.toString() + " [" + lastPosition + "]" );
		ArchiveNode3 root = (ArchiveNode3) source.getRoot();
		ArchiveReader reader = new ArchiveReader( file );
		for ( Segment segment = nextSegment( change ); segment != null; segment = nextSegment( change ) ) {
			long start = segment.getStart();
			shiftBlock( reader, root, /*source*/start, /*length*/(lastPosition - start), /*destination*/segment.getTarget() );
			lastPosition -= segment.getLength();
		}
		AppLog.debugValue( this, "  setting new size to " + lastPosition + "B..." );
		// Truncation waits until all shifts are done, because each shift reads up to lastPosition.
		file.setLength( lastPosition );
		root.flush();
		AppLog.debugValue( this, "  new size is " + file.getSize() + "B" + " (" + (endPosition - lastPosition) + "B removed)" );
	}

	/**
	 * Peek then consume, so each segment is returned once; null ends the loop in removeData.
	 */
	private Segment nextSegment( PendingChange change )
	{
		Segment segment = change.peekSegment();
		if ( segment != null ) change.consume( segment );
		return segment;
	}

	/**
	 * Pointers into [start, end) are rewritten before any bytes move, while the structure can
	 * still be walked at its old offsets; pointer fields that lie inside the block are then
	 * carried along by the copy.
	 */
	private void shiftBlock( ArchiveReader reader, ArchiveNode3 root, long start, long length, long target )
		throws IOException
	{
		if ( length > 0 ) {
			final long end = start + length;
			AppLog.debugValue( this, "  shifting [" + start + "--(" + length + "B)--" + end + "] from #" + start + " to #" + target );
			AppLog.debugValue( this, "    pointers..." );
			shiftPointers( reader, root, start, end, target - start );

			AppLog.debugValue( this, "    data..." );
			final int bufferSize = 8192;
			byte[] buffer = new byte[(int) Math.min( length, bufferSize )];
			// Copies forward in fragments of 8 KiB, e.g. 20000 bytes as 8192, 8192 and 3616;
			// copying front to back holds only while target is below start, as when bytes move
			// down over removed space.
			for ( int fragmentLength, offset = 0; length > 0; length -= fragmentLength, offset += fragmentLength ) {
				fragmentLength = (int) Math.min( length, bufferSize );
				file.seek( offset + start );
				file.readFully( buffer, 0, fragmentLength );
				file.seek( offset + target );
				file.writeBytes( buffer, 0, fragmentLength );
			}
		}
		else {
			AppLog.debugValue( this, "  no need to shift data, segment is at the end" );
		}
	}

	private void shiftPointers( ArchiveReader reader, ArchiveNode3 root, long start, long end, long offset ) throws IOException
	{
		// The walk starts at the root so that every link field in the tree reaches the visitor;
		// the offset is negative when bytes move down.
		reader.visitNode( new BlockShiftVisitor( this, start, end, offset ), root.getStart() );
	}

	static final int MAGIC_NUMBER_NODE = 0x00015555; // point to entries and metadata
	static final int MAGIC_NUMBER_NODE_ENTRIES_LIST = 0x00025555;
	static final int MAGIC_NUMBER_NODE_ENTRIES_TABLE = 0x00045555;
	static final int MAGIC_NUMBER_DATA_MAIN = 0x00105555;
	static final int MAGIC_NUMBER_DATA_ADDITION = 0x00205555;

	/**
	 * readArchive accepts any version up to this one, and createArchive writes it.
	 */
	private final static int FORMAT_VERSION = 1;
}
