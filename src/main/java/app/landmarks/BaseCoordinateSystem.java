package app.landmarks;

/**
 * Describes a base class or abstract coordinate reference system
 */
public abstract class BaseCoordinateSystem implements CoordinateSystem
{
    @Override
    public String toString()
    {
        // The name is also the string form of the system.
        return getName();
    }
}
