package app.landmarks;

/**
 * Receives the resolved URL or an error.
 */
public interface ResolveListener
{
  /**
   * Receives the last redirect target that was reached.
   */
  void onResolved(String resolvedUrl);
  /**
   * Receives the exception from the failing request.
   */
  void onError(Throwable ex);
}
