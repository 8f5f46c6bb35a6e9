/*
 * Reads and writes AQE elevation chunks kept in a DocumentStore, each addressed by a chunk index
 * within a 10-degree segment. readChunk finds the content for a point and parses its header, which
 * follows an 8-byte timestamp. A tile whose bits per sample is 0 becomes a 1x1 constant matrix.
 * Any other tile builds a private instance whose decode unpacks the bit-packed samples. writeChunk
 * prefixes a fresh timestamp and copies a caller's header-plus-data stream into the store, and
 * emptyChunkStream builds such a stream for a constant tile.
 */
package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AqeChunkIo {
	
	/**
	 * Sample grid size read from the header; decode fills a chunkWidth by chunkHeight matrix and
	 * rejects values of zero or less.
	 */
	protected final int chunkWidth;
	protected final int chunkHeight;
	/**
	 * Stream the chunk content was opened on; decode seeks it to dataOffset and reads through
	 * data, which wraps this same stream.
	 */
	private final SeekableStream stream;
	private final DataInputStream data;
	/**
	 * Content length taken from the stream when the instance is built; decode returns null when
	 * the packed samples would run past it.
	 */
	private final long end;
	/**
	 * Byte position of the packed samples from the start of the content, already including the
	 * 8-byte timestamp.
	 */
	private final int dataOffset; 
	private final int bitsPerSample;
	/**
	 * Added to every decoded sample.
	 */
	private final int baseValue;
	
	/**
	 * Returns null when the chunk is absent, when the version is above 1, when decode finds the
	 * content too short, or when any read throws; failures are logged and the stream closed
	 * instead of thrown. After the timestamp the header holds version, data offset, width, height,
	 * base value, an unread short and bits per sample.
	 */
	public static int[][] readChunk(DocumentStore store, int coordX, int coordY) throws IOException {
		int[][] matrix = null;
		final int chunkX = chunkIndex(coordX);
		final int chunkY = chunkIndex(coordY);
		AppLog.debugValue(AqeChunkIo.class, "openning AQE chunk '" + String.valueOf(chunkX) + "/" + String.valueOf(chunkY) + "'...");
		final Content chunk = findChunk(store, chunkX, chunkY);
		if(chunk != null) {
			final SeekableStream stream = chunk.openInput(AqeChunkIo.class);
			try {
				final DataInputStream data = new DataInputStream(stream);
				data.readLong(); //lastChangeTime
				final short version = data.readShort();
				if(version <= 1) {
					int dataOffset = data.readShort();
					final short chunkWidth = data.readShort();
					final short chunkHeight = data.readShort();
					final short baseValue = data.readShort();
					// emptyChunkStream fills this short with the same tile value; it is skipped
					// here.
					data.readShort();
					final short bitsPerSample = data.readShort();
					if(bitsPerSample==0) {
						//constant-height tile
						stream.close();
						matrix = new int[][] {{baseValue}};
					} else {
						dataOffset += 8; //offset counted after the 8-byte timestamp
						matrix = new AqeChunkIo(stream, data, chunkWidth, chunkHeight, dataOffset, baseValue, bitsPerSample).decode();
						stream.close();
					}	
				} else {
					AppLog.logWarning(AqeChunkIo.class, "read_S", "Unsupported AQE version! (max: 1, found: "
							+ version + ")");
					stream.close();
				}
			} catch (Throwable ex) {
				stream.close();
				StringBuilder msg = new StringBuilder();
				msg.append("DEM elevation local storage read error on '");
				msg.append(store.getNameOrDefault("?"));
				msg.append("/");
				msg.append(chunkX);
				msg.append("/");
				msg.append(chunkY);
				msg.append("' (");
				msg.append(store.getFile() != null ? Long.toString(store.getFile().length()) : "-");
				msg.append("B): ");
				msg.append(AppLog.describe(ex));
				AppLog.logSilentConcern(AqeChunkIo.class, "readOpt_S", msg.toString());
				AppLog.logSilentWarning(AqeChunkIo.class, "readOpt_S", "DEM elevation local storage read error for '" + 
					chunkX + "/" + chunkY + "': " + AppLog.describe(ex));
			}
		}
		return matrix;
	}

	/**
	 * Builds a header without timestamp (writeChunk adds it) whose shorts line up with readChunk's
	 * reads: version 1, offset 16 (the header's own 8 shorts), size 0x0, base value, the skipped
	 * short, 0 bits, one padding short. With 0 bits, readChunk returns {{emptyTile}}.
	 */
	public static InputStream emptyChunkStream(final short emptyTile) throws IOException {
		final ByteArrayOutputStream tmp = new ByteArrayOutputStream(16);
		final DataOutputStream out = new DataOutputStream(tmp);
		out.writeShort(1); //version
		out.writeShort(16); //data offset
		out.writeShort(0); //chunk size = 0
		out.writeShort(0); //chunk size = 0
		out.writeShort(emptyTile); //no content tile
		out.writeShort(emptyTile); //no content tile
		out.writeShort(0); //bits per sample
		out.writeShort(0);
		final byte[] bytes = tmp.toByteArray();
		return new ByteArrayInputStream(bytes);		
	}
	
	/**
	 * Writes 8 bytes of current time and then copies in; if the timestamp write fails, both
	 * streams are closed and the error rethrown. An existing chunk is overwritten, otherwise its
	 * row leaf is created first.
	 */
	public static void writeChunk(final DocumentStore store, int coordX, int coordY, InputStream in) throws IOException {
		final int chunkX = chunkIndex(coordX);
		final int chunkY = chunkIndex(coordY);
		final Content chunk = findChunk(store, chunkX, chunkY);
		OutputStream out;
		if(chunk != null) {
			AppLog.logSilentConcern(AqeChunkIo.class, "write_S", "updating segment chunk #" + (chunkX) + "/" + (chunkY) + "...");
			out = chunk.openOutput(AqeChunkIo.class);
		} else {
			AppLog.debugValue(AqeChunkIo.class, "creating segment chunk #" + (chunkX) + "/" + (chunkY) + "...");
			out = findOrCreateChunk(store, chunkX, chunkY).openOutput(AqeChunkIo.class, 0L, 1d);
		}
		
		try {
			final DataOutputStream data = new DataOutputStream(out);
			data.writeLong(System.currentTimeMillis()); //lastChangeTime
			data.flush();
		} catch(IOException ex) {
			in.close();
			out.close();
			throw ex;
		}
		FileUtil2.copyStream(in, out, true);
	}
	
	private AqeChunkIo(final SeekableStream stream, final DataInputStream data, 
			final int chunkWidth, final int chunkHeight, final int dataOffset, 
			final short baseValue, short bitsPerSample) throws IOException {
		super();
		this.chunkWidth = chunkWidth;
		this.chunkHeight = chunkHeight;
		this.stream = stream;
		this.data = data;
		this.end = stream.length();
		this.dataOffset = dataOffset;
		this.bitsPerSample = bitsPerSample;
		this.baseValue = baseValue;
	}
	
	/**
	 * Rounds down to a multiple of sizeZ*1E7: coord 123_456_789 with sizeZ 10 gives
	 * 1E8*floor(1.23) = 100_000_000.
	 */
	protected static int alignToGrid(final int coord, final double sizeZ) {
		final double area = 1E07 * sizeZ;
		final double gpsCoord = coord / area;
		final double marked = area * MathUtil.floor(gpsCoord);
		return (int)Math.round(marked);
	}
	
	/**
	 * Index 0 to 99 inside the 10-degree cell. Example: 123_456_789 minus 100_000_000 is
	 * 23_456_789, times 10/1E7 gives 23. For -5_000_000 the cell starts at -100_000_000, the
	 * difference gives 95, and the result is 99-95 = 4.
	 */
	public static int chunkIndex(int coord) {
		final int aligned = alignToGrid(coord, 10d);
		int chunk = (int)MathUtil.floor((coord - aligned) * 10d / 1E07);
		//negative coordinates are numbered from the far edge
		return (coord < 0 ? 99 - chunk :  chunk);
	}

	/**
	 * Chunks sit under root leaf 0, in one row leaf per chunkX, each holding a content per chunkY;
	 * null when the row leaf is absent.
	 */
	private static Content findChunk(final DocumentStore store, int coordX, int coordY) throws IOException {
		final LeafNode chunkRow = store.getRoot().getLeaf(0).getLeafAt(coordX);
		return (chunkRow != null ? chunkRow.getContentAt(coordY) : null);
	}

	/**
	 * Adds the row leaf for chunkX under leaf 0 when missing, then asks the row for the content
	 * keyed by chunkY.
	 */
	private static Content findOrCreateChunk(final DocumentStore store, int coordX, int coordY) throws IOException {
		LeafNode chunkRow = store.getRoot().getLeaf(0).getLeafAt(coordX);
		if(chunkRow == null) {
			chunkRow = store.getRoot().getLeaf(0).addLeaf(coordX, 0, 100, null);
		}
		return chunkRow.getContentByUid(coordY);
	}

	/**
	 * Null means the content holds fewer bytes than the samples need; a layout outside 1..32 bits
	 * or with a non-positive size throws instead.
	 */
	public int[][] decode() throws IOException {
		if(chunkWidth <= 0 || chunkHeight <= 0 || bitsPerSample <= 0 || bitsPerSample > 32) {
			throw new IOException("invalid AQE chunk layout: " + chunkWidth + "x" + chunkHeight
					+ ", " + bitsPerSample + " bits per sample");
		}
		// Ceiling of total bits over 8, in long to avoid overflow: 3x3 samples of 12 bits is 108
		// bits, (107)/8+1 = 14 bytes.
		final long requiredBytes = ((long)chunkWidth * chunkHeight * bitsPerSample - 1) / 8 + 1;
		if(requiredBytes <= end-dataOffset && requiredBytes <= Integer.MAX_VALUE) {
			final int chunkByteLength = (int)requiredBytes;
			final int[][] matrix = new int[chunkWidth][chunkHeight];
			int idx, idxOff;
			final byte[] chunkData = new byte[chunkByteLength];
			stream.seek(dataOffset);
			data.read(chunkData);
			// Samples are packed MSB first with no gaps; idxBit runs across x inside each y.
			int idxBit = 0;
			for(int y = 0; y < chunkHeight; y++) {
				for(int x = 0; x < chunkWidth; x++) {
					final int bitSpillover;
					int unsignedValue;
					final short value;
					idxOff = idxBit / 8;
					idx = idxBit - idxOff * 8; //bit position inside the first byte
					// Sample fits in one byte. Example 4 bits at idx 4 over 0xAB: (0xAB<<4)&0xff =
					// 0xB0, >>>4 gives 0xB.
					if(bitsPerSample + idx <= 8) {
						bitSpillover = 8 - bitsPerSample;
						unsignedValue = ((chunkData[idxOff] & 0xff) << idx & 0x00ff) >>> bitSpillover;
					} else if(bitsPerSample + idx <= 16) {
						// Sample spans two bytes, read as a big-endian 16-bit window. Example 12
						// bits at idx 4 over 0xAB,0xCD: 0xABCD<<4&0xffff = 0xBCD0, >>>4 gives
						// 0xBCD.
						bitSpillover = 16 - bitsPerSample;
						if(chunkByteLength - idxOff == 1) {
							unsignedValue = (chunkData[idxOff] & 0xff);
						} else {
							unsignedValue = (((chunkData[idxOff++] & 0xff) << 8) | (chunkData[idxOff] & 0xff));
						}
						unsignedValue =  ((unsignedValue << idx & 0x00ffff) >>> bitSpillover);
					} else {
						// Wider samples use a 40-bit window of 5 bytes, zero past the end;
						// shifting by idx and dropping the low 8 bits leaves, after the int cast,
						// the 32 bits that start at idx.
						bitSpillover = 32-bitsPerSample;
						long bits = 0;
						for(int b = 0; b < 5; b++) {
							bits = (bits << 8) | (idxOff + b < chunkByteLength ? (chunkData[idxOff + b] & 0xff) : 0);
						}
						unsignedValue = ((int)((bits << idx) >>> 8)) >>> bitSpillover;
					}
					// Only the low 16 bits survive, read as signed, so 0xFFFF becomes -1 before
					// baseValue is added.
					value = (short)(unsignedValue & 0xffff);
					matrix[x][y] = value + baseValue;
					idxBit += bitsPerSample;
				}
			}
			return matrix;
		} else {
			return null;
		}
	}
}
