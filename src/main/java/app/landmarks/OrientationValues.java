package app.landmarks;

/**
 * One orientation reading as OrientationProvider computes it: the azimuth with and without the
 * declination, and the pitch and roll, all in degrees.
 */
public class OrientationValues
{
    public float azimuth;
    public float magneticAzimuth;
    public float pitch;
    public float roll;

    public float getAzimuth(boolean magnetic)
    {
        return magnetic ? magneticAzimuth : azimuth;
    }
}
