package app.landmarks;

/**
 * The contract the provider polls: start at a rate, stop, and readValues, which can return null
 * until a reading is ready.
 */
public interface OrientationSensor
{
    public String getName();
    public void start(int rate);
    public void stop();
    float[] readValues();
}
