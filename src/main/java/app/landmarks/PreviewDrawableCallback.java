/*
 * Ends a preview load: clears the map's pending request, stores the drawable or the default one,
 * then drops the default.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class PreviewDrawableCallback implements DrawableListener {
	final OnlineMapItem map;

	PreviewDrawableCallback(OnlineMapItem map) {
		this.map = map;
	}

	@Override
	public void onDrawable(Drawable aPreview) {
		map.previewRequest = null;
		if (aPreview != null) {
			map.preview = aPreview;
		}
		else {
			map.preview = map.defaultPreview;
		}
		map.defaultPreview = null;
	}
}
