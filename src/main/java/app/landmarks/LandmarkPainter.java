/*
 * Draws map landmarks onto an Android Canvas: haloed circle markers, bitmap icons, outlined text
 * labels, projected polylines with optional direction arrows, dashes and per-segment colors, and
 * closed areas with a faded fill. The public draw methods choose a sink (SinglePathSink,
 * MultiPathSink or a PointBuffer) and pass it to buildPathSegments or
 * buildPathSegmentsWithDistance. Those builders project each geographic point through
 * MapProjection, drop points that land too close to the last kept one and split the line at
 * antimeridian jumps; the distance variant also skips off-screen segments. strokePaths, strokeLine
 * or fillAndStrokePath then render what the sink collected. Every call reuses the same
 * strokePaint, textPaint, bounds and scratchPath, so shape drawing runs under the strokePaint
 * monitor and text drawing under textPaint's, and temporary changes to cap, join, style and path
 * effect are undone afterwards.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds only reusable drawing objects and no landmark data, so one instance can draw any number of
 * markers, tracks and areas in turn.
 */
public class LandmarkPainter
{
    /**
     * Public palette constants; each parser call gets a hex string plus a packed ARGB value as its
     * second argument.
     */
    static public final int primaryColor = ColorUtils.parseColorOrDefault("#9145e7", 0xFF800000);
    static public final int secondaryColor = ColorUtils.parseColorOrDefault("#c82995", 0xFFFFA500);

    /**
     * Share of the area color's alpha used for the fill in non-dark mode; with the default 0.33
     * and an opaque color, round(0.33 × 255) gives a fill alpha of 84 while the outline stays at
     * 255.
     */
    static public final float fillAreaAlphaRatio = AppEnvironment.registry.getFloat("landmarks.painter.fill_area_alpha_ratio", 0.33f);
    /**
     * Looked up under one registry key, then under a second key, then defaulting to 32; drawLabel
     * cuts labels to this many characters, while drawText leaves them whole.
     */
    static public final int labelsMaxLength = AppEnvironment.registry.getInt("landmarks.painter.labels_max_length", AppEnvironment.registry.getInt("landmarks.painter.max_labels_chars", 32));
    /**
     * Width of the white halo stroke behind text, as a fraction of the text size; at size 30 the
     * default 0.22 gives a 6.6 px stroke.
     */
    static public final float textShadowSizeRatio = AppEnvironment.registry.getFloat("landmarks.painter.text_shadow_size_ratio", 0.22f);

    /**
     * Minimum on-screen step in dp between kept path points, multiplied by projection.getScale();
     * the default 3.0 at scale 2 drops any point less than 6 px from the last kept one.
     */
    static private final float precisionThresholdDp = AppEnvironment.registry.getFloat("landmarks.painter.precision_threshold_dp", 3.0f);
    /**
     * When false, drawMarkerWithLabel draws nothing for an endpoint that lacks an icon or a label,
     * not even its text.
     */
    static private final boolean pathsDots = AppEnvironment.registry.getBoolean("landmarks.painter.paths_dots", true);

    /**
     * Static shapes shared by all painters: drawConnectionLabels puts plainIcon at a connection's
     * first point and haloIcon at its last.
     */
    static private final ShapeIcon plainIcon = new ArrowShape();
    static private final ShapeIcon haloIcon = new SquareShape();

    /**
     * Scratch rectangle rewritten by every icon and bitmap draw; its contents only mean something
     * within the call that set them.
     */
    private final RectF bounds = new RectF();
    /**
     * Scratch path for drawArrow, rewound after each arrow so contours never pile up across calls.
     */
    private final android.graphics.Path scratchPath = new android.graphics.Path();
    /**
     * Shared paint for all shape drawing; its monitor doubles as the lock the public drawing
     * methods take, since every caller rewrites its style, width, color and effect.
     */
    private final Paint strokePaint = new Paint();
    /**
     * Shared text paint, used under its own monitor by drawTextInView and drawSegmentLabel; the
     * text size is set on each draw so ascent and descent match the current size.
     */
    private final Paint textPaint;

    /**
     * Round joins and caps are the resting state; strokePaths switches the cap to BUTT for dashes
     * and drawArrow switches the join to MITER, and each puts the round setting back afterwards.
     */
    public LandmarkPainter()
    {
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Center alignment makes every x handed to drawText the horizontal middle of the string,
        // so labels sit centered under markers and segment midpoints.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Cuts the label to labelsMaxLength and draws it in black with a white halo; the anchor point
     * is the top center of the text.
     */
    public void drawLabel(@NonNull Canvas canvas, float x, float y, @NonNull String label, float size)
    {
        drawTextInView(canvas, x, y, StringUtils.truncate(label, labelsMaxLength), size, Color.BLACK);
    }

    /**
     * Same as drawLabel, but keeps the full string and uses the caller's color.
     */
    public void drawText(@NonNull Canvas canvas, float x, float y, @NonNull String label, float size, @ColorInt int color)
    {
        drawTextInView(canvas, x, y, label, size, color);
    }

    /**
     * Locks strokePaint so the halo, fill and outline steps don't interleave with another thread's
     * use of the paint; the lock is reentrant, which lets drawMarkerWithLabel call this while
     * drawConnectionLabels already holds it.
     */
    public void drawCircleMarker(@NonNull Canvas canvas, float x, float y, @Nullable String label, float size,
                                 boolean needOutline, boolean needHalo,
                                 @ColorInt int color, float radius)
    {
        synchronized (strokePaint)
        {
            drawHaloMarker(canvas, x, y, label, size, needOutline, needHalo, color, radius);
        }
    }

    /**
     * Draws a bitmap scaled into an iconSize box centered at (x, y), with an optional label under
     * it, under the strokePaint lock.
     */
    public void drawBitmapMarker(@NonNull Canvas canvas, float x, float y, @NonNull Bitmap icon, @Nullable String label, float size,
                                 float iconSize)
    {
        synchronized (strokePaint)
        {
            drawBitmapWithLabel(canvas, x, y, icon, label, size, iconSize);
        }
    }

    /**
     * Projects a geographic point and draws it as a haloed circle in the color without its alpha,
     * under the strokePaint lock.
     */
    public void drawPoint(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull Coordinate point,
                          float radius, @ColorInt int color, boolean needOutline, @Nullable String label, float size)
    {
        synchronized (strokePaint)
        {
            drawPointLabel(projection, canvas, point, radius, color, needOutline, label, size);
        }
    }

    /**
     * Takes no lock here because drawConnectionLabels takes the strokePaint monitor itself; isDark
     * reaches the marker code as its outline flag.
     */
    public void drawConnection(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull LandmarkNode path,
                               boolean needTimeLabels, boolean enableFirstIcon, boolean enableLastIcon,
                               float size, boolean isDark, @ColorInt int color, float radius, float thin)
    {
        drawConnectionLabels(projection, canvas, path, needTimeLabels, enableFirstIcon, enableLastIcon, size, isDark, color, radius, thin);
    }

    /**
     * Returns false when the track is drawn as a single point: either it has one point, or labels
     * are requested and every step stays inside the precision threshold. Returns true otherwise,
     * including for an empty track, where nothing is drawn.
     */
    public boolean drawMultiPath(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull Track2 path,
                                 @ColorInt int color, float thin,
                                 boolean needDirection, boolean isDark,
                                 boolean needLabels, float labelSize, @Nullable String labelText, float textSize,
                                 @Nullable float[] forcedDashes,
                                 @Nullable SegmentTrack buffer)
    {
        if (path.isEmpty())
        {
            return true;
        }
        
        // A single point can't form a line, so it becomes a haloed point label when labels are
        // wanted.
        if (path.size() == 1)
        {
            if (needLabels)
            {
                drawPointLabel(projection, canvas, path.getFirst(), labelSize, color, needDirection, labelText, textSize);
            }
            return false;
        }
        
        // A buffer supplied by the caller always takes the per-segment line route, whatever the
        // dashes or translucency.
        if (buffer != null)
        {
            return drawBuiltMultiPath(projection, canvas, path, color, thin, needDirection, isDark, needLabels, labelSize, labelText, textSize, buffer);
        }
        
        // Dashes or a translucent color send software canvases to the path-based dashed renderer;
        // hardware-accelerated canvases instead get the segment renderer, with the color made
        // opaque and the dashes dropped.
        if (forcedDashes != null || ColorUtils.isTranslucent(color))
        {
            if (!HardwareAccelHelper.isCanvasHardwareAccelerated(canvas))
            {
                return drawDashedMultiPath(projection, canvas, path, color, thin, needDirection, isDark, needLabels, labelSize, labelText, textSize, forcedDashes);
            }
            return drawBuiltMultiPath(projection, canvas, path, ColorUtils.opaque(color), thin, needDirection, isDark, needLabels, labelSize, labelText, textSize, null);
        }
        
        return drawBuiltMultiPath(projection, canvas, path, color, thin, needDirection, isDark, needLabels, labelSize, labelText, textSize, null);
    }

    /**
     * Draws a closed area: an empty one returns true, a single point becomes a point label and
     * returns false, and otherwise the outline is filled and stroked.
     */
    public boolean drawSimplePath(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull AreData path,
                                  @ColorInt int color, float thin,
                                  boolean needDirection, boolean isDark,
                                  boolean needLabels, float labelSize, @Nullable String labelText, float textSize)
    {
        if (path.isEmpty())
        {
            return true;
        }
        
        if (path.size() == 1)
        {
            if (needLabels)
            {
                drawPointLabel(projection, canvas, path.getFirst(), labelSize, color, needDirection, labelText, textSize);
            }
            return false;
        }
        return drawSolidSimplePath(projection, canvas, path, color, thin, needDirection, isDark, needLabels, labelSize, labelText, textSize);
    }

    /**
     * Builds screen paths with off-screen segments culled beyond a margin of thin pixels, then
     * strokes them with dash or direction styling.
     */
    private boolean drawDashedMultiPath(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull Track2 path,
                                        @ColorInt int color, float thin,
                                        boolean needDirection, boolean isDark,
                                        boolean needLabels, float labelSize, @Nullable String labelText, float textSize,
                                        @Nullable float[] forcedDashes)
    {
        // With forced dashes, the direction styles come from the first dash length rounded to an
        // int, the line width and a factor of 1.3; without forced dashes, no direction styling is
        // used.
        ArrowDashStyle[] directionDash = forcedDashes != null ? DashStyles.createDashMarkers(Math.round(forcedDashes[0]), thin, 1.3f) : null;
        // Forced dashes collect into a MultiPathSink, whose sub-paths each carry a value that
        // strokePaths reads later; a translucent line without dashes collects into a single
        // SinglePathSink path.
        PathListener pathBuilder = (directionDash != null) ? new



                MultiPathSink() : forcedDashes != null ? new MultiPathSink() : new SinglePathSink();

        // With labels wanted, onlySuccess is false, so the result reports whether any step reached
        // the precision threshold; without labels, the build always reports success.
        boolean success = needLabels ? buildPathSegmentsWithDistance(projection, path, pathBuilder, false, thin) : buildPathSegmentsWithDistance(projection, path, pathBuilder, true, thin);

        synchronized (strokePaint)
        {
            // A track that collapsed into one spot on screen is shown as a point label at its
            // first point instead of a line.
            if (!success)
            {
                if (needLabels)
                {
                    drawPointLabel(projection, canvas, path.getFirst(), labelSize, color, needDirection, labelText, textSize);
                }
                return false;
            }

            if (pathBuilder.isActive())
            {
                strokePaths(projection, canvas, pathBuilder, directionDash, forcedDashes, color, thin, needDirection, isDark);
            }
        }
        return true;
    }

    private boolean drawBuiltMultiPath(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull Track2 path,
                                       @ColorInt int color, float thin,
                                       boolean needDirection, boolean isDark,
                                       boolean needLabels, float labelSize, @Nullable String labelText, float textSize,
                                       @Nullable SegmentTrack accelBuffer)
    {
        // Without a supplied buffer, a fresh PointBuffer seeded with the line color collects the
        // projected vertices.
        PointBuffer buffer = (accelBuffer != null) ? accelBuffer : new PointBuffer(color);
        boolean success;

        // Labelled buffers keep segments whose ends lie up to 100 × scale pixels outside the
        // screen, 200 px at scale 2; other buffers use twice the line width as the margin.
        if (buffer instanceof LabelledPathListener)
        {
            success = needLabels ? buildPathSegmentsWithDistance(projection, path, buffer, false, 100.0 * projection.getScale()) : buildPathSegmentsWithDistance(projection, path, buffer, true, 100.0 * projection.getScale());
        }
        else
        {
            success = needLabels ? buildPathSegmentsWithDistance(projection, path, buffer, false, 2.0 * thin) : buildPathSegmentsWithDistance(projection, path, buffer, true, 2.0 * thin);
        }

        synchronized (strokePaint)
        {
            if (!success)
            {
                if (needLabels)
                {
                    drawPointLabel(projection, canvas, path.getFirst(), labelSize, color, needDirection, labelText, textSize);
                }
                return false;
            }

            if (buffer.isActive())
            {
                strokeLine(projection, canvas, buffer, color, thin, needDirection, isDark);
            }
            // Labels are drawn only after every segment has been stroked, so the lines never cover
            // their text.
            if (buffer instanceof LabelledPathListener)
            {
                drawLineLabels(canvas, buffer, textSize);
            }
        }
        return true;
    }

    private boolean drawSolidSimplePath(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull AreData path,
                                        @ColorInt int color, float thin,
                                        boolean needDirection, boolean isDark,
                                        boolean needLabels, float labelSize, @Nullable String labelText, float textSize)
    {
        SinglePathSink pathBuilder = new SinglePathSink();
        // Uses the builder without screen culling, so every kept vertex of the area stays in the
        // one path that fillAndStrokePath closes.
        boolean success = needLabels ? buildPathSegments(projection, path, pathBuilder, false) : buildPathSegments(projection, path, pathBuilder, true);

        synchronized (strokePaint)
        {
            if (!success)
            {
                if (needLabels)
                {
                    drawPointLabel(projection, canvas, path.getFirst(), labelSize, color, needDirection, labelText, textSize);
                }
                return false;
            }

            if (pathBuilder.isActive())
            {
                fillAndStrokePath(projection, canvas, pathBuilder, path, color, thin, needDirection, isDark, labelText, textSize);
            }
        }
        return true;
    }

    /**
     * Strokes what a sink collected in one of three modes: direction styles, plain dashes or a
     * solid line. Every mode rounds corners with a radius of 4 × scale pixels and clears the path
     * effect at the end, so later draws with strokePaint are unaffected.
     */
    private void strokePaths(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull PathListener path,
                             @Nullable ArrowDashStyle[] directed, @Nullable float[] dashes,
                             @ColorInt int color, float thin,
                             boolean needOutline, boolean isDark)
    {
        strokePaint.setStyle(Paint.Style.STROKE);
        
        CornerPathEffect corner = new CornerPathEffect(4.0f * projection.getScale());
        // Shadow and outline passes are made only for colors that are not translucent.
        boolean isVisible = !ColorUtils.isTranslucent(color);
        boolean needOut = needOutline && isVisible;
        boolean needDark = isDark && isVisible;

        if (directed != null)
        {
            if (path instanceof SinglePathSink)
            {
                android.graphics.Path drawingPath = ((SinglePathSink) path).getPath();

                strokePaint.setPathEffect(corner);
                // The outline flag goes in as strokePath's first flag and the dark flag as its
                // second, so the dark flag triggers the offset half-transparent copy and the
                // outline flag triggers the wider black underlay.
                strokePath(canvas, drawingPath, color, thin, needOut, needDark);

                // With one style, it is drawn in white over the line; with two, the first is drawn
                // in black and the second in white on top, both given the value 0 for a single
                // path.
                if (directed.length == 1)
                {
                    strokePaint.setColor(Color.WHITE);
                    directed[0].applyTo(strokePaint, 0);
                    canvas.drawPath(drawingPath, strokePaint);
                }
                else
                {
                    strokePaint.setColor(Color.BLACK);
                    directed[0].applyTo(strokePaint, 0);
                    canvas.drawPath(drawingPath, strokePaint);

                    strokePaint.setColor(Color.WHITE);
                    directed[1].applyTo(strokePaint, 0);
                    canvas.drawPath(drawingPath, strokePaint);
                }
            }
            else if (path instanceof MultiPathSink)
            {
                for (ValuedPath subPath : (Iterable<ValuedPath>) ((MultiPathSink) path).getPaths())
                {
                    // The corner effect is set again for each sub-path because the previous
                    // iteration handed the same paint to applyTo, which may have changed its
                    // effect.
                    strokePaint.setPathEffect(corner);
                    strokePath(canvas, subPath, color, thin, needOut, needDark);

                    if (directed.length == 1)
                    {
                        strokePaint.setColor(Color.WHITE);
                        // Each sub-path's own value goes to the style, in place of the 0 used for
                        // a single path.
                        directed[0].applyTo(strokePaint, subPath.getValue());
                        canvas.drawPath(subPath, strokePaint);
                    }
                    else
                    {
                        strokePaint.setColor(Color.BLACK);
                        directed[0].applyTo(strokePaint, subPath.getValue());
                        canvas.drawPath(subPath, strokePaint);

                        strokePaint.setColor(Color.WHITE);
                        directed[1].applyTo(strokePaint, subPath.getValue());
                        canvas.drawPath(subPath, strokePaint);
                    }
                }
            }
            else
            {
                // Only the two sink types above can be drawn; any other PathListener fails at once
                // with a UsageException.
                throw new UsageException("Path builder is not supported: '" + path.getClass().getSimpleName() + "'");
            }
        }
        else if (dashes != null)
        {
            // Butt caps keep dash ends flat at their exact length; the round cap is restored once
            // all sub-paths are done.
            strokePaint.setStrokeCap(Paint.Cap.BUTT);

            if (path instanceof MultiPathSink)
            {
                for (ValuedPath subPath : (Iterable<ValuedPath>) ((MultiPathSink) path).getPaths())
                {
                    // The sub-path's value is the dash phase, and in the composed effect the dash
                    // runs first, with corner rounding applied to its result.
                    DashPathEffect dash = new DashPathEffect(dashes, subPath.getValue());
                    strokePaint.setPathEffect(new ComposePathEffect(corner, dash));
                    strokePath(canvas, subPath, color, thin, needOut, needDark);
                }
            }
            else
            {
                throw new UsageException("Path builder is not supported for dashed lines: '" + path.getClass().getSimpleName() + "'");
            }

            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        else
        {
            strokePaint.setPathEffect(corner);
            if (path instanceof SinglePathSink)
            {
                strokePath(canvas, ((SinglePathSink) path).getPath(), color, thin, needOut, needDark);
            }
            else if (path instanceof MultiPathSink)
            {
                for (ValuedPath subPath : (Iterable<ValuedPath>) ((MultiPathSink) path).getPaths())
                {
                    strokePath(canvas, subPath, color, thin, needOut, needDark);
                }
            }
            else
            {
                throw new UsageException("Path builder is not supported for plain lines: '" + path.getClass().getSimpleName() + "'");
            }
        }

        strokePaint.setPathEffect(null);
    }

    /**
     * Draws up to three layers in this order: an offset half-transparent black copy when
     * needOutline is set, a black underlay 1.3 × thin wide when needShadowing is set, then the
     * line itself at thin in the given color.
     */
    private void strokePath(@NonNull Canvas canvas, @NonNull android.graphics.Path drawingPath, @ColorInt int color, float thin,
                            boolean needShadowing, boolean needOutline)
    {
        if (needOutline)
        {
            // With thin 6 and both flags set, the offset copy is 7.8 px wide and shifted 2.6 px
            // right and down.
            float thick = (needShadowing ? 1.3f : 1.0f) * thin;
            float offset = thick / 3.0f;

            strokePaint.setStrokeWidth(thick);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setAlpha(128);

            // The path is moved and then moved back rather than copied, so it ends in place for
            // the following layers and for the caller.
            drawingPath.offset(offset, offset);
            canvas.drawPath(drawingPath, strokePaint);
            drawingPath.offset(-offset, -offset);
        }

        if (needShadowing)
        {
            strokePaint.setStrokeWidth(1.3f * thin);
            strokePaint.setColor(Color.BLACK);
            canvas.drawPath(drawingPath, strokePaint);
        }

        strokePaint.setStrokeWidth(thin);
        strokePaint.setColor(color);
        canvas.drawPath(drawingPath, strokePaint);
    }

    /**
     * Draws the buffer as separate segments from point i−1 to point i, where kinds[i] both enables
     * the segment (when non-zero) and gives its stroke color; a zero kind breaks the line at that
     * point.
     */
    private void strokeLine(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull PointBuffer buffer,
                            @ColorInt int color, float thin,
                            boolean needOutline, boolean isDark)
    {
        strokePaint.setStyle(Paint.Style.STROKE);

        // Visibility is judged from the overall color argument, not from the per-segment kinds.
        boolean isVisible = !ColorUtils.isTranslucent(color);
        boolean needOutlineLine = needOutline && isVisible;
        boolean needShadowingLine = isDark && isVisible;

        int segments = buffer.getSize();
        float[] x = buffer.getXs();
        float[] y = buffer.getYs();
        int[] c = buffer.getKinds();

        // Direction values are used only when the buffer provides them and reports them available.
        ValuePathListener values = (buffer instanceof ValuePathListener) ? (ValuePathListener) buffer : null;
        if (values != null && !values.isAvailable())
        {
            values = null;
        }

        // Dark mode lays down a gray copy shifted down and right by a third of its width; thin 8
        // with an outline gives width 10.4 and an offset of about 3.47 px.
        if (needShadowingLine)
        {
            float thick = (needOutlineLine ? 1.3f : 1.0f) * thin;
            float offset = thick / 3.0f;

            strokePaint.setStrokeWidth(thick);
            strokePaint.setColor(Color.GRAY);

            for (int i = 1; i < segments; i++)
            {
                if (c[i] != 0)
                {
                    canvas.drawLine(x[i - 1] + offset, y[i - 1] + offset, x[i] + offset, y[i] + offset, strokePaint);
                }
            }
        }

        // The black underlay is 1.3 × thin wide, so it shows as a border around the colored pass
        // drawn later at thin.
        if (needOutlineLine)
        {
            strokePaint.setStrokeWidth(1.3f * thin);
            strokePaint.setColor(Color.BLACK);

            if (values != null)
            {
                DoublePoint start = new DoublePoint();
                DoublePoint end = new DoublePoint();

                for (int i = 1; i < segments; i++)
                {
                    if (c[i] != 0)
                    {
                        start.set(x[i], y[i]);
                        end.set(x[i - 1], y[i - 1]);
                        
                        canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], strokePaint);

                        // A positive value passes point i as the arrow start and point i−1 as its
                        // end, a negative value swaps them, and zero draws no arrow; arrows in
                        // this pass use the wider underlay width and so outline the colored arrows
                        // drawn later.
                        int value = values.getValue(i);
                        if (value > 0)
                        {
                            drawArrow(canvas, start, end, thin);
                        }
                        else if (value < 0)
                        {
                            drawArrow(canvas, end, start, thin);
                        }
                    }
                }
            }
            else
            {
                for (int i = 1; i < segments; i++)
                {
                    if (c[i] != 0)
                    {
                        canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], strokePaint);
                    }
                }
            }
        }

        // The colored pass is drawn last so it sits on top of the shadow and the underlay.
        strokePaint.setStrokeWidth(thin);
        strokePaint.setColor(color);

        if (values != null)
        {
            DoublePoint start = new DoublePoint();
            DoublePoint end = new DoublePoint();

            for (int i = 1; i < segments; i++)
            {
                if (c[i] != 0)
                {
                    // Each segment's kind overrides the color set just above.
                    strokePaint.setColor(c[i]);

                    start.set(x[i], y[i]);
                    end.set(x[i - 1], y[i - 1]);
                    
                    canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], strokePaint);

                    int value = values.getValue(i);
                    if (value > 0)
                    {
                        drawArrow(canvas, start, end, thin);
                    }
                    else if (value < 0)
                    {
                        drawArrow(canvas, end, start, thin);
                    }
                }
            }
        }
        else
        {
            for (int i = 1; i < segments; i++)
            {
                if (c[i] != 0)
                {
                    strokePaint.setColor(c[i]);
                    canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], strokePaint);
                }
            }
        }
    }

    /**
     * Draws text at the midpoint of every enabled segment for which the labelled buffer returns
     * labels; nothing is drawn unless the buffer is labelled and reports itself ready.
     */
    private void drawLineLabels(@NonNull Canvas canvas, @NonNull PointBuffer buffer, float size)
    {
        LabelledPathListener labelBuffer = (buffer instanceof LabelledPathListener) ? (LabelledPathListener) buffer : null;
        if (labelBuffer != null && !labelBuffer.isReady())
        {
            labelBuffer = null;
        }

        if (labelBuffer != null)
        {
            int segments = buffer.getSize();
            float[] x = buffer.getXs();
            float[] y = buffer.getYs();
            int[] c = buffer.getKinds();

            DoublePoint start = new DoublePoint();
            DoublePoint end = new DoublePoint();

            for (int i = 1; i < segments; i++)
            {
                if (c[i] != 0)
                {
                    start.set(x[i - 1], y[i - 1]);
                    end.set(x[i], y[i]);

                    String[] label = labelBuffer.getLabels(i);
                    if (label != null)
                    {
                        drawSegmentLabel(canvas, start, end, label, size);
                    }
                }
            }
        }
    }

    /**
     * Draws a filled chevron near start when the segment is longer than 50 px, building it upright
     * around start and then rotating it about that point.
     */
    private void drawArrow(@NonNull Canvas canvas, @NonNull DoublePoint start, @NonNull DoublePoint end, float thin)
    {
        float length = (float) start.distanceTo(end);

        // Segments too short for an arrow are left plain
        if (length > 50.0f)
        {
            // A miter join with fill-and-stroke gives the chevron sharp, solid points; both
            // settings go back to round and stroke at the end, ready for the line passes.
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

            double angle = Geometry.angleBetween(start, end);
            // The chevron sits one fifth of the segment length from start. For length 100 and thin
            // 10, before rotation, the tip is 20 px off, the wings are 7 px to each side and 32 px
            // off, and the notch is 29.6 px off.
            float middle = start.getY() - length / 5.0f;
            float width = 0.7f * thin;
            float size = 1.2f * thin;

            scratchPath.moveTo(start.getX(), middle);
            scratchPath.lineTo(start.getX() + width, middle - size);
            scratchPath.lineTo(start.getX(), middle - 0.8f * size);
            scratchPath.lineTo(start.getX() - width, middle - size);
            scratchPath.lineTo(start.getX(), middle);

            canvas.save();
            // Canvas.rotate takes degrees, so the value from Geometry.angleBetween is applied as
            // degrees about start; save and restore keep the rotation from leaking into later
            // draws.
            canvas.rotate((float) angle, start.getX(), start.getY());
            canvas.drawPath(scratchPath, strokePaint);
            canvas.restore();

            // Rewind clears the contour but keeps the path's storage for the next arrow.
            scratchPath.rewind();

            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Lifts the midpoint by half the ascent; drawOutlinedText then moves down by the full ascent,
     * so the first line's ascent height is centered on the midpoint. With ascent −18, the baseline
     * ends 9 px below the midpoint.
     */
    private void drawSegmentLabel(@NonNull Canvas canvas, @NonNull DoublePoint start, @NonNull DoublePoint end, @NonNull String[] label,
                                  float size)
    {
        synchronized (textPaint)
        {
            double middleX = (start.x + end.x) / 2.0;
            double middleY = (start.y + end.y) / 2.0;

            textPaint.setTextSize(size);
            drawMultilineText(canvas, (float) middleX, (float) middleY + textPaint.ascent() / 2.0f, label, size);
        }
    }

    /**
     * Stacks lines downward, advancing by descent − ascent per line; the caller must hold
     * textPaint's lock and must already have set its text size.
     */
    private void drawMultilineText(@NonNull Canvas canvas, float x, float y, @NonNull String[] lines, float size)
    {
        for (String line : lines)
        {
            drawOutlinedText(canvas, x, y, line, size, Color.BLACK);
            y += textPaint.descent() - textPaint.ascent();
        }
    }

    /**
     * Closes the sink's path, then fills and strokes it; the needShadowing argument here receives
     * drawSimplePath's needDirection flag.
     */
    private void fillAndStrokePath(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull SinglePathSink pathBuilder,
                                   @NonNull AreData path,
                                   @ColorInt int color, float thin,
                                   boolean needShadowing, boolean isDark,
                                   @Nullable String label, float size)
    {
        android.graphics.Path drawingPath = pathBuilder.getPath();
        // Closing adds the edge from the last vertex back to the first, which both the fill and
        // the outline use.
        drawingPath.close();

        // Dark mode fills with the full color and, if requested, adds a black edge 0.2 × thin
        // wide; otherwise the fill is faded and the outline is drawn opaque.
        if (isDark)
        {
            if (ColorUtils.isVisible(color))
            {
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setColor(color);
                canvas.drawPath(drawingPath, strokePaint);
            }

            if (needShadowing)
            {
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(0.2f * thin);
                strokePaint.setColor(Color.BLACK);
                canvas.drawPath(drawingPath, strokePaint);
            }
        }
        else
        {
            // A color with alpha 200 and the default ratio gives round(66) = 66; the fill is
            // skipped when ColorUtils.isVisibleAlpha rejects the result.
            int filledAlpha = Math.round(fillAreaAlphaRatio * ColorUtils.alpha(color));
            if (ColorUtils.isVisibleAlpha(filledAlpha))
            {
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setColor(color);
                strokePaint.setAlpha(filledAlpha);
                canvas.drawPath(drawingPath, strokePaint);
            }

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(thin);
            strokePaint.setColor(color);
            // Alpha is forced to 255 after setColor, so the outline is opaque even for a
            // translucent area color.
            strokePaint.setAlpha(255);
            canvas.drawPath(drawingPath, strokePaint);
        }

        if (label != null)
        {
            // The label is anchored one text size above the projected root point of the area.
            DoublePoint origin = projection.projectTo(path.getRoot(), new DoublePoint());
            drawLabel(canvas, origin.getX(), origin.getY() - size, label, size);
        }
    }

    /**
     * Marks both ends of a connection, each with an optional icon and timestamp label, under the
     * strokePaint lock; a single DoublePoint is reused for both projections.
     */
    private void drawConnectionLabels(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull LandmarkNode connection,
                                      boolean needTimeLabels, boolean enableFirstIcon, boolean enableLastIcon,
                                      float size, boolean needOutline, @ColorInt int color, float radius, float thin)
    {
        synchronized (strokePaint)
        {
            DoublePoint projected = new DoublePoint();

            AltitudePoint start = connection.getFirst();
            projection.projectTo(start, projected);

            // A time label needs time labels switched on, the icon for that end enabled and a
            // timestamp on the point; the session formatter turns the timestamp into text.
            String startLabel = (needTimeLabels && enableFirstIcon && start.hasTimestamp()) ? AppEnvironment.session.getFormatter().format(start.getTimestamp()) : null;
            drawMarkerWithLabel(canvas, projected.getX(), projected.getY(), enableFirstIcon ? plainIcon : null, startLabel, size, needOutline,
                    color, radius, thin);

            AltitudePoint end = connection.getLast();
            projection.projectTo(end, projected);

            String endLabel = (needTimeLabels && enableLastIcon && end.hasTimestamp()) ? AppEnvironment.session.getFormatter().format(end.getTimestamp()) : null;
            drawMarkerWithLabel(canvas, projected.getX(), projected.getY(), enableLastIcon ? haloIcon : null, endLabel, size, needOutline,
                    color, radius, thin);
        }
    }

    /**
     * With both an icon and a label, draws a haloed circle of radius 1.5 × radius with the icon
     * inside. Otherwise, when pathsDots is on, it draws a small dot with any label below, so an
     * icon without a label falls back to the dot.
     */
    private void drawMarkerWithLabel(@NonNull Canvas canvas, float x, float y, @Nullable ShapeIcon icon, @Nullable String label,
                                     float size,
                                     boolean needOutline,
                                     @ColorInt int color, float radius, float thin)
    {
        if (label != null && icon != null)
        {
            float shadowing = 1.5f * radius;
            // Dividing by √2 puts the icon square's corners on the circle: radius 10 gives a
            // circle radius of 15 and a half-side of about 10.61, a box about 21.2 px across.
            float iconSize = shadowing / (float) Math.sqrt(2);

            drawCircleMarker(canvas, x, y, label, size, needOutline, true, color, shadowing);

            bounds.set(x - iconSize, y - iconSize, x + iconSize, y + iconSize);
            icon.draw(canvas, bounds);
        }
        else
        {
            if (pathsDots)
            {
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setColor(Color.BLACK);
                // The dot is black but takes the line color's alpha, so it fades along with a
                // translucent line.
                strokePaint.setAlpha(ColorUtils.alpha(color));
                canvas.drawCircle(x, y, 1.0f * thin, strokePaint);

                if (label != null)
                {
                    drawText(canvas, x, y + 1.22f * radius, label, size, Color.BLACK);
                }
            }
        }
    }

    /**
     * Projects the point and draws a haloed circle; the color is rebuilt from its red, green and
     * blue parts, which drops the alpha it came with.
     */
    private void drawPointLabel(@NonNull MapProjection projection, @NonNull Canvas canvas, @NonNull Coordinate point, float radius,
                                @ColorInt int color, boolean needOutline, @Nullable String label, float size)
    {
        DoublePoint screen = projection.projectTo(point, new DoublePoint());
        int shade = ColorUtils.rgb(ColorUtils.red(color), ColorUtils.green(color), ColorUtils.blue(color));
        drawHaloMarker(canvas, screen.getX(), screen.getY(), label, size, needOutline, true, shade, radius);
    }

    /**
     * Scales the bitmap so its longer side equals iconSize, keeping the aspect ratio, and centers
     * it on (x, y); 64 × 32 with iconSize 48 gives a scale of 0.75 and a 48 × 24 box.
     */
    private void drawBitmapWithLabel(@NonNull Canvas canvas, float x, float y, @NonNull Bitmap icon, @Nullable String label,
                                     float size, float iconSize)
    {
        int width = icon.getWidth();
        int height = icon.getHeight();
        float halfSize;
        float halfWidth;

        if (width != height)
        {
            float scale = 1.0f * iconSize / Math.max(width, height);
            halfSize = height * scale / 2.0f;
            halfWidth = width * scale / 2.0f;
        }
        else
        {
            halfSize = iconSize / 2.0f;
            halfWidth = iconSize / 2.0f;
        }

        bounds.set(x - halfWidth, y - halfSize, x + halfWidth, y + halfSize);
        MenuDrawables.drawBitmapInRect(canvas, icon, bounds, null);

        if (label != null)
        {
            // The top of the label is placed at the bitmap's bottom edge.
            drawLabel(canvas, x, y + halfSize, label, size);
        }
    }

    /**
     * Draws the halo, the filled circle, an optional black ring and an optional label below. It
     * takes no lock of its own; the public callers drawCircleMarker and drawPoint wrap it in
     * strokePaint's monitor.
     */
    void drawHaloMarker(@NonNull Canvas canvas, float x, float y, @Nullable String label, float size,
                                boolean needOutline, boolean needHalo,
                                @ColorInt int color, float radius)
    {
        strokePaint.setStyle(Paint.Style.FILL);
        // Three white circles at alpha 64 overlap: the band from 1.61 to 1.85 × radius gets one
        // layer, 1.34 to 1.61 gets two, and the area inside 1.34 gets three, so the halo grows
        // denser toward the marker.
        if (needHalo)
        {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setAlpha(64);
            canvas.drawCircle(x, y, 1.85f * radius, strokePaint);
            canvas.drawCircle(x, y, 1.61f * radius, strokePaint);
            canvas.drawCircle(x, y, 1.34f * radius, strokePaint);
        }

        // setColor resets the alpha to the color's own, undoing the 64 used for the halo.
        strokePaint.setColor(color);
        canvas.drawCircle(x, y, radius, strokePaint);

        if (needOutline)
        {
            strokePaint.setStyle(Paint.Style.STROKE);
            // The ring is a fifth of the radius wide and centered on the circle's edge.
            strokePaint.setStrokeWidth(0.2f * radius);
            strokePaint.setColor(Color.BLACK);
            canvas.drawCircle(x, y, radius, strokePaint);
        }

        if (label != null)
        {
            // The top of the label sits 1.22 × radius below the center, just past the outline.
            drawLabel(canvas, x, y + 1.22f * radius, label, size);
        }
    }

    /**
     * Skips empty labels and any anchor outside a band one canvas width beyond each edge. With a
     * width of 1080, both x and y must lie strictly between −1080 and 2160, because the width is
     * used for the vertical test too.
     */
    private void drawTextInView(@NonNull Canvas canvas, float x, float y, @NonNull String label, float textSize, @ColorInt int color)
    {
        if (!StringUtils.isEmpty(label))
        {
            int screenWidth = canvas.getWidth();
            if (x > -screenWidth && x < screenWidth * 2 && y > -screenWidth && y < screenWidth * 2)
            {
                synchronized (textPaint)
                {
                    drawOutlinedText(canvas, x, y, label, textSize, color);
                }
            }
        }
    }

    /**
     * Draws the text twice at the same spot: a white fill-and-stroke pass as a halo, then a fill
     * in the given color; callers hold textPaint's lock.
     */
    private void drawOutlinedText(@NonNull Canvas canvas, float x, float y, @NonNull String text, float textSize, @ColorInt int color)
    {
        textPaint.setTextSize(textSize);
        // Ascent is negative, so drawing at y − ascent puts the top of the text at y rather than
        // its baseline.
        float verticalOffset = textPaint.ascent();

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(textShadowSizeRatio * textSize);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(text, x, y - verticalOffset, textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(color);
        canvas.drawText(text, x, y - verticalOffset, textPaint);
    }

    /**
     * Projects every point of the track into the sink as one continuous run, with no screen
     * culling; returns whether any step reached the threshold, or true when onlySuccess is set.
     */
    private boolean buildPathSegments(@NonNull MapProjection projection, @NonNull Track2 path, @NonNull PathListener pathBuilder, boolean onlySuccess)
    {
        int points = path.size();
        float lineThreshold = precisionThresholdDp * projection.getScale();

        DoublePoint previousProjection = new DoublePoint();
        DoublePoint currentProjection = new DoublePoint();

        GeoPoint previous = path.getFirst();
        projection.projectTo(path.getFirst(), previousProjection);
        boolean needUpdate = false;
        int wrappingMode;

        pathBuilder.onSegmentStart(path);
        // The first point always starts the run, with a distance of 0.
        pathBuilder.addPointWithDistance(path, 0, previousProjection.getX(), previousProjection.getY(), 0);

        for (int i = 1; i < points; i++)
        {
            GeoPoint current = path.pointAt(i);
            
            // Unwrap a jump across the antimeridian
            wrappingMode = 0;
            // A step from east of 90° to west of −90° is taken as crossing 180°. The current point
            // is copied and shifted by 360, so 179 followed by −179 is drawn toward 181 instead of
            // across the whole map; the track's own points stay unchanged.
            if (previous.getLongitude() > 90.0 && current.getLongitude() < -90.0)
            {
                current = current.copyPoint();
                current.setLatLon(current.getLongitude() + 360.0, current.getLatitude());
                wrappingMode = 1;
            }
            else if (previous.getLongitude() < -90.0 && current.getLongitude() > 90.0)
            {
                current = current.copyPoint();
                current.setLatLon(current.getLongitude() - 360.0, current.getLatitude());
                wrappingMode = -1;
            }

            projection.projectTo(current, currentProjection);
            double pixelDistance = previousProjection.distanceTo(currentProjection);

            // Points closer than the threshold are skipped, except the last one
            if (pixelDistance >= lineThreshold || i == path.size() - 1)
            {
                if (pixelDistance >= lineThreshold)
                {
                    needUpdate = true;
                }

                // The last point is always added so the line reaches the end of the track, but
                // only a step that met the threshold counts toward the return value.
                pathBuilder.addPoint(path, i, currentProjection.getX(), currentProjection.getY());

                // After a wrap, the line restarts on the other side: the real current point is
                // reprojected and the previous point is shifted the opposite way, 179 becoming
                // −181, so the crossing segment is drawn once beyond each edge.
                if (wrappingMode != 0)
                {
                    current = path.pointAt(i);
                    projection.projectTo(current, currentProjection);

                    GeoPoint wrapped = previous.copyPoint();
                    if (wrappingMode == 1)
                    {
                        wrapped.setLatLon(wrapped.getLongitude() - 360.0, wrapped.getLatitude());
                    }
                    else
                    {
                        wrapped.setLatLon(wrapped.getLongitude() + 360.0, wrapped.getLatitude());
                    }

                    projection.projectTo(wrapped, previousProjection);

                    pathBuilder.addPointWithDistance(path, i, previousProjection.getX(), previousProjection.getY(), 0);
                    pathBuilder.addPoint(path, i, currentProjection.getX(), currentProjection.getY());
                }

                // Distances are always measured from the last kept projection, so a run of small
                // steps still produces a point once their sum crosses the threshold.
                previousProjection.copyFrom(currentProjection);
            }
            else
            {
                // A skipped point is replaced by the last kept one, so the next wrap test also
                // compares against that kept point.
                current = previous;
            }

            previous = current;
        }

        return needUpdate || onlySuccess;
    }

    /**
     * Works like buildPathSegments, but adds only segments within viewportSpace pixels of the
     * screen bounds and starts a new run after each hidden stretch. When the sink is a
     * PlainPathListener, each run also receives its starting distance along the kept line.
     */
    private boolean buildPathSegmentsWithDistance(@NonNull MapProjection projection, @NonNull Track2 path, @NonNull PathListener pathBuilder, boolean onlySuccess, double viewportSpace)
    {
        int points = path.size();
        float lineThreshold = precisionThresholdDp * projection.getScale();
        boolean needDistances = pathBuilder instanceof PlainPathListener;

        DoublePoint previousProjection = new DoublePoint();
        DoublePoint currentProjection = new DoublePoint();
        DoublePoint segmentStartProjection = new DoublePoint();

        GeoPoint previous = path.getFirst();
        projection.projectTo(previous, previousProjection);
        IntRect visible = projection.getScreenBounds();

        boolean needUpdate = false;
        segmentStartProjection.copyFrom(previousProjection);
        // Running length in pixels of the kept line; it stays 0 for sinks that are not a
        // PlainPathListener.
        float distance = 0.0f;
        boolean inSegment = false;
        int wrappingMode;

        pathBuilder.onSegmentStart(path);

        for (int i = 1; i < points; i++)
        {
            GeoPoint current = path.pointAt(i);

            // Unwrap a jump across the antimeridian
            wrappingMode = 0;
            if (previous.getLongitude() > 90.0 && current.getLongitude() < -90.0)
            {
                current = current.copyPoint();
                current.setLatLon(current.getLongitude() + 360.0, current.getLatitude());
                wrappingMode = 1;
            }
            else if (previous.getLongitude() < -90.0 && current.getLongitude() > 90.0)
            {
                current = current.copyPoint();
                current.setLatLon(current.getLongitude() - 360.0, current.getLatitude());
                wrappingMode = -1;
            }

            projection.projectTo(current, currentProjection);
            double pixelDistance = previousProjection.distanceTo(currentProjection);

            // Points closer than the threshold are skipped, except the last one
            if (pixelDistance >= lineThreshold || i == path.size() - 1)
            {
                if (pixelDistance >= lineThreshold)
                {
                    needUpdate = true;
                }

                if (isSegmentVisible(visible, previousProjection, currentProjection, viewportSpace))
                {
                    // A run opens with the previous point and the distance reached so far, such as
                    // 250 px after kept steps of 100 and 150; later visible segments only append.
                    if (!inSegment)
                    {
                        pathBuilder.addPointWithDistance(path, i - 1, previousProjection.getX(), previousProjection.getY(), distance);
                    }
                    pathBuilder.addPoint(path, i, currentProjection.getX(), currentProjection.getY());

                    segmentStartProjection.copyFrom(currentProjection);
                    inSegment = true;
                }
                else
                {
                    // A hidden segment ends the run, so the next visible one starts a fresh piece
                    // instead of drawing a line across the gap.
                    inSegment = false;
                }

                // Hidden segments still add to the distance, so the distance handed to a later run
                // matches its position along the whole line.
                if (needDistances)
                {
                    distance += (float) Math.hypot(currentProjection.x - previousProjection.x, currentProjection.y - previousProjection.y);
                }

                if (wrappingMode != 0)
                {
                    current = path.pointAt(i);
                    projection.projectTo(current, currentProjection);

                    GeoPoint wrapped = previous.copyPoint();
                    if (wrappingMode == 1)
                    {
                        wrapped.setLatLon(wrapped.getLongitude() - 360.0, wrapped.getLatitude());
                    }
                    else
                    {
                        wrapped.setLatLon(wrapped.getLongitude() + 360.0, wrapped.getLatitude());
                    }

                    projection.projectTo(wrapped, previousProjection);

                    // After a wrap, a new run starts at the shifted previous point with the
                    // current distance, whether or not the segment was visible.
                    pathBuilder.addPointWithDistance(path, i, previousProjection.getX(), previousProjection.getY(), distance);
                    pathBuilder.addPoint(path, i, currentProjection.getX(), currentProjection.getY());
                }

                previousProjection.copyFrom(currentProjection);
            }
            else
            {
                current = previous;
            }

            previous = current;
        }

        return needUpdate || onlySuccess;
    }

    /**
     * Rejects a segment only when both ends lie past the same edge by more than delta; with a
     * right edge of 1080 and delta 20, x values of 1100.5 and 1200 reject it. With a non-negative
     * delta, a segment that cuts past a corner can still pass, but one with an end on screen is
     * never rejected.
     */
    protected boolean isSegmentVisible(@NonNull IntRect bounds, @NonNull DoublePoint start, @NonNull DoublePoint end,
                                          double delta)
    {
        if (start.x > bounds.right + delta && end.x > bounds.right + delta)
        {
            return false;
        }
        else if (start.x < bounds.left - delta && end.x < bounds.left - delta)
        {
            return false;
        }
        else if (start.y > bounds.bottom + delta && end.y > bounds.bottom + delta)
        {
            return false;
        }
        else if (start.y < bounds.top - delta && end.y < bounds.top - delta)
        {
            return false;
        }
        return true;
    }

}
