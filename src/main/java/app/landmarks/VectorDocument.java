/*
 * Turns SVG elements, reported one at a time, into Android drawing calls recorded in a Picture.
 * writeElement pushes a paint State copied from the enclosing element, starts recording at the
 * first svg element, saves the canvas and applies any transform, then builds a Path for a shape
 * tag and fills and strokes it. startTag pops that State and restores the canvas if it was saved,
 * so each opening report needs exactly one matching closing report. getPicture ends the recording.
 * parseTransform, parsePath and parseNumbers all read attribute text through the NumberReader
 * tokenizer.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Records an SVG document into a Picture while XmlParser reads it. Elements are reported open
 * through writeElement and closed through startTag; groups and the root pass their transform and
 * their fill and stroke on to the shapes inside them. Supported shapes: path, rect, circle,
 * ellipse, line, polyline and polygon.
 */
public class VectorDocument implements TagWriter {

    private final String name;
    /**
     * picture is created once, at the first svg element; canvas is non-null only while recording,
     * which is how writeElement skips elements outside the root and how getPicture knows recording
     * has ended.
     */
    private Picture picture = null;
    private Canvas canvas = null;
    private int fromColor = 0;
    private int toColor = 0;
    /**
     * Recolouring applies only after setTargetSize, and fromColor must match the full ARGB value,
     * alpha included.
     */
    private boolean recolor = false;
    /** One paint state per open element; the top is the innermost. */
    private final ArrayList<State> states = new ArrayList<State>();

    /**
     * Paint settings an element inherits: opaque black fill, no stroke, width 1 and full opacity
     * by default; a null fill or stroke means none.
     */
    private static class State {
        Integer fill = 0xff000000;
        Integer stroke = null;
        float strokeWidth = 1f;
        float opacity = 1f;
        /**
         * Set when this element saved the canvas for its transform, so startTag restores once for
         * each save.
         */
        boolean saved = false;

        /**
         * saved stays false in the copy, so a child never restores a save made by its parent.
         */
        State copy() {
            State s = new State();
            s.fill = fill;
            s.stroke = stroke;
            s.strokeWidth = strokeWidth;
            s.opacity = opacity;
            return s;
        }
    }

    public VectorDocument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The icon loader passes the colour drawn as is (opaque black) and the icon's own colour:
     * every fill or stroke of the first colour is drawn in the second.
     */
    public void setTargetSize(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.recolor = true;
    }

    /** The recorded drawing, or null when the input held no svg element. */
    public Picture getPicture() {
        // Ends recording on the first call only; later calls return the same Picture.
        if (canvas != null) {
            picture.endRecording();
            canvas = null;
        }
        return picture;
    }

    /** Numbers separated by blanks or commas, such as "0,0 10,5 -3e1,.5". */
    public static FloatArrayHolder parseNumbers(String text) {
        ArrayList<Float> values = new ArrayList<Float>();
        NumberReader reader = new NumberReader(text);
        while (reader.hasNumber())
            values.add(reader.next());
        return new FloatArrayHolder(values);
    }

    @Override
    public void writeElement(String tag, AttributeSet2 attributes) {
        StyleResolver element = new StyleResolver(this, attributes);
        // The state is pushed before any check so that every element, drawn or not, has one entry
        // for startTag to pop.
        State state = states.isEmpty() ? new State() : states.get(states.size() - 1).copy();
        states.add(state);
        // Only the first svg element starts recording; a nested svg is then handled like a group.
        if (tag.equals("svg") && picture == null) {
            beginPicture(element);
        }
        // Elements before the svg root are tracked but not drawn.
        if (canvas == null) {
            return;
        }
        // Style changes go into this element's own copy, so they reach its children but not its
        // siblings.
        applyStyle(element.getStyleMap(), state);
        String transform = element.getString("transform");
        if (transform != null) {
            // Saving before concat lets startTag undo the transform when the element closes; until
            // then it also covers every child.
            canvas.save();
            state.saved = true;
            canvas.concat(parseTransform(transform));
        }
        Path path = null;
        if (tag.equals("path")) {
            String d = element.getString("d");
            path = d != null ? parsePath(d) : null;
        } else if (tag.equals("rect")) {
            path = new Path();
            // A missing ry takes rx and a missing rx takes ry, so rx="4" alone gives rounded
            // corners of 4 by 4.
            float ry = element.getString("ry") != null ? element.getDimension("ry") : element.getDimension("rx");
            float rx = element.getString("rx") != null ? element.getDimension("rx") : ry;
            RectF r = new RectF(element.getDimension("x"), element.getDimension("y"),
                    element.getDimension("x") + element.getDimension("width"), element.getDimension("y") + element.getDimension("height"));
            path.addRoundRect(r, rx, ry, Path.Direction.CW);
        } else if (tag.equals("circle")) {
            path = new Path();
            path.addCircle(element.getDimension("cx"), element.getDimension("cy"), element.getDimension("r"), Path.Direction.CW);
        } else if (tag.equals("ellipse")) {
            path = new Path();
            float cx = element.getDimension("cx"), cy = element.getDimension("cy");
            float rx = element.getDimension("rx"), ry = element.getDimension("ry");
            path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
        } else if (tag.equals("line")) {
            path = new Path();
            path.moveTo(element.getDimension("x1"), element.getDimension("y1"));
            path.lineTo(element.getDimension("x2"), element.getDimension("y2"));
        } else if (tag.equals("polyline") || tag.equals("polygon")) {
            FloatArrayHolder points = element.getPoints("points");
            if (points != null && points.getValues().length >= 2) {
                float[] p = points.getValues();
                path = new Path();
                path.moveTo(p[0], p[1]);
                // Values are taken as x,y pairs; an odd trailing value is ignored by the i + 1 <
                // p.length test.
                for (int i = 2; i + 1 < p.length; i += 2)
                    path.lineTo(p[i], p[i + 1]);
                if (tag.equals("polygon"))
                    path.close();
            }
        }
        if (path != null) {
            // Lines and polylines are open shapes, so they are only stroked; every other shape is
            // filled and stroked.
            drawPath(path, state, !tag.equals("line") && !tag.equals("polyline"));
        }
    }

    @Override
    public void startTag(String tag) {
        // A close with an empty stack is ignored.
        if (!states.isEmpty()) {
            State state = states.remove(states.size() - 1);
            if (state.saved && canvas != null)
                canvas.restore();
        }
    }

    @Override
    public void writeAttribute(String tag, String text) {
        // element text (titles, descriptions) is not drawn
    }

    private void beginPicture(StyleResolver svg) {
        // a size in percent means the view box size
        float width = isPercent(svg.getString("width")) ? 0f : svg.getDimension("width");
        float height = isPercent(svg.getString("height")) ? 0f : svg.getDimension("height");
        FloatArrayHolder box = svg.getPoints("viewbox");
        float[] view = box != null && box.getValues().length == 4 ? box.getValues() : null;
        // A zero or percentage size falls back to the view box size, or to 24 without one: width
        // 100% with viewBox 0 0 48 32 records a 48 by 32 picture.
        if (width <= 0f) width = view != null ? view[2] : 24f;
        if (height <= 0f) height = view != null ? view[3] : 24f;
        picture = new Picture();
        canvas = picture.beginRecording(Math.round(width), Math.round(height));
        // Scaling then translating maps the view box onto the picture: viewBox 10 10 20 20 at
        // width 40 gives scale 2 and shift -10, so (10,10) lands at (0,0) and (30,30) at (40,40).
        if (view != null && view[2] > 0f && view[3] > 0f) {
            canvas.scale(width / view[2], height / view[3]);
            canvas.translate(-view[0], -view[1]);
        }
    }

    private static boolean isPercent(String value) {
        return value != null && value.endsWith("%");
    }

    private void applyStyle(StyleMap style, State state) {
        String fill = style.getString("fill");
        // fill="none" clears the fill; an absent attribute keeps the inherited one.
        if (fill != null)
            state.fill = fill.equals("none") ? null : style.getColorOrNull("fill");
        String stroke = style.getString("stroke");
        if (stroke != null)
            state.stroke = stroke.equals("none") ? null : style.getColorOrNull("stroke");
        state.strokeWidth = style.getFloat("stroke-width", state.strokeWidth);
        // Opacity multiplies down the tree: a group at 0.5 holding a shape at 0.5 draws at 0.25.
        state.opacity = state.opacity * style.getClampedFloat("opacity", 1f);
    }

    private void drawPath(Path path, State state, boolean fillable) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fill is drawn before the stroke so the stroke lies on top; one Paint serves both
        // passes.
        if (fillable && state.fill != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorOf(state.fill, state.opacity));
            canvas.drawPath(path, paint);
        }
        if (state.stroke != null && state.strokeWidth > 0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(state.strokeWidth);
            paint.setColor(colorOf(state.stroke, state.opacity));
            canvas.drawPath(path, paint);
        }
    }

    private int colorOf(int color, float opacity) {
        // Recolouring swaps the colour first; the opacity then scales its alpha.
        if (recolor && color == fromColor)
            color = toColor;
        // Opaque black 0xff000000 at opacity 0.5 gives alpha round(127.5) = 128, so 0x80000000.
        int alpha = Math.round(((color >>> 24) & 0xff) * opacity);
        return (alpha << 24) | (color & 0xffffff);
    }

    /** translate, scale, rotate and matrix, applied left to right. */
    static Matrix parseTransform(String text) {
        Matrix result = new Matrix();
        int start = 0;
        while (true) {
            int open = text.indexOf('(', start);
            // Each pass reads one name(args) group; the loop stops when no further parenthesised
            // group follows.
            int close = text.indexOf(')', open + 1);
            if (open < 0 || close < 0)
                break;
            // Commas between transforms are stripped from the name, so "translate(1,2), scale(3)"
            // still yields "scale".
            String op = text.substring(start, open).replace(",", " ").trim();
            float[] v = parseNumbers(text.substring(open + 1, close)).getValues();
            Matrix m = new Matrix();
            // An unknown name or a wrong argument count leaves m as the identity, so that group
            // has no effect.
            if (op.equals("translate") && v.length >= 1)
                m.setTranslate(v[0], v.length > 1 ? v[1] : 0f);
            else if (op.equals("scale") && v.length >= 1)
                m.setScale(v[0], v.length > 1 ? v[1] : v[0]);
            else if (op.equals("rotate") && v.length >= 1)
                m.setRotate(v[0], v.length > 2 ? v[1] : 0f, v.length > 2 ? v[2] : 0f);
            else if (op.equals("matrix") && v.length == 6)
                m.setValues(new float[] {v[0], v[2], v[4], v[1], v[3], v[5], 0f, 0f, 1f});
            // preConcat keeps SVG order: in "translate(10) scale(2)" a point is scaled first and
            // then moved, so (1,0) becomes (12,0).
            result.preConcat(m);
            start = close + 1;
        }
        return result;
    }

    /** Path data: M L H V C S Q T Z in absolute and relative form; arcs are drawn as lines. */
    static Path parsePath(String d) {
        Path path = new Path();
        NumberReader in = new NumberReader(d);
        // cmd starts as M so that path data opening with numbers is read as a move.
        char cmd = 'M';
        float x = 0f, y = 0f, startX = 0f, startY = 0f, ctrlX = 0f, ctrlY = 0f;
        while (true) {
            char next = in.command();
            // Without a new letter the previous command repeats for the next numbers; the loop
            // ends when no number follows, and also after Z, which reads no numbers and would
            // otherwise repeat forever.
            if (next != 0)
                cmd = next;
            else if (!in.hasNumber() || Character.toUpperCase(cmd) == 'Z')
                break;
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0f, oy = rel ? y : 0f;
            switch (Character.toUpperCase(cmd)) {
                case 'Z':
                    path.close();
                    x = startX; y = startY;
                    break;
                case 'M':
                    x = ox + in.next(); y = oy + in.next();
                    path.moveTo(x, y);
                    startX = x; startY = y;
                    // further pairs after a move are lines
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + in.next(); y = oy + in.next();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + in.next();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + in.next();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + in.next(), y1 = oy + in.next();
                    ctrlX = ox + in.next(); ctrlY = oy + in.next();
                    x = ox + in.next(); y = oy + in.next();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    // continue skips the reset at the end of the loop, so the second control point
                    // stays for a following S or T to reflect.
                    continue;
                }
                case 'S': {
                    // The first control point mirrors the previous one through the current point:
                    // after a C ending at (10,0) with control (8,0), S starts with (12,0); after a
                    // non-curve command it is the current point itself.
                    float x1 = 2 * x - ctrlX, y1 = 2 * y - ctrlY;
                    ctrlX = ox + in.next(); ctrlY = oy + in.next();
                    x = ox + in.next(); y = oy + in.next();
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    continue;
                }
                case 'Q':
                    ctrlX = ox + in.next(); ctrlY = oy + in.next();
                    x = ox + in.next(); y = oy + in.next();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    continue;
                case 'T':
                    ctrlX = 2 * x - ctrlX; ctrlY = 2 * y - ctrlY;
                    x = ox + in.next(); y = oy + in.next();
                    path.quadTo(ctrlX, ctrlY, x, y);
                    continue;
                case 'A':
                    // The five arc parameters (radii, rotation and both flags) are read and
                    // dropped; only the end point is used, joined by a straight line.
                    for (int i = 0; i < 5; i++)
                        in.next();
                    x = ox + in.next(); y = oy + in.next();
                    path.lineTo(x, y);
                    break;
                default:
                    // An unrecognised command letter ends parsing and returns the path built so
                    // far.
                    return path;
            }
            ctrlX = x; ctrlY = y;
        }
        return path;
    }

    /** Reads numbers and single-letter commands from SVG number lists and path data. */
    private static class NumberReader {
        private final String text;
        private int pos = 0;

        NumberReader(String text) {
            this.text = text;
        }

        private void skip() {
            while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ','))
                pos++;
        }

        /** The command letter at the current position (consumed), or 0. */
        char command() {
            skip();
            // e and E are never commands because they mark a number's exponent.
            if (pos < text.length() && Character.isLetter(text.charAt(pos)) && text.charAt(pos) != 'e' && text.charAt(pos) != 'E')
                return text.charAt(pos++);
            return 0;
        }

        boolean hasNumber() {
            skip();
            if (pos >= text.length())
                return false;
            char c = text.charAt(pos);
            return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
        }

        float next() {
            skip();
            int start = pos;
            // Reads an optional sign, digits with at most one dot, and an exponent with its own
            // sign: "-3e1" gives -30, and "1.5.5" gives 1.5 then .5.
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+'))
                pos++;
            boolean dot = false;
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else if ((c == 'e' || c == 'E') && pos > start) {
                    pos++;
                    if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+'))
                        pos++;
                } else {
                    break;
                }
            }
            // When no characters were taken, as for a path ending "L 10" before its y value, a
            // NumberFormatException is thrown.
            if (pos == start)
                throw new NumberFormatException("No number at " + start + " in '" + text + "'");
            return NumberUtil.parseFloat(text.substring(start, pos));
        }
    }
}
