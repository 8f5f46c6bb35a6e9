/*
 * Serves elevations for one DEM directory. A point maps to a tile index, and the tile's matrix
 * comes from segmentIndex or is read through the single open segment file; missing data can be
 * queued to the downloader. Samples are bilinearly interpolated, with -32768 meaning no data.
 * ioLock guards the open segment and the open flag, and cacheLock guards segmentIndex and
 * downloader. Where both are held, ioLock is taken first, and the lookup paths release cacheLock
 * before loadChunk takes ioLock.
 */
package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

public class DemInstance {

	private final Object cacheLock = new Object();
	private final Object ioLock = new Object();
	private final DemChunkEvents tileCache = new DemChunkEvents();
	/**
	 * Cached chunks by tile index; an entry with a null matrix marks a tile already read without
	 * data, so it is not read from file again.
	 */
	private final DemChunkCache segmentIndex = new DemChunkCache();
	private final DemStoreManager owner;
	private final String path;
	private DemChunkDownloader downloader = null;
	/**
	 * The one open segment file, replaced by ensureSegment when a point falls outside it.
	 */
	private ElevationSource segment = null;
	/**
	 * Cleared by close under ioLock; writeChunk refuses to write afterwards.
	 */
	private boolean open = true;

	public DemInstance(DemStoreManager owner, final String path) {
		super();
		this.owner = owner;
		this.path = path;
	}

	/**
	 * Downloads and the segment are shut under ioLock; the tile cache is closed after leaving it.
	 */
	public void close() {
		AppLog.debugDestructor("closing DEM instance");
		try {
			synchronized(ioLock) {
				open = false;
				cancelDownloads();
				segment = closeSegment(segment);
			}
			tileCache.close();
		} catch (Throwable ex) {
			AppLog.logSilentException(this, ex, "destroy");
		}
	}
	
	public void removeView(DemView view) {
		owner.release(view);
	}
	
	public DemChunkEvents getCache() {
		return tileCache;
	}

	public void cancelDownloads() {
		synchronized(cacheLock) {
			if(downloader!=null) {
				downloader.close();
				downloader = null;
			}
		}
	}
	
	/**
	 * Creates at most one downloader; later calls keep it until cancelDownloads drops it.
	 */
	public void startDownload(MapCanvasView view) {
		synchronized(cacheLock) {
			if(downloader == null) {
				downloader = new DemChunkDownloader(this, view);
			}
		}
	}
	
	public DemChunkDownloader getDownloader() {
		synchronized(cacheLock) {
			return downloader;
		}
	}

	/**
	 * Tile index in tenths of a unit of 1E7: 123_456_789 gives floor(123.46) = 123 and -5_000_000
	 * gives floor(-5.0) = -5.
	 */
	private static int tileIndex(int coord) {
		return (int)MathUtil.floor((coord / 1E07) * 10d);
	}

	/**
	 * Closes the segment and clears every cached tile, so the next lookup reopens a file and
	 * rereads.
	 */
	public void resetSegment() {
		try {
			synchronized(ioLock) {
				segment = closeSegment(segment);
				synchronized(cacheLock) {
					segmentIndex.clear();
				}
			}
		} catch (Throwable ex) {
			AppLog.logSilentException(this, ex, "resetSegment");
		}
	}
	
	/**
	 * Closes the current segment if it holds no data and drops empty chunks from the cache.
	 */
	public void resetEmptySegment() {
		try {
			synchronized(ioLock) {
				if(segment instanceof EmptySegment) {
					segment = closeSegment(segment);
				}
				synchronized(cacheLock) {
					segmentIndex.removeEmptyChunks();
				}
			}
		} catch (Throwable ex) {
			AppLog.logSilentException(this, ex, "resetEmptySegment");
		}
	}
	
	/**
	 * A matrix of length 1 is a constant tile, such as the ones emptyChunkStream produces; larger
	 * grids need all four surrounding samples valid, else NaN.
	 */
	private float bilinear(int[][] matrix, int coordX, int coordY, int segmentMinX, int segmentMinY) {
		float result;
		if(matrix.length == 1) {
			result = (matrix[0][0] == -32768 ? Float.NaN : (float)matrix[0][0]);
		} else {
			double[] values = new double[4];
			double[] dist = new double[2];
			if(fillSamples(matrix, coordX, coordY, segmentMinX, segmentMinY, values, dist)) {
				result = (float)MathUtil.interpolateBilinear(dist[0], dist[1], values);
			} else {
				result = Float.NaN;
			}
		}
		return result;
	}
	
	/**
	 * Example with gridSize 361 and coordX 123_456_789 in tile 123: offX = 0.456789*360 = 164.44,
	 * so pxX0 is 164 and dist[0] is 0.44.
	 */
	private boolean fillSamples(int[][] matrix, int coordX, int coordY, int segmentMinX, int segmentMinY, double[] values, double[] dist) {
		final int gridSize = matrix.length;
		double offX = (coordX / 1E06 - segmentMinX) * (gridSize - 1);
		double offY = (coordY / 1E06 - segmentMinY) * (gridSize - 1);
		int pxX0 = (int)MathUtil.floor(offX);
		int pxY0 = (int)MathUtil.floor(offY);
		// Row index is mirrored so that gridSize-1 is the edge where offY is 0; values[2] and
		// values[3] come from the next row in the other direction.
		values[0] = matrix[pxX0][gridSize - 1 - pxY0];
		values[1] = matrix[pxX0+1][gridSize - 1 - pxY0];
		values[2] = matrix[pxX0][gridSize - 1 - pxY0 - 1];
		values[3] = matrix[pxX0+1][gridSize - 1 - pxY0 - 1];
		dist[0] = offX - pxX0;
		dist[1] = offY - pxY0;
		//check for no-data or unknown samples
		return values[0] != -32768.0 && values[1] != -32768.0 
			&& values[2] != -32768.0 && values[3] != -32768.0;
	}
	
	/**
	 * Checks the cache under cacheLock first; a tile cached without data returns NaN at once and
	 * may request a download again. On a miss loadChunk reads the file. Any exception is logged
	 * and yields NaN.
	 */
	public float getElevation(int coordX, int coordY, boolean downloadMissing, ElevationCallback receiver) {
		try {
			final int iSegmentX = tileIndex(coordX);
			final int iSegmentY = tileIndex(coordY);
			synchronized(cacheLock) {
				final DemChunk tile = segmentIndex.findChunk(iSegmentX, iSegmentY);
				if(tile != null) {
					if(tile.matrix != null) {
						return bilinear(tile.matrix, coordX, coordY, iSegmentX, iSegmentY); 
					} else {
						//cached chunk without data
						if(downloadMissing && downloader != null) {
							downloader.requestChunk(coordX, coordY);
						}
						return Float.NaN;
					}
				}
			}
			final int[][] matrix = loadChunk(coordX, coordY, iSegmentX, iSegmentY, downloadMissing);
			if(matrix != null) {
				return bilinear(matrix, coordX, coordY, iSegmentX, iSegmentY); 
			} else {
				return Float.NaN;
			}
		} catch (Throwable ex) {
			AppLog.logException(this, ex, "getElevation");
		}
		return Float.NaN;
	}
	
	/**
	 * Same lookup as getElevation, but returns the raw matrix, or null when there is no data or an
	 * exception is logged.
	 */
	public int[][] getElevationsChunk(int coordX, int coordY, boolean downloadMissing) {
		try {
			final int iSegmentX = tileIndex(coordX);
			final int iSegmentY = tileIndex(coordY);
			synchronized(cacheLock) {
				final DemChunk tile = segmentIndex.findChunk(iSegmentX, iSegmentY);
				if(tile != null) {
					if(tile.matrix != null) {
						return tile.matrix;
					} else {
						//cached chunk without data
						if(downloadMissing && downloader != null) {
							downloader.requestChunk(coordX, coordY);
						}
						return null;
					}
				}
			}
			final int[][] matrix = loadChunk(coordX, coordY, iSegmentX, iSegmentY, downloadMissing);
			if(matrix != null) {
				return matrix;
			} else {
				return null;
			}
		} catch (Throwable ex) {
			AppLog.logException(this, ex, "getElevationsChunkOpt");
		}
		return null;
	}
	
	/**
	 * Caches the result even when it is null, so later lookups skip the file; a null result also
	 * queues a download when downloadEmpty is set and a downloader exists.
	 */
	private int[][] loadChunk(int coordX, int coordY, int indexX, int indexY, boolean downloadEmpty) throws IOException {
		synchronized(ioLock) {
			ensureSegment(coordX, coordY);
			final int[][] matrix = segment.readChunk(coordX, coordY);
			synchronized(cacheLock) {
				segmentIndex.pushChunk(indexX, indexY, matrix);
				if(matrix == null && downloadEmpty && downloader != null) {
					downloader.requestChunk(coordX, coordY);
				}
			}
			return matrix;
		}
	}
	
	/**
	 * Only one segment is open at a time, and leaving it closes the old file first. A ten-degree
	 * AQE is left for the HGT file of a place inside it.
	 */
	private void ensureSegment(int coordX, int coordY) {
		if(segment == null) {
			segment = openSegment(coordX, coordY);
		} else if(!segment.covers(coordX, coordY) || segment instanceof AqeSegment && DemSegment.segmentFile(path, 1d, coordX, coordY, ".hgt").exists()) {
			segment = closeSegment(segment);
			segment = openSegment(coordX, coordY);
		}
	}

	/**
	 * The local HGT file is preferred over the downloaded AQE for the same place. If neither
	 * opens, a one-degree EmptySegment makes readChunk return null.
	 */
	private ElevationSource openSegment(int coordX, int coordY) {
		DemSegment seg;
		try {
			seg = HgtSegment.open(path, coordX, coordY);
			if(seg != null) return seg;
			seg = AqeSegment.open(path, coordX, coordY, false);
			if(seg != null) return seg;
		} catch (Throwable ex) {
			AppLog.logException(this, ex, "_openSegment");
		}
		return new EmptySegment(coordX, coordY, 1d, 1d);
	}

	/**
	 * Always returns null so callers clear their field in one assignment; close failures are only
	 * logged.
	 */
	private ElevationSource closeSegment(ElevationSource seg) {
		if(seg != null) {
			try {
				seg.close();
			} catch (Throwable ex) {
				AppLog.logException(this, ex, "_closeSegment");
			}
		}
		return null;
	}
	
	/**
	 * Writes through the open AQE segment when it covers the point; otherwise it opens the AQE
	 * file for writing just for this chunk and closes it. Errors are logged, not thrown.
	 */
	public void writeChunk(int coordX, int coordY, InputStream in) {
		try {
			synchronized(ioLock) {
				if(open) {
					if(segment instanceof AqeSegment && segment.covers(coordX, coordY)) {
						((AqeSegment)segment).writeChunk(coordX, coordY, in);
					} else {
						// With forWrite true, open returns a segment whether or not the file
						// exists.
						final AqeSegment out = AqeSegment.open(path, coordX, coordY, true);
						try {
							out.writeChunk(coordX, coordY, in);
						} finally {
							out.close();
						}
						// An EmptySegment covering this place would keep returning null; closing
						// it makes ensureSegment reopen and find the new file.
						if(segment instanceof EmptySegment && segment.covers(coordX, coordY)) {
							segment = closeSegment(segment);
						}
					}
					synchronized(cacheLock) {
						int segmentX = tileIndex(coordX);
						int segmentY = tileIndex(coordY);
						// Resets the cache entry for this tile index so the next lookup reads the
						// written data.
						segmentIndex.resetSegment(segmentX, segmentY);
					}
				} else {
					AppLog.logSilentWarning(this, "writeSegment_BT", "cannot write data chunk: DEM instance already closed!");
				}
			}
		} catch (Throwable ex) {
			AppLog.logWarning(this, "writeSegment", "DEM elevation local storage write error: " + AppLog.describe(ex));
		}
	}
	
}
