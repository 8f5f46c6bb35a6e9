package app.landmarks;

import java.io.IOException;
import java.util.zip.DataFormatException;

/**
 * Reads the structures of an OZF2 or OZFX3 image file: little-endian numbers, raw bytes and
 * zlib-compressed tiles. StreamDecompressor reads plain OZF2 data and CipheredDecompressor
 * deciphers OZFX3 data.
 */
public interface OzfInput
{
	void close() throws IOException;

	/**
	 * The current position.
	 */
	long readLong() throws IOException;

	void seek(long offset) throws IOException;

	byte[] readBytes(byte[] buf) throws IOException;

	/**
	 * Reads rdbuf.length compressed bytes and inflates them into wrbuf; null when they do not
	 * fill it. rdpos is the count of leading enciphered bytes.
	 */
	byte[] inflate(byte[] rdbuf, byte[] wrbuf, int rdpos) throws IOException, DataFormatException, DecompressException;

	int readUnsignedShort() throws IOException;

	int readUnsignedShortLe() throws IOException;

	long readLongLe() throws IOException;

	float readFloat() throws IOException;
}
