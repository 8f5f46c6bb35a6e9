/*
 * Performs multiply blending for one tile at a time. The tile is first drawn with the layer's own
 * paint onto an opaque white RGB_565 scratch bitmap, and that bitmap is then drawn onto the target
 * canvas with a paint carrying the MODE_MULTIPLY Xfermode. The scratch bitmap and its canvas are
 * shared state: they are reused while tile sizes stay the same and are guarded by one lock, so
 * cancel cannot release them mid-draw.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BlendingBuffer implements Cancellable {
	/**
	 * The instance itself is the monitor, so any outside code synchronizing on this object also
	 * blocks drawing.
	 */
	private final Object lock = this;
	private Bitmap buffer = null;
	private Canvas bufferCanvas = null;
	private boolean loggedError = false;
	private final Paint blendPaint;
	
	public BlendingBuffer() {
		this.blendPaint = new Paint();
		this.blendPaint.setAntiAlias(false);
		this.blendPaint.setFilterBitmap(false);
		this.blendPaint.setXfermode(BlendModes.getXfermode(BlendModes.MODE_MULTIPLY));
	}
	
	@Override
	public void cancel() {
		synchronized (this.lock) {
			this.bufferCanvas = null;
			this.buffer = ResourceHelper.recycleBitmap(this.buffer);
		}
	}
	
	public void applyBlending(Canvas canvas, Bitmap tileBitmap, Paint paint) {
		try {
			synchronized (this.lock) {
				if ((this.buffer == null) || (this.buffer.getWidth() != tileBitmap.getWidth()) || (this.buffer.getHeight() != tileBitmap.getHeight())) {
					if (this.buffer != null) {
						this.buffer = ResourceHelper.recycleBitmap(this.buffer);
					}
					this.buffer = Bitmap.createBitmap(tileBitmap.getWidth(), tileBitmap.getHeight(), Bitmap.Config.RGB_565);
					this.bufferCanvas = new Canvas(this.buffer);
				}
				
				// The white fill comes first so that areas the tile leaves transparent or partly
				// transparent end up white in the opaque buffer, and under a multiply mode white
				// leaves the destination as it was.
				this.bufferCanvas.drawColor(0xffffffff);
				MenuDrawables.drawBitmapAt(this.bufferCanvas, tileBitmap, 0, 0, paint);
				MenuDrawables.drawBitmapAt(canvas, this.buffer, 0, 0, this.blendPaint);
			}
		} catch (Throwable error) {
			if (! this.loggedError) {
				this.loggedError = true;
				AppLog.logSilentException(this, error, "doApplyBlending");
			}
			
			MenuDrawables.drawBitmapAt(canvas, tileBitmap, 0, 0, paint);
		}
	}
	
	public void applyBlendingWithMatrix(Canvas canvas, Bitmap tileBitmap, Matrix matrix, Paint paint) {
		try {
			synchronized (this.lock) {
				if ((this.buffer == null) || (this.buffer.getWidth() != tileBitmap.getWidth()) || (this.buffer.getHeight() != tileBitmap.getHeight())) {
					if (this.buffer != null) {
						this.buffer = ResourceHelper.recycleBitmap(this.buffer);
					}
					this.buffer = Bitmap.createBitmap(tileBitmap.getWidth(), tileBitmap.getHeight(), Bitmap.Config.RGB_565);
					this.bufferCanvas = new Canvas(this.buffer);
				}
				
				this.bufferCanvas.drawColor(0xffffffff);
				MenuDrawables.drawBitmapAt(this.bufferCanvas, tileBitmap, 0, 0, paint);
				MenuDrawables.drawBitmapMatrix(canvas, this.buffer, matrix, this.blendPaint);
			}
		} catch (Throwable error) {
			if (! this.loggedError) {
				this.loggedError = true;
				AppLog.logSilentException(this, error, "doApplyBlending");
			}
			
			MenuDrawables.drawBitmapMatrix(canvas, tileBitmap, matrix, paint);
		}
	}
}
