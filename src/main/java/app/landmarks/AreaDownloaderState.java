/*
 * Mutable settings shared by the downloader's screens and process. The chosen scale stays NaN
 * until the slider sets it, and the auto-update flag is passed to tasks when they start.
 */
package app.landmarks;

public class AreaDownloaderState {

    public boolean loaded = false;

    public final FloatPoint estimateQueue = new FloatPoint();
    public final FloatPoint downloadQueue = new FloatPoint();
    public final FloatPoint doneQueue = new FloatPoint();
    public final FloatPoint failQueue = new FloatPoint();

    public double zoom = Double.NaN;
    public boolean autoUpdate = false;
}
