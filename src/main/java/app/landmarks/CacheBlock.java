package app.landmarks;

import java.io.InputStream;

/**
 * One block of the tile cache as read: its data stream, the time it was last written, the room
 * the block has and the bytes of data in it.
 */
public class CacheBlock
{
	public final InputStream stream;
	public final long date;
	public final int blockSize;
	public final int dataSize;

	public CacheBlock(InputStream stream, long date, int blockSize, int dataSize)
	{
		this.stream = stream;
		this.date = date;
		this.blockSize = blockSize;
		this.dataSize = dataSize;
	}
}
