/*
 * Drawable that paints one bar per ProgressState entry, with height from the entry's progress, in
 * the primary colour when done and light grey otherwise. setData() swaps the data and dismiss()
 * invalidates; GeoStatusView calls them in that order.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class SignalGraphDrawable extends Drawable implements Dismissable {

	private ProgressState data;
	private final Paint primaryPaint;
	private final Paint secondaryPaint;
	
	public SignalGraphDrawable() {
		data = null;
		primaryPaint = new Paint();
		
	    primaryPaint.setStyle(Paint.Style.FILL);
	    primaryPaint.setAntiAlias(true);
	    primaryPaint.setColor(ResourceHelper.getColor(ColorRes.atk_framework_text_secondary));
	    
	    secondaryPaint = new Paint();		
	    secondaryPaint.setStyle(Paint.Style.FILL);
	    secondaryPaint.setAntiAlias(true);
	    secondaryPaint.setColor(Color.LTGRAY);
	}
	
	public void setData(ProgressState data) {
		this.data = data;
	}

	@Override
	public void dismiss() {
		this.invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			ProgressState data2 = this.data;
			if (data2 != null) {
				// Locks the state object while the count and entries are read. Null or empty data
				// draws nothing.
				synchronized (data2) {
					if (data2.getTotalCount() > 0) {
						drawBars(canvas, data2);
					}
				}
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "draw");
		}
	}
	
	private void drawBars(Canvas canvas, ProgressState data) {
		int count = data.getTotalCount();
		int bl = this.getBounds().left;
		int br = this.getBounds().right;
		int bt = this.getBounds().top;
		int bb = this.getBounds().bottom;
		
		float l = bl;
		float r;
		float x1 = br - bl;
		float y1 = bb - bt;
		float x2 = 1f*x1/count;
		// at least 18 bar slots
		if (count < 18) {
			// Example: with 9 entries in a width of 180 the slot is 180/18 = 10 rather than 20, so
			// the bars fill only the left half.
			x2 = x1*1f/18f;
		}
		for (int i = 0; i<count;i++) {
			ProgressEntry entry = data.getEntry(i);
			// Since r = (i+1)·x2 + bl, each bar starts 2 scaled px into its slot and ends at the
			// slot's right edge.
			l = 1f*i*x2 + bl + DisplayScale.scale(2f);
			r = l + x2 - DisplayScale.scale(2f);
			// Height is 1.5× progress as a fraction of the height, capped at the full height and
			// at least 2 scaled px. Example with y1 = 20: progress 50 gives 15, progress 80 gives
			// 24 capped to 20, and progress 0 gives the minimum.
			float t = bb - Math.max(Math.min(1.5f*y1*entry.progress/100f,y1),DisplayScale.scale(2f));
				
			if (entry.done) {
				canvas.drawRect(l,t,r,bb,primaryPaint);
			} else {
				canvas.drawRect(l,t,r,bb,secondaryPaint);
			}
		}
	}
	
	@Override
	public void setAlpha(int alpha) { }
	@Override
	public void setColorFilter(ColorFilter cf) { }
	@Override
	public int getOpacity() { return 0; }
	
}
