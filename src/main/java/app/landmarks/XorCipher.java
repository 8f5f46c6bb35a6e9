/*
 * Derives a one-byte key from fixed offsets in a file header. It XORs byte arrays in place with
 * KEY plus that byte, cycling through KEY by array index. readKey must run before decrypt, because
 * keyByte starts at 0.
 */
package app.landmarks;

import java.io.IOException;

public class XorCipher
{
	private static final byte[] KEY = 
	{ 
		0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0, 0, 0, 0, 
		0, 0
	};
	
	private byte keyByte = 0;
	
	public XorCipher()
	{
		
	}

	public void readKey( FileChannelStream fcs, byte[] maskBuf ) 
		throws IOException
	{
		fcs.seek( 14 );
		// Read as unsigned; it locates the four mask bytes at dp+15.
		int dp = fcs.readUnsignedByte();

		fcs.seek( 162 );
		int cryptMask = fcs.readByte();

		fcs.seek( dp+15 );
		byte[] mask = fcs.readFully( new byte[4] );

		// maskBuf is decoded in place with the header mask byte, not with keyByte.
		xorWithKey( maskBuf, (byte)cryptMask, KEY );
		xorWithKey( mask, (byte)cryptMask, KEY );
		
		// Only the first decoded mask byte selects the adjustment; unmatched values keep the
		// header byte unchanged.
		switch( mask[0] )
		{
			case -125:
			{
				cryptMask += 164;
				break;
			}
			case -59:
			{
				cryptMask += 126;
				break;
			}
			case -15:
			{
				cryptMask += 138;
				break;
			}
			case 24:
			case 84:
			{
				cryptMask += 160;
				break;
			}
			case 56:
			{
				cryptMask += 193;
				break;
			}
			case 67:
			{
				cryptMask += 106;
				break;
			}
			case 86:
			{
				cryptMask += 185;
				break;
			}
			default:
			{
				break;
			}
		}
		// Narrowing keeps the low 8 bits, so sums above 127 wrap; e.g. a header byte of 100 plus
		// 160 gives 260, which is stored as 4.
		this.keyByte = (byte)cryptMask;
	}

	public byte[] decrypt( byte[] point )
	{
		return xorWithKey( point, this.keyByte, KEY );
	}

	private byte[] xorWithKey( byte[] src, byte mask, byte[] key )
	{
		for( int i = 0; i < src.length; i++ )
		{
			// The index restarts at 0 on every call, so decrypting a prefix on its own lines up
			// with decrypting the whole array.
			byte x = (byte)( key[i % key.length] + mask );
			src[i] = (byte)( x ^ src[i] );
		}
		return src;
	}


}
