package app.landmarks;

/**
 * An interface with a release method
 */
public interface Releasable
{
  /**
   * Disposer.releaseQuietly calls release only on non-null instances.
   */
  void release();
}
