/*
 * Downloads one DEM chunk as a task for a DemChunkDownloader. activate sets it running, and run
 * then fetches the URL, turns the response into a chunk stream and hands it to storeChunk. run
 * calls finishChunk whether the download succeeds, fails or is skipped. HTTP progress arrives
 * through onProgress and is kept for getProgress.
 */
package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.ZipInputStream;

public class DemTask implements MovingTask, ProgressListener {
	
	private Throwable error = null;
	// 0 idle, 1 active, 2 done, 4 failed, 5 aborted
	private int state = 0;
	private float progress = 0f;
	private final DemChunkDownloader downloader;
	private final String url;
	private final PointRect bounds;
	private final int x;
	private final int y;
	private final long startTime;

	public DemTask(DemChunkDownloader downloader, String url, int cx, int cy, PointRect bounds) {
		this.downloader = downloader;
		this.url = url;
		this.bounds = bounds;
		this.y = cy;
		this.x = cx;
		this.startTime = System.currentTimeMillis();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[x=");
		sb.append(x);
		sb.append(", y=");
		sb.append(y);
		sb.append(", @");
		sb.append(url);
		sb.append(']');
		return sb.toString();
	}
	public long getElapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	@Override
	public PointRect getPosition() {
		return bounds;
	}
	public int getState() {
		return state;
	}
	public float getProgress() {
		return progress;
	}
	@Override
	public boolean isNotRunning() {
		return (state != 1);
	}
	@Override
	public boolean isIdle() {
		return (state == 0);
	}
	@Override
	public void activate() {
		state = 1;
	}
	@Override
	public void abort() {
		state = 5;
	}
	@Override
	public void run() {
		try {
			if (state == 1) {
				AppLog.debugValue(this, "starting download of DEM task " + this + "...");
				downloader.fireBeforeChunk(this);
				final HttpRequest request = new HttpRequest(this.url);
				request.addHeader("User-agent", AppEnvironment.agent.getUserAgent());
				request.addHeader("Accept", "*/*");
				final HttpClient client = new HttpClient();
				final HttpResponse res = client.execute(request);
				try {
					
				// A 200 response with a body is a zip; storeChunk receives the stream positioned
				// at its first entry.
				if ((res.responseCode == HttpURLConnection.HTTP_OK) && (res.contentLength > 0) && 
					(res.stream != null)) {
					final byte[] dat = client.readBytes(res, this);
					final ZipInputStream zipin = new ZipInputStream(new ByteArrayInputStream(dat));
					zipin.getNextEntry();
					this.downloader.storeChunk(this, zipin);
					this.state = 2;
				} else if (res.responseCode == HttpURLConnection.HTTP_NO_CONTENT) { //204
					final InputStream stream = AqeChunkIo.emptyChunkStream((short) 0);
					this.downloader.storeChunk(this, stream);
					this.state = 2;
				} else if (res.responseCode == HttpURLConnection.HTTP_NOT_FOUND) { //404
					final InputStream stream = AqeChunkIo.emptyChunkStream((short) -32768);
					this.downloader.storeChunk(this, stream);
					this.state = 2;
				} else {
					if (AppLog.debugEnabled) {
						AppLog.debugValue(this, "error for DEM task " + this.toString() + ": code=" +
								res.responseCode + ", size=" + res.contentLength);
					}
					this.state = 4;
				}
				} finally {
					res.close();
				}
			} else {
				AppLog.logSilentConcern(this, "executeTask", "skipping DEM task " + this.toString() + 
						" (state #" + this.state + ")");
			}
		} catch (Throwable ex) {
			// Unreachable-host errors are not logged, but each failure stores the error and sets
			// state 4.
			if (!AppLog.isUnreachableHost(ex)) {
				AppLog.logSilentConcern(this, "executeTask", "exception for DEM task " + 
						this.toString() + ": " + AppLog.describe(ex));
			}
			this.error = ex;
			this.state = 4;
		}
		
		this.downloader.finishChunk(this);
	}
	
	@Override
	public void onProgress(final HttpClient client, final float progress) {
		this.progress = progress;
	}
}
