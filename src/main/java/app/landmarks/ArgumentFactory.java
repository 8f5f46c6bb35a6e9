package app.landmarks;

/**
 * Describes a generic class that can construct an object given a list of arguments
 */
public interface ArgumentFactory
{
    /**
     * @param arguments the arguments describing the object
     * @return the resulting object
     */
    Object create(String... arguments);
}
