package app.landmarks;

/**
 * An interface with a dispose method
 */
public interface Disposable
{
  /**
   * Disposer.disposeQuietly calls dispose only on non-null instances.
   */
  void dispose();
}
