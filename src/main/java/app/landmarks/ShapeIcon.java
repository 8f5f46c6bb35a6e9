/*
 * Base for small vector icons drawn into a caller-supplied rectangle; subclasses draw with the
 * shared white fill paint, which casts a black shadow offset one pixel down and right.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
* Vector icon base class.
* */
public abstract class ShapeIcon {

	protected final Paint paint;


	public ShapeIcon() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(Color.WHITE);
		this.paint.setShadowLayer(2f,1f,1f,Color.BLACK);
	}


	public abstract void draw(Canvas canvas, RectF rect);

}
