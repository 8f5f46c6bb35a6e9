/*
 * Mutable set of public theme values that views read directly, plus helpers that set up Paint
 * objects. applyDayTheme and applyNightTheme load the card and panel colours from resources, set
 * the stroke colour, divider colour and night flag, and rebuild the shared paint. All other fields
 * keep their values.
 */
package app.landmarks;

import android.graphics.Color;
import android.graphics.Paint;

public class ThemeStyle
{
    /**
     * Set by the apply*Theme methods and read by adjustForNight.
     */
    public boolean nightMode = false;
    public boolean selected = false;
    public int cornerRadius = 5;
    /**
     * Float sizes are scaled by DisplayScale once, when the object is built.
     */
    public float paddingStart = DisplayScale.scale(5);
    public float paddingTop = DisplayScale.scale(0);
    public float paddingEnd = DisplayScale.scale(5);
    public float paddingBottom = DisplayScale.scale(0);
    public float elevation = DisplayScale.scale(2);
	
    public int cardColor = ColorUtils.rgb(248, 248, 248);
    public int strokeColor = ColorUtils.rgb(160, 160, 160);
    public int accentColor = 0xFFB0B0B0;
    /**
     * Falls back to black if the string cannot be parsed.
     */
    public int textColor = ColorUtils.parseColorOrDefault("#5A111111", Color.BLACK);
    public float textSize = DisplayScale.scale(10);
    public int dividerColor = Color.LTGRAY;
    public int disabledColor = Color.DKGRAY;
    public float iconPadding = DisplayScale.scale(5);
	
    public int backgroundColor = Color.WHITE;
    public int shadowColor = Color.DKGRAY;
    public float strokeWidth = DisplayScale.scale(2);
    public float shadowRadius = DisplayScale.scale(2);
    public float shadowDx = DisplayScale.scale(0);
    public float shadowDy = DisplayScale.scale(1);
	
    /**
     * Set up by updateShadowPaint; until a theme method runs, it is a default Paint with no shadow
     * layer.
     */
    public Paint paint = new Paint();
	
    public void applyDayTheme()
    {
        nightMode = false;
        cardColor = ResourceHelper.getColor(ColorIds.atk_framework_cards_background);
        backgroundColor = ResourceHelper.getColor(ColorIds.atk_framework_panels_background);
        strokeColor = ColorUtils.rgb(160, 160, 160);
        dividerColor = Color.LTGRAY;
        updateShadowPaint();
    }
	
    public void applyNightTheme()
    {
        nightMode = true;
        cardColor = ResourceHelper.getColor(ColorIds.atk_framework_cards_background_night);
        backgroundColor = ResourceHelper.getColor(ColorIds.atk_framework_panels_background_night);
        strokeColor = Color.DKGRAY;
        dividerColor = 0xFFAAAAAC;
        updateShadowPaint();
    }
	
    /**
     * Returns the colour unchanged in day mode; in night mode it passes the colour through
     * ColorUtils.tint with -0.3.
     */
    public int adjustForNight(int color)
    {
        return nightMode? ColorUtils.tint(color, -0.3f) : color;
    }
	
    /**
     * Reads the theme from ViewBuilder.getTheme(), not this object's fields; a stroke width of 0
     * draws a one-pixel hairline.
     */
    public void applyStrokeStyle(Paint p)
    {
        p.setColor(ViewBuilder.getTheme().shadowColor);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(0);
    }
	
    public void applyFillStyle(Paint p)
    {
        p.setColor(ViewBuilder.getTheme().backgroundColor);
        p.setStyle(Paint.Style.FILL);
    }
	
    private void updateShadowPaint()
    {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Uses the backgroundColor just set by the calling theme method, so it must run after the
        // colours are assigned.
        paint.setColor(backgroundColor);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    /**
     * When set, a row's or header's own color is applied to its text.
     */
    public boolean useColors = true;

    public void applyShadow(Paint p)
    {
        // Uses the shadow fields as they are at call time, so later changes need another call.
        p.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void clearShadow(Paint p)
    {
        p.clearShadowLayer();
    }

    /** Space on each side of a bar button, in unscaled units. */
    public int buttonMargin = 4;
}
