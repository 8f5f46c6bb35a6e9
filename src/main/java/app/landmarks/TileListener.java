/*
 * Receives a download task's start, progress and finish; NO_OP ignores all three.
 */
package app.landmarks;

public interface TileListener
{
	static final TileListener NO_OP = new NoOpTileListener();

	void onTileStarted(TileDownloadTask tile);
	void onTileProgress(TileDownloadTask tile, float progress);
	void onTileFinished(TileDownloadTask tile);
}
