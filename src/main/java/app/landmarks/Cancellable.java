package app.landmarks;

/**
 * An interface with a cancel method
 */
public interface Cancellable
{
  /**
   * Releaser.cancelQuietly calls cancel only on non-null instances.
   */
  void cancel();
}
