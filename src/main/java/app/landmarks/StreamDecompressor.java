/*
 * Implements OzfInput over a SeekableBinaryReader, passing plain reads straight to the source.
 * Compressed blocks are inflated with one Inflater shared across calls. CipheredDecompressor
 * overrides the reads that need decryption.
 */
package app.landmarks;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class StreamDecompressor
	implements OzfInput
{
	/**
	 * Reused for every block; inflate resets it first so that input left from the previous block
	 * is dropped.
	 */
	protected final Inflater inflater = new Inflater();
	protected final SeekableBinaryReader source;
	
	public StreamDecompressor( SeekableBinaryReader source )
	{
		this.source = source;
	}
	
	@Override
	public void close() throws IOException
	{
		source.close();
		// Ending the inflater releases its native resources, so no inflate call may follow close.
		inflater.end();
	}

	@Override
	public long readLong() throws IOException 
	{
		// Returns the source's current position, not a value read from the stream.
		return source.position();
	}

	@Override
	public void seek( long offset ) throws IOException 
	{
		source.seek( offset );
	}

	@Override
	public byte[] readBytes( byte[] buf ) throws IOException 
	{
		return source.readFully( buf );
	}

	@Override
	public byte[] inflate( byte[] rdbuf, byte[] wrbuf, int rdpos ) 
		throws IOException, DataFormatException, DecompressException 
	{
		inflater.reset();
		inflater.setInput( source.readFully( rdbuf ) );
		// Returns wrbuf only if the inflated output fills it exactly, otherwise null, so wrbuf
		// must be sized to the expected decompressed length.
		return inflater.inflate( wrbuf ) == wrbuf.length ? wrbuf : null;
	}

	@Override
	public int readUnsignedShort() 
		throws IOException 
	{
		// Reads little-endian, the same as readUnsignedShortLe.
		return source.readUnsignedShortLe();
	}

	@Override
	public int readUnsignedShortLe() 
		throws IOException 
	{
		return source.readUnsignedShortLe();
	}

	@Override
	public long readLongLe() throws IOException 
	{
		return source.readUnsignedIntLe();
	}

	@Override
	public float readFloat() throws IOException 
	{
		return source.readFloat();
	}


}
