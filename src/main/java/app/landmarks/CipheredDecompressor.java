/*
 * Wraps StreamDecompressor so that bytes read from the source are XOR-decrypted with the given
 * XorCipher before they are returned or inflated. Seeking, position, close and float reads come
 * unchanged from the superclass. The cipher must already hold its key byte when reads begin.
 */
package app.landmarks;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class CipheredDecompressor extends StreamDecompressor
{
	/**
	 * Scratch space reused by each little-endian read below.
	 */
	private final byte[] buffer = new byte[8]; 
	protected final XorCipher cipher;
	
	public CipheredDecompressor( SeekableBinaryReader in, XorCipher cipher )
	{
		super( in );
		this.cipher = cipher;
	}
	
	@Override
	public byte[] readBytes( byte[] buf ) 
			throws IOException 
	{
		return cipher.decrypt( source.readFully( buf ) );
	}
	
	@Override
	public byte[] inflate( byte[] rdbuf, byte[] wrbuf, int rdpos ) 
		throws IOException, DataFormatException, DecompressException
	{
		byte[] rd = source.readFully( rdbuf );
		// When the block is longer than rdpos, only its first rdpos bytes are decrypted. They are
		// copied through xd because decrypt works over a whole array; e.g. a 100-byte block with
		// rdpos 16 decrypts bytes 0 to 15 and inflates the rest as read.
		if( rd.length > rdpos )
		{
			byte[] xd = new byte[rdpos];

			for( int i = 0; i < rdpos; i++ )xd[i] = rd[i];
			cipher.decrypt( xd );
			for( int i = 0; i < rdpos; i++ )rd[i] = xd[i];
			
			try
			{
				inflater.reset();
				inflater.setInput( rd );
				
				int inflated = inflater.inflate( wrbuf );
				// Returns wrbuf only when inflation filled it exactly; otherwise null.
				return inflated == wrbuf.length ? wrbuf : null;
			}
			catch( DataFormatException e )
			{
				// Here inflate errors surface as DecompressException, whereas in the else branch a
				// DataFormatException propagates as is.
				throw new DecompressException();
			}
		}
		else
		{
			cipher.decrypt( rd );
			
			inflater.reset();
			inflater.setInput( rd );
			return inflater.inflate( wrbuf ) == wrbuf.length ? wrbuf : null;
		}
	}

	@Override
	public int readUnsignedShortLe() throws IOException 
	{
		// e.g. decrypted bytes 0x34, 0x12 decode to 0x1234 = 4660.
		byte[] word = cipher.decrypt( source.readFullyAt( buffer, 0, 2 ) ); 
		return StreamBinaryReader.decodeUnsignedShortLe( word, 0 );
	}

	@Override
	public long readLongLe() throws IOException 
	{
		byte[] word = cipher.decrypt( source.readFullyAt( buffer, 0, 4 ) ); 
		return StreamBinaryReader.decodeUnsignedIntLe( word, 0 );
	}
	
}
