/*
 * Online map source that shows a type-based default icon until a loaded preview replaces it.
 * requestPreview starts at most one background BitmapLoader at a time, guarded by lock. Later
 * callers join the running request as listeners, and PreviewDrawableCallback stores the result and
 * clears the request.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public abstract class OnlineMapItem extends TileSource3 {

	/**
	 * Guards startPreview and is also handed to each BitmapLoader.
	 */
	private final Object lock = new Object();

	protected BitmapLoader previewRequest = null;
	protected Drawable preview = null;
	protected Drawable defaultPreview = null;
	protected final MapCacheDirs source;

	public OnlineMapItem(TileSource2 aInfo, MapCacheDirs aSourceInfo) {
		super(aInfo);
		source = aSourceInfo;
		defaultPreview = getDefaultPreview();
	}

	public String getName() {
		return getDisplayName();
	}

	protected Drawable getDefaultPreview() {
		return ResourceHelper.getDrawable(OnlineMapTypes.getPreviewIcon(getInfo().getMinZoom()));
	}

	@Override
	public Drawable getIcon() {
		Drawable result = defaultPreview;
		if (this.preview != null) {
			result = preview;
		}
		return result;
	}

	/**
	 * Starts a preview load with no extra listener when no preview is held; once a preview is set
	 * it does nothing.
	 */
	public void clearPreview() {
		synchronized (lock) {
			startPreview(null);
		}
	}

	public boolean isPreviewMissing() {
		return preview == null;
	}
	
	public boolean requestPreview(DrawableListener listener) {
		synchronized (lock) {
			return startPreview(listener);
		}
	}

	private boolean startPreview(DrawableListener listener) {
		// Returns true whenever no preview is held yet, whether a new load starts or the listener
		// joins a running one.
		boolean result = false;
		if ((preview == null)) {
			if(previewRequest != null) {
				if (listener != null) {
					previewRequest.addListener(listener);
				}
			} else {
				AppLog.debugInfo(this, "_doRegisterPreviewRequest_ATS", "loading online map hi-res preview of '" + this + "'...");
				DrawableListener callback = new PreviewDrawableCallback(this);
				previewRequest = new BitmapLoader(new OnlineMapPreviewLoader(this), lock);
				previewRequest.addListener(callback);
				if (listener != null) {
					previewRequest.addListener(listener);
				}
				new TaskThread(previewRequest, "OnlineMapPreviewLoader").start();
			}
			result = true;
		}
		return result;
	}

	@Override
	public String getDescription() {
		long s = 0;
		if (!hasOverlays())
			s = TileCache.getCacheSize(this);
		return s > 0 ? FileSizeFormatter.formatFileSize(s) : ResourceStrings.getString(StringResourceIds.core_button_none);
	}

}
