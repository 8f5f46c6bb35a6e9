package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A short text (a number, a file type) drawn bold in one colour, centred in a 24 dp square.
 */
public class TextIcon extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int size = DisplayScale.scaleRound(24f);

    public TextIcon(int color, String text) {
        this.text = text;
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // Up to three characters fill the width; longer texts get smaller.
        paint.setTextSize(size * Math.min(0.6f, 1.6f / Math.max(1, text.length())));
    }

    @Override
    public void draw(Canvas canvas) {
        float x = getBounds().exactCenterX();
        float y = getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
