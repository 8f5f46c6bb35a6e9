/*
 * DEM segment covering a 10x10 grid cell backed by an AQE DocumentStore; chunk reads and writes go
 * to AqeChunkIo with that store, and close closes it.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AqeSegment extends DemSegment {
	
	private final DocumentStore store;

	/**
	 * Opens an existing non-empty file read-only. Otherwise, only when forWrite is set, it creates
	 * the file and adds the root leaf that AqeChunkIo reaches as getLeaf(0). Returns null for a
	 * missing or empty file when forWrite is false.
	 */
	public static AqeSegment open(String path, int coordX, int coordY, final boolean forWrite) throws IOException {
		final double segmentDepth = 10d;
		AqeSegment result = null;
		final File file = DemSegment.segmentFile(path, segmentDepth, coordX, coordY, ".AQE");
		if(file.exists() && file.length() > 0) {
			AppLog.debugValue(AqeSegment.class, "openning AQE file '" + file + "' (" + file.length() + "B)...");
			// 'AQE:' file signature
			final DocumentStore store = DocumentStore.openReadOnly(file, 1095845178);
			result = new AqeSegment(store, coordX, coordY);
		} else if(forWrite) {
			AppLog.debugValue(AqeSegment.class, "creating new AQE file '" + file + "'...");
			final DocumentStore store = DocumentStore.open(file, 1095845178);
			store.getRoot().addLeaf(0, 100, 0, null);
			result = new AqeSegment(store, coordX, coordY);
		}
		return result;
	}
	
	private AqeSegment(final DocumentStore store, int coordX, int coordY) {
		super(coordX, coordY, 10d, 10d);
		this.store = store;
	}

	@Override
	public void close() {
		store.close();
	}
	
	@Override
	public int[][] readChunk(int coordX, int coordY) throws IOException {
		return AqeChunkIo.readChunk(store, coordX, coordY);
	}
	
	public void writeChunk(int coordX, int coordY, InputStream in) throws IOException {
		AqeChunkIo.writeChunk(store, coordX, coordY, in);
	}
}
