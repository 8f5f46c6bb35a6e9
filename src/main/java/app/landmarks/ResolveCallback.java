/*
 * Delivers a URL resolve outcome as a SafeTask. It reads the first slot of the arrays that
 * ResolveTask fills and calls onResolved when a URL is present, otherwise onError with the stored
 * error.
 */
package app.landmarks;

class ResolveCallback extends SafeTask
{
  final ShortenedUrlResolver resolver;
  private final String[] results;
  private final ResolveListener listener;
  private final Throwable[] errors;

  ResolveCallback(ShortenedUrlResolver resolver, Object host,
    String[] results, ResolveListener listener, Throwable[] errors)
  {
    super(host);
    this.resolver = resolver;
    this.results = results;
    this.listener = listener;
    this.errors = errors;
  }

  @Override
  public void runTask()
  {
    if(this.results[0] != null)
      listener.onResolved(this.results[0]);
    else
      listener.onError(this.errors[0]);
  }
}
