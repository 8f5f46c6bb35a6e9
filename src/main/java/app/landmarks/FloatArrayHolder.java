/*
 * Copies a list of boxed floats into a primitive array of the same length and order. getValues
 * returns that stored array itself.
 */
package app.landmarks;

import java.util.ArrayList;

public class FloatArrayHolder {
    private final float[] values;

    public FloatArrayHolder(ArrayList<Float> values) {
        this.values = new float[values.size()];
        int index = 0;
        for (Float value : values) {
            this.values[index] = value.floatValue();
            index++;
        }
    }

    public float[] getValues() {
        return this.values;
    }
}
