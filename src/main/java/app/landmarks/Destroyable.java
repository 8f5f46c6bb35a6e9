package app.landmarks;

/**
 * An interface with a destroy method
 */
public interface Destroyable
{
  /**
   * Something with a destroy method that declares no checked exceptions.
   */
  void destroy();
}
