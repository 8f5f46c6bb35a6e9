/*
 * Follows up to three redirect Location headers, writing the final URL to results[0] or a thrown
 * error to errors[0]. Another hop is taken only while the URL contains "shorturl=1" past its first
 * character.
 */
package app.landmarks;

class ResolveTask implements ProgressAction
{
  final ShortenedUrlResolver resolver;
  private final String url;
  private final String[] results;
  private final Throwable[] errors;

  ResolveTask(ShortenedUrlResolver resolver, String[] results, String url, Throwable[] errors)
  {
    this.resolver = resolver;
    this.results = results;
    this.url = url;
    this.errors = errors;
  }

  @Override
  public void execute(ProgressDialog dialog)
  {
    try
    {
      this.results[0] = resolver.fetchRedirectLocation(url);
      // If a later hop throws, results[0] keeps the previous hop's URL while errors[0] is also
      // set.
      if(this.results[0] != null && this.results[0].indexOf("shorturl=1") > 0)
        this.results[0] = resolver.fetchRedirectLocation(this.results[0]);
      if(this.results[0] != null && this.results[0].indexOf("shorturl=1") > 0)
        this.results[0] = resolver.fetchRedirectLocation(this.results[0]);
    }
    catch(Throwable ex)
    {
      this.errors[0] = ex;
    }
  }
}
