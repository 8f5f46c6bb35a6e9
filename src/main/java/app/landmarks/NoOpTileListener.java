package app.landmarks;

/** Listener that ignores all tile events. */
class NoOpTileListener implements TileListener
{
	/**
	 * Default listener of every task, so callers never need a null check.
	 */
	@Override public void onTileStarted(TileDownloadTask tile) {}
	@Override public void onTileProgress(TileDownloadTask tile, float progress) {}
	@Override public void onTileFinished(TileDownloadTask tile) {}
}
