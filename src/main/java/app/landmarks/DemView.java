/*
 * Named view over a shared DemInstance that passes lookups through with its own loadMissing flag,
 * which decides whether a miss queues a download.
 */
package app.landmarks;

public class DemView implements DataSource {

	private final DemInstance dem;
	private final String name;
	private boolean loadMissing = true;

	public DemView(DemInstance dem, String name) {
		this.dem = dem;
		this.name = name;
	}

	@Override
	public String toString() {
		return this.getName();
	}

	public String getName() {
		return name;
	}

	/**
	 * Turning loading back on closes an open empty segment and drops cached empty chunks, so those
	 * places are tried again.
	 */
	public void setLoadMissing(boolean load) {
		this.loadMissing = load;
		if(load) {
			dem.resetEmptySegment();
		}
	}

	public DemChunkEvents getCache() {
		return dem.getCache();
	}

	public void cancelDownloads() {
		dem.cancelDownloads();
	}

	public void startDownload(MapCanvasView view) {
		dem.startDownload(view);
	}

	@Override
	public float valueAt(Coordinate coordinate) {
		// Longitude is passed as X and latitude as Y, both in units of 1E7.
		return dem.getElevation(coordinate.getLonE7(), coordinate.getLatE7(), loadMissing, null);
	}

	@Override
	public float valueAt(int lonE7, int latE7) {
		return dem.getElevation(lonE7, latE7, loadMissing, null);
	}

	public int[][] getElevations(int lonE7, int latE7) {
		return dem.getElevationsChunk(lonE7, latE7, loadMissing);
	}

	public DemChunkDownloader getDownloader() {
		return dem.getDownloader();
	}

	public void detach() {
		if (dem != null) {
			dem.removeView(this);
		}
	}
}
