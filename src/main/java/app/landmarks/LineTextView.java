/*
 * Draws text as one row per newline-separated segment using a single Paint, with no wrapping.
 * setText_UIT splits the text into lines and requests a layout. onMeasure sizes the view from the
 * widest line and from the line count times a font-based line height, then keeps a snapshot of
 * those lines and sizes. onDraw renders only that snapshot and places it by the gravity. Every
 * setter that changes the paint recomputes the line height and requests a layout, so new text or
 * font changes show only after the next measure pass.
 */
package app.landmarks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * A view that draws multiple lines of text with layout.
 */
public class LineTextView extends View {
    /**
     * Reused on every draw to avoid allocation: this rect holds the padded content area, and
     * drawBounds receives the text block placed inside it by Gravity.apply.
     */
    private final Rect textBounds = new Rect();
    private final Rect drawBounds = new Rect();
    private CharSequence text = null;
    private String[] lines = null;
    /**
     * By default the text is left-aligned and centered vertically.
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    /**
     * Pixel height of one line, taken as the ceiling of font bottom minus top; it is recomputed
     * whenever the paint's size, typeface or scale changes.
     */
    private int lineHeight = 0;
    private final Paint paint;
    // Variables for the onMeasure method
    private String[] measuredLines = null;
    /**
     * Snapshot from the last onMeasure; onDraw uses these sizes and measuredLines rather than the
     * live fields, so drawing always matches what was measured.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Natural size of the text block without padding; Gravity.apply places a block of exactly this
     * size.
     */
    private int textWidth = 0;
    private int textHeight = 0;

    public LineTextView(final Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // The line height is computed right away from the paint's default size, so measureHeight
        // has a value before any text size is applied.
        updateLineHeight();
    }

    public CharSequence getText() {
        // Returns an empty string instead of null when no text has been set.
        return text == null ? "" : text;
    }

    public int getTextLength() {
        return text == null ? 0 : text.length();
    }

    public void setText_UIT(final int resId) {
        setText_UIT(ResourceStrings.getString(resId));
    }

    public void setText_UIT(final CharSequence newText) {
        text = newText;
        if (newText == null) {
            lines = null;
        } else {
            // split drops trailing empty strings but keeps leading and inner ones, so "a\n\n"
            // gives one line and "\na" gives two; an empty text still gives one empty line.
            lines = text.toString().split("\n");
        }
        // A layout is required because onDraw draws measuredLines from the last measure; without
        // one, the old lines would still be drawn.
        requestLayout();
        invalidate();
    }

    public void setGravity(final int newGravity) {
        int newFinalGravity = newGravity;
        // A missing horizontal part defaults to left and a missing vertical part to center; for
        // example 0 becomes left and vertically centered.
        if ((newFinalGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            newFinalGravity |= Gravity.LEFT;
        }
        if ((newFinalGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            newFinalGravity |= Gravity.CENTER;
        }
        // Only an invalidate is needed, because gravity moves the text within the measured size
        // without changing that size.
        if (gravity != newFinalGravity) {
            gravity = newFinalGravity;
            invalidate();
        }
    }

    /**
     * Does nothing.
     */
    public void reset() {
        // Nothing to do
    }

    /**
     * Ignored; the text is always split at line breaks.
     */
    public void setSingleLine(final boolean singleLine) {
        // Nothing to do
    }

    /**
     * Ignored; every line of the text is drawn.
     */
    public void setMaxLines(final int maxLines) {
        // Nothing to do
    }

    /**
     * Color (index 0) and size (index 1) come from the style, and each keeps the paint's current
     * value when the style does not define it; the size is a dimension already in pixels.
     */
    public void setTextAppearance_UIT(final int resId) {
        final TypedArray array = getContext().
                getTheme().obtainStyledAttributes(resId, new int[]{
                android.R.attr.textColor,
                android.R.attr.textSize,
                android.R.attr.textStyle});
        final int currentTextColor = paint.getColor();
        final int newTextColor = array.getColor(0, currentTextColor);
        if (newTextColor != currentTextColor) {
            paint.setColor(newTextColor);
        }
        final float currentTextSize = paint.getTextSize();
        final float newTextSize = array.getDimension(1, currentTextSize);
        if (newTextSize != currentTextSize) {
            paint.setTextSize(newTextSize);
        }

        // Recycling has to come after the last read, because the array must not be used once
        // recycled.
        array.recycle(); // do not reuse
        // The size may have changed, so the line height and the layout are refreshed.
        updateLineHeight();
        requestLayout();
        invalidate();
    }

    public void setTypeface_UIT(final Typeface typeface) {
        paint.setTypeface(typeface);
        updateLineHeight();
        requestLayout();
        invalidate();
    }

    public void setTextScaleX(final float sx) {
        paint.setTextScaleX(sx);
        updateLineHeight();
        requestLayout();
        invalidate();
    }

    /**
     * The size is taken in sp and converted with the display metrics; for example 30 sp at a
     * scaled density of 2 becomes 60 px on the paint.
     */
    public void setTextSize_UIT(final float size) {
        final float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getContext().getResources().getDisplayMetrics());
        paint.setTextSize(pixels);
        updateLineHeight();
        requestLayout();
        invalidate();
    }

    private void updateLineHeight() {
        lineHeight = (int) Math.ceil(paint.getFontMetrics().bottom - paint.getFontMetrics().top);
    }

    /**
     * With no text the height is still one line, so an empty view reserves a row; otherwise it is
     * lineHeight times the line count, for example 3 lines at 20 px gives 60 px.
     */
    private int measureHeight(final String[] textLines) {
        return textLines == null ? lineHeight : lineHeight * textLines.length;
    }

    /**
     * Returns the widest line's measured width, rounded up; null text gives 0, and a single line
     * skips the loop.
     */
    private int measureWidth(final String[] textLines) {
        if (textLines == null) {
            return 0;
        }
        if (textLines.length == 1) {
            return (int) Math.ceil(paint.measureText(textLines[0]));
        }
        int desiredWidth = 0;
        for (final String line : textLines) {
            if (line != null) {
                final int lineWidth = (int) Math.ceil(paint.measureText(line));
                desiredWidth = Math.max(desiredWidth, lineWidth);
            }
        }
        return desiredWidth;
    }

    /**
     * AT_MOST caps the desired size at the spec, EXACTLY takes the spec, and UNSPECIFIED returns
     * the desired size; for example AT_MOST 100 with a desired 140 gives 100.
     */
    private int resolveSize(final int mode, final int specSize, final int desiredSize) {
        switch (mode) {
            case MeasureSpec.AT_MOST:
                return Math.min(specSize, desiredSize);
            case MeasureSpec.EXACTLY:
                return specSize;
            default:
                return desiredSize;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            final String[] textLines = lines;
            final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int newTextWidth = measureWidth(textLines);
            final int newTextHeight = measureHeight(textLines);
            // The desired size is the text block plus padding; for example a 120 px line with 8 px
            // padding on each side asks for 136 px.
            final int desiredWidth = newTextWidth + getPaddingLeft() + getPaddingRight();
            final int finalWidth = resolveSize(widthMode, specWidth, desiredWidth);
            final int desiredHeight = newTextHeight + getPaddingTop() + getPaddingBottom();
            final int finalHeight = resolveSize(heightMode, specHeight, desiredHeight);
            // Save values to be used on layout
            measuredWidth = finalWidth;
            measuredHeight = finalHeight;
            textWidth = newTextWidth;
            textHeight = newTextHeight;
            measuredLines = textLines;
            setMeasuredDimension(finalWidth, finalHeight);
        } catch (final Throwable ignore) {
            AppLog.logWarning(this, "onMeasure", AppLog.describe(ignore));
            // On failure the default View measurement still gives the view a size, while the
            // snapshot fields keep their previous values.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            final String[] textLines = measuredLines;
            // Null means there was no text at the last measure, so nothing is drawn.
            if (textLines == null) {
                return;
            }
            // For a single line, Gravity.apply has already placed a block exactly textWidth wide,
            // so drawing left-aligned at its left edge suits every horizontal gravity.
            if (textLines.length == 1) {
                textBounds.set(getPaddingLeft(), getPaddingTop(),
                        measuredWidth - getPaddingRight(), measuredHeight - getPaddingBottom());
                Gravity.apply(gravity, textWidth, textHeight, textBounds, drawBounds);
                paint.setTextAlign(Paint.Align.LEFT);
                // The baseline is the line's top plus lineHeight minus the descent, so descenders
                // end at the bottom of the line's slot.
                canvas.drawText(textLines[0], drawBounds.left,
                        drawBounds.top + lineHeight - paint.descent(), paint);
            } else {
                textBounds.set(getPaddingLeft(), getPaddingTop(),
                        measuredWidth - getPaddingRight(), measuredHeight - getPaddingBottom());
                Gravity.apply(gravity, textWidth, textHeight, textBounds, drawBounds);
                // Any horizontal gravity other than right or center, including left, falls to left
                // alignment.
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.RIGHT:
                        drawRightAligned(canvas, textLines, drawBounds);
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        drawCentered(canvas, textLines, drawBounds);
                        break;
                    default:
                        drawLeftAligned(canvas, textLines, drawBounds);
                }
            }
        } catch (final Throwable ignore) {
            AppLog.logSilentException(this, ignore, "onDraw");
        }
    }

    /**
     * The text alignment is set on every call because the paint is shared between the draw paths;
     * each line is centered on the exact middle of the bounds.
     */
    private void drawCentered(final Canvas canvas, final String[] textLines,
                              final Rect bounds) {
        paint.setTextAlign(Paint.Align.CENTER);
        // Draws each line below the previous one, centered horizontally in the bounds
        int y = bounds.top;
        for (final String line : textLines) {
            if (line != null) {
                canvas.drawText(line, bounds.exactCenterX(),
                        y + lineHeight - paint.descent(), paint);
            }
            // The row advances even for a null entry, so a gap keeps the rows below it in place.
            y += lineHeight;
        }
    }

    /**
     * Each line's right edge is anchored at the right of the bounds, one lineHeight below the
     * previous one.
     */
    private void drawRightAligned(final Canvas canvas, final String[] textLines,
                                  final Rect bounds) {
        paint.setTextAlign(Paint.Align.RIGHT);
        // Draws each line below the previous one, aligned to the right edge of the bounds
        int y = bounds.top;
        for (final String line : textLines) {
            if (line != null) {
                canvas.drawText(line, bounds.right,
                        y + lineHeight - paint.descent(), paint);
            }
            y += lineHeight;
        }
    }

    /**
     * Each line starts at the left of the bounds, one lineHeight below the previous one.
     */
    private void drawLeftAligned(final Canvas canvas, final String[] textLines,
                                 final Rect bounds) {
        paint.setTextAlign(Paint.Align.LEFT);
        // Draws each line below the previous one, aligned to the left edge of the bounds
        int y = bounds.top;
        for (final String line : textLines) {
            if (line != null) {
                canvas.drawText(line, bounds.left,
                        y + lineHeight - paint.descent(), paint);
            }
            y += lineHeight;
        }
    }
}
