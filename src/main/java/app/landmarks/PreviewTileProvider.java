/*
 * Supplies preview tiles by downloading each one synchronously on the calling thread through a
 * TileDownloadTask. A missing URL or a failed download throws, and OnlineMapPreviewLoader catches
 * and logs it.
 */
package app.landmarks;

import android.graphics.Bitmap;

class PreviewTileProvider implements TileProvider2 {
	final OnlineMapPreviewLoader loader;
	private final TileTaskFactory tileRequest;

	PreviewTileProvider(OnlineMapPreviewLoader owner, TileTaskFactory tileRequest) {
		this.loader = owner;
		this.tileRequest = tileRequest;
	}

	@Override
	public Bitmap getTile(int x, int y, int level) {
		// The zoom is set before getUrlFor, since that call takes only x and y.
		tileRequest.setZoom(level);
		String url = tileRequest.getUrlFor(x, y);
		if(url != null) {
			TileDownloadTask task = new TileDownloadTask(url, tileRequest, x, y, null, false);
			task.setState(1);
			task.run();
			Bitmap ret = task.getBitmap();
			if(ret != null) {
				return ret;
			} else if (task.getError() != null ) {
				throw PreviewTileProvider.<RuntimeException>sneakyThrow(task.getError());
			} else {
				throw new RuntimeException("Unable to retrieve online preview tile!");
			}
		} else {
			throw new RuntimeException("Online preview tile location not correct!");
		}
	}

	// passes the download error on unchanged, even when it is a checked exception
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
		throw (T) error;
	}
}
