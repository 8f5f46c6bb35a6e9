/*
 * Measures text with a given Paint into one reused Rect; each call overwrites the Rect returned by
 * the previous call, so a caller must copy it to keep it.
 */
package app.landmarks;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextMeasurer
{
	private final Paint paint;
	private final Rect bounds = new Rect();

	public TextMeasurer(Paint paint)
	{
		this.paint = paint;
	}

	public Rect getTextBounds(String text)
	{
		paint.getTextBounds(text, 0, text.length(), bounds);

		return bounds;
	}

	public Rect getBoundsWithAdvance(String text)
	{
		// Appending "g" makes the vertical bounds include a descender whatever the text is; the
		// width is then replaced by the text's own advance width, rounded up, so 20.3 becomes left
		// + 21.
		String sample = text + "g";

		paint.getTextBounds(sample, 0, sample.length(), bounds);
		bounds.right = bounds.left + (int)Math.ceil(paint.measureText(text));

		return bounds;
	}

}
