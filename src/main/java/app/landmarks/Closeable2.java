package app.landmarks;

/**
 * Implemented by those who have a close method and don't want to handle exceptions
 */
public interface Closeable2
{
  /**
   * close declares no checked exceptions, so Releaser.closeQuietly calls it without a try.
   */
  public void close();
}
