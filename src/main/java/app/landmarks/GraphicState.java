/*
 * Holds the geometry, numeric lists, matrix and shader for one keyed drawing element, which
 * CanvasStateStack registers under its key. Floats and ints are collected one at a time and copied
 * into new primitive arrays on each get call.
 */
package app.landmarks;

import android.graphics.Matrix;
import android.graphics.Shader;

import java.util.ArrayList;

public class GraphicState {
    private ArrayList  floatValues = new ArrayList();
    public float       centerX;
    public float       centerY;
    private ArrayList  intValues   = new ArrayList();
    public final String  key;
    public Matrix matrix = null;
    public final boolean reusable;
    public float       radius;
    public Shader shader = null;
    public String  tag    = null;
    public float       x1;
    public float       x2;
    public float       y1;
    public float       y2;

    public GraphicState(String key, boolean reusable) {
        this.key = key;
        this.reusable = reusable;
    }

    public void addFloat(float value) {
        this.floatValues.add(Float.valueOf(value));
    }

    public float[] getFloats() {
        float[] values = new float[this.floatValues.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Float) this.floatValues.get(i)).floatValue();
        }
        return values;
    }

    public void addInt(int value) {
        this.intValues.add(Integer.valueOf(value));
    }

    public int[] getInts() {
        int[] values = new int[this.intValues.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Integer) this.intValues.get(i)).intValue();
        }
        return values;
    }

    /**
     * copyFrom takes over the other state's value lists and matrix, but leaves the coordinates,
     * radius, shader and tag unchanged.
     */
    public void copyFrom(GraphicState other) {
        // The lists are shared, not copied, so a later addFloat or addInt on either state shows up
        // in both.
        this.floatValues = other.floatValues;
        this.intValues = other.intValues;
        if (this.matrix != null) {
            if (other.matrix != null) {
                // The combined matrix is other's matrix with this one pre-concatenated, so this
                // matrix acts on points first. If only other's matrix is set, that reference is
                // taken. If only this one is set, it is kept.
                Matrix combo = new Matrix(other.matrix);
                combo.preConcat(this.matrix);
                this.matrix = combo;
                return;
            }
            return;
        }
        this.matrix = other.matrix;
    }
}
