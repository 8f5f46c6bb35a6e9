/*
 * Reads chunks from a one-unit HGT file of big-endian 16-bit samples stored in rows from north to
 * south. open picks the grid size from the file length and builds a segment that keeps the file
 * open. readChunk seeks to each row of the chunk and reads it.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * HGT tile, backed up by a file on the filesystem. 
 */
public class HgtSegment extends DemSegment {

	protected final long fileLength;
	protected final FileChannel channel;
	protected final DataInputStream stream;
	protected final int width;
	protected final int height;
	
	/**
	 * Returns null when the file is missing or its length matches neither 3601x3601 nor 1201x1201
	 * two-byte samples.
	 */
	public static HgtSegment open(String path, int coordX, int coordY) throws FileNotFoundException {
		HgtSegment segment = null;
		final File file = DemSegment.segmentFile(path, 1d, coordX, coordY, ".hgt");
		if(file.exists()) {
			AppLog.debugValue(HgtSegment.class, "openning HGT file: '" + file + "' (" + file.length() + "B)...");
			if(file.length() == 2*3601*3601) {
				//1 arc-second grid, 3601 samples
				segment = new HgtSegment(file, coordX, coordY, 1d, 1d, 3601, 3601);
			} else if(file.length() == 2*1201*1201) {
				//3 arc-second grid, 1201 samples
				segment = new HgtSegment(file, coordX, coordY, 1d, 1d, 1201, 1201);
			} else {
				AppLog.logSilentConcern(HgtSegment.class, "srvDemHgtSegment.open", "unrecognized HGT file size: " + file.length() + "B");
			}
		}
		return segment;
	}
	
	protected HgtSegment(File file, int coordX, int coordY, double sizeX, double sizeY, int w, int h) throws FileNotFoundException {
		super(coordX, coordY, sizeX, sizeY);
		final FileInputStream in = FileUtil2.openInputUnbuffered(file);
		this.fileLength = file.length();
		this.channel = in.getChannel();
		this.stream = new DataInputStream(in);
		this.width = w;
		this.height = h;
	}

	@Override
	public void close() throws IOException {
		this.stream.close();
	}

	/**
	 * Index 0 to 9 inside the cell: 8_456_789 aligns to 0 and gives floor(8.46) = 8.
	 */
	private int chunkIndex(int coord) {
		final int aligned = alignToGrid(coord, sizeX);
		return (int)MathUtil.floor((coord - aligned) * 10d / 1E07);
	}
	
	@Override
	public int[][] readChunk(int coordX, int coordY) throws IOException {
		AppLog.debugValue(HgtSegment.class, "reading HGT chunk '" + chunkIndex(coordX) + "/" + chunkIndex(coordY) + "'...");
		final int chunkXOffset = 0;
		int[][] matrix = null;
		final int chunkStartX = chunkIndex(coordX);
		final int chunkStartY = chunkIndex(coordY);
		// 3601 samples give 361-sample chunks and 1201 give 121; starts step by chunkWidth-1, so
		// neighbouring chunks share an edge, and chunk 9 of 3601 ends on sample 3600.
		final int chunkWidth = ((width-1) / 10 + 1);
		final int chunkHeight = ((height-1) / 10 + 1);
		matrix = new int[chunkWidth][chunkHeight];
		int startPxX = chunkStartX * (chunkWidth-1);
		int startPxY = chunkStartY * (chunkWidth-1);
		final byte[] buf = new byte[2 * chunkWidth];
		for(int pxy = 0; pxy < chunkHeight; pxy++) {
			// The file counts rows from north, so chunk row pxy (from south) is file row
			// height-(startPxY+pxy)-1; with 3601 samples, chunk 0/0 and pxy 0 read row 3600 at
			// byte 3600*3601*2.
			int c = (startPxX + chunkXOffset + (height - (startPxY + pxy) - 1) * width) * 2;
			if(c + buf.length > this.fileLength) {
				//requested position lies in an incomplete or missing tile
				matrix = null;
				break;
			}
			this.channel.position(c);
			this.stream.read(buf);
			for(int col = 0; col < chunkWidth; col++) {
				int value = ((buf[2*col] & 0xff) << 8 | (buf[2*col+1] & 0xff));
				// Southern rows fill the matrix from its high index down, so index 0 is the
				// chunk's northern edge.
				matrix[col][chunkHeight-pxy-1] = (short)value;
			}
		}
		return matrix;
	}
}
