/*
 * Draws a logo and the map name along the edges of the map view. The constructor subscribes only
 * to painter changes. updateListening then joins or leaves the control-drawing event depending on
 * whether a map is loaded or has a name, and the listening flag keeps that subscription from being
 * added or removed twice. On each control draw the logo is drawn when a map is loaded, and the
 * name is drawn whenever one is set.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MapWatermarkOverlay implements EventListener {
	private final float textMargin = DisplayScale.scale(5.0f);
	private final Paint textPaint;
	private final MapCanvasView mapLayer;
	private final MenuPanel mapHost;
	private final MapEvents layer;
	private boolean listening = false;
	private Bitmap logoBitmap = null;
	private float logoLeft = 0.0f;
	private float logoTop = 0.0f;

	public MapWatermarkOverlay(MapCanvasController cmo) {
		this.mapLayer = cmo.getMapModel();
		this.mapHost = cmo.getLocationController();

		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeWidth(DisplayScale.scale(2.0f));
        this.textPaint.setTextSize(DisplayScale.scale(10.5f));
        this.textPaint.setTextScaleX(0.95f);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);

        this.layer = this.mapLayer.getListeners();
        
        this.layer.paintersChanged.addListener( this, 100 );
	}

	private void updateListening() {
		if ((this.mapLayer.isMapLoaded()) || (this.mapLayer.getMapName() != null)) {
			if (!this.listening) {
				this.listening = true;
				// Priority 0 is used here, unlike the 100 given for painter changes.
				this.layer.drawControls.addListener( this, 0 );
			}
		} else if (this.listening) {
			this.listening = false;
			this.layer.drawControls.removeListener( this );
		}
	}

	private void drawWatermark(Canvas canvas, MapProjection mapView) {
		String name;
		IntRect mapBounds = mapView.getMapBounds();
		if (this.mapLayer.isMapLoaded()) {
			// The bitmap and its position are loaded once, on the first draw with a loaded map. If
			// loading yields null, the top offset stays 0 and nothing is drawn.
			if (this.logoBitmap == null) {
				this.logoBitmap = ResourceHelper.getBitmapResource( DrawableRes.canvas_icon_google_white  );
                this.logoLeft = DisplayScale.scale( 6f );
                // The logo sits 6 scaled px from the left edge, with its top its own height plus 2
                // scaled px above the map bottom less the host's offset.
                this.logoTop = this.logoBitmap == null ? 0.0f : this.logoBitmap.getHeight()+ DisplayScale.scale( 2f );
			}
            if (this.logoBitmap != null) {
				MenuDrawables.drawBitmapAt(canvas, this.logoBitmap,
						this.logoLeft + mapBounds.left,
						(mapBounds.bottom - this.mapHost.getOffset()) - this.logoTop,
						null);
			}
		}
		name = this.mapLayer.getMapName();
		if (name != null) {
			canvas.save();
			// After a -90 degree rotation, rotated x maps to screen upward and rotated y to screen
			// x. The right-aligned name therefore reads upward along the right edge, ending
			// textMargin below mapBounds.top.
			canvas.rotate(-90.0f);
			// The same text is drawn twice at one spot, as a stroked outline and then filled on
			// top of it.
			this.textPaint.setStyle(Paint.Style.STROKE);
			this.textPaint.setColor(-1426063361);
			canvas.drawText(name, (-this.textMargin) - mapBounds.top, mapBounds.getWidth() - this.textMargin, this.textPaint);
			this.textPaint.setStyle(Paint.Style.FILL);
			this.textPaint.setColor(-8947849);
			canvas.drawText(name, (-this.textMargin) - mapBounds.top, mapBounds.getWidth() - this.textMargin, this.textPaint);
			canvas.restore();
		}
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == this.layer.drawControls) {
			MapProjection mapView = (MapProjection) args.getFirst();
			drawWatermark((Canvas) args.getSecond(), mapView);
		} else if (source == this.layer.paintersChanged) {
			updateListening();
		}
	}
}
