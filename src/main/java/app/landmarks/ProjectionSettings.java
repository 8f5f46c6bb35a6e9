/*
 * Projection settings kept in a PrefStore of string and double values, plus a scale divisor and an
 * angle factor held outside the store. Angle getters convert stored numbers with radiansPerDegree.
 * write and read handle the store, then scale, then radiansPerDegree, and both must keep that
 * order.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProjectionSettings {

    private double scale = 1;

    /**
     * Factor that turns a stored value into radians. The default π/180 treats stored values as
     * degrees, while a value of 1 treats them as radians.
     */
    private double radiansPerDegree = Math.PI / 180.0;


    private final PrefStore store;

    private ProjectionSettings(PrefStore store) {
        this.store = store;
    }

    /**
     * The returned settings use a new PrefStore built from the given one, not the passed instance.
     */
    public static ProjectionSettings wrap(PrefStore store) {
        return new ProjectionSettings(new PrefStore(store));
    }

    public static ProjectionSettings createDefault() {
        return new ProjectionSettings(new PrefStore());
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setRadiansPerDegree(double unitValue) {
        this.radiansPerDegree = unitValue;
    }

    public void setEastLabel(char label) {
        // The single character is stored as a one-character string under label_east.
        store.putString("label_east", Character.toString(label));
    }

    public String getEastLabel() {
        return store.getString("label_east");
    }

    public void setNorthLabel(char label) {
        store.putString("label_north", Character.toString(label));
    }

    public String getNorthLabel() {
        return store.getString("label_north");
    }

    public boolean hasValue(String key) {
        return store.hasKey(key);
    }

    public double getValue(String key, double defaultValue) {
        return store.getDouble(key, defaultValue);
    }

    public void setValue(String key, double value) {
        store.putDouble(key, value);
    }

    public double getValueRadians(String key, double defaultValue) {
        // With the default factor, a stored 90 returns π/2.
        return getValue(key, defaultValue) * radiansPerDegree;
    }

    public double getValueDegrees(String key, double defaultValue) {
        // Degrees come from multiplying by radiansPerDegree and then by 180/π. With the default
        // factor the stored number returns unchanged, and with a factor of 1 a stored 1 gives
        // about 57.2958.
        return getValue(key, defaultValue) * radiansPerDegree * (180.0 / Math.PI);
    }

    public double unscale(double value) {
        // A scale of 2 turns 10 into 5; a scale of 0 gives infinity or NaN.
        return value / scale;
    }


    public void write(DataOutputStream dest) throws IOException {
        PrefStore.write(dest, store);
        dest.writeDouble(scale);
        dest.writeDouble(radiansPerDegree);
    }

    public static ProjectionSettings read(DataInputStream stream) throws IOException {
        // Starting from defaults means the scale and factor are overwritten by the values read
        // from the stream.
        ProjectionSettings result = createDefault();
        PrefStore.read(stream, result.store);
        result.setScale(stream.readDouble());
        result.setRadiansPerDegree(stream.readDouble());
        return result;
    }

}
