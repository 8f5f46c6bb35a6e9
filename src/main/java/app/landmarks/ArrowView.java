/*
 * Draws a filled arrow in the middle of a square view, turned by a direction in degrees.
 * setDirection_UIT stores the direction and asks for a redraw. onDraw then reads it, skips drawing
 * while it is NaN, and otherwise calls drawArrow. drawArrow centres and rotates the canvas and
 * draws a path that is rebuilt only when the arrow size changes. onMeasure keeps the view square.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class ArrowView extends View {
	
	/**
	 * Each colour is read from the registry, and the literal ARGB value given here is passed as
	 * the fallback.
	 */
	public static final int NORTH_COLOR = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("navigation.views.arrow.north.color", null), 0xFFFF0000);
	public static final int HEADING_COLOR = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("navigation.views.arrow.heading.color", null), 0xFF1E90FF);
	public static final int BEARING_COLOR = ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("navigation.views.arrow.bearing.color", null), 0xFF008000);
	
	private final Path path = new Path();
	
	/**
	 * Starts at -1 so that the first call to buildArrowPath always builds the path.
	 */
	private int cachedSize = -1;
	
	/**
	 * NaN means no arrow is drawn; this is the value until setDirection_UIT is called.
	 */
	private float direction = Float.NaN;
	
	private final Paint paint = new Paint();

	public ArrowView(Context context, int color) {
		
		super(context);

		this.paint.setAntiAlias(true);
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
		
	}
	
	public void setDirection_UIT(float direction) {
		this.direction = direction;
		invalidate();
	}

	/**
	 * The path is centred on the origin and points towards negative y, which is up before any
	 * rotation. For size 100: r=50, w=4, h=20. The tip is at (0,-50), the barbs are at (±20,-10),
	 * and the shaft is 8 wide and runs down to y=50. The cached path is returned as long as the
	 * size is unchanged.
	 */
	private Path buildArrowPath(int size) {
		
		if(size != cachedSize) {
			
			path.rewind();
			
			float r = size / 2f, w = size / 25f, h = size / 5f;
			path.moveTo(0  , -r);
			path.lineTo(h  , -r + h*2);
			path.lineTo(w  , -r + h*2);
			path.lineTo(w  ,  r);
			path.lineTo(-w ,  r);
			path.lineTo(-w , -r + h*2);
			path.lineTo(-h ,  -r + h*2);
			path.lineTo(0  , -r);
			
			cachedSize = size;
			
		}
		
		return path;
		
	}

	private void drawArrow(Canvas canvas, float direction) {
		
		// The arrow spans 85% of the shorter canvas side; a 200x200 canvas gives 170.
		int size = Math.round(0.85f * Math.min(canvas.getWidth(), canvas.getHeight()));
		
		canvas.save();
		
		canvas.translate(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
		// Translating first makes the rotation turn around the view centre rather than the
		// top-left corner.
		if (direction != 0) canvas.rotate(direction);

		canvas.drawPath(buildArrowPath(size), paint);
		
		canvas.restore();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
	
			// Reads the field once, so the NaN check and the drawing use the same value.
			float direction = this.direction;
			if (!Float.isNaN(direction)) drawArrow(canvas, direction);	
			
		} catch (Throwable ex) {
			AppLog.logSilentWarning(this, "onDraw", AppLog.describe(ex));
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			
			// A spec with size 0, such as an unspecified one, makes the view collapse to 0x0.
			if(width > 0 && height > 0) {

				int size = Math.min(width, height);
				setMeasuredDimension(size, size);
				
			} else {
				setMeasuredDimension(0, 0);
			}
			
		} catch (Throwable ex) {
			AppLog.logSilentWarning(this, "onMeasure", AppLog.describe(ex));
			// If measuring throws, the default View measurement is used so that a measured size is
			// still set.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}

}
