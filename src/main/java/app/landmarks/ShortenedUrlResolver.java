/*
 * Reads redirect Location headers one at a time without following them. resolveAsync wires a
 * ResolveTask and a ResolveCallback to shared one-slot arrays and runs them through a
 * ProgressDialog, so the outcome reaches the listener from the callback.
 */
package app.landmarks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves shortened (redirected) URLs.
 */
public class ShortenedUrlResolver
{

  /**
   * Resolves a shortened URL.
   */
  public void resolveAsync(ContextDispatcher dispatcher, final String url, final ResolveListener listener)
  {
    // The one-element arrays let the worker task store values that the callback reads later.
    final String[] result = new String[1];
    final Throwable[] error = new Throwable[1];

    ProgressAction resolve = new ResolveTask(this, result, url, error);
    SafeTask result2 = new ResolveCallback(this, this, result, listener, error);

    new ProgressDialog(dispatcher, url, "ShortenedUrlResolver").runAction(resolve, result2);
  }

  final String fetchRedirectLocation(final String url)
    throws IOException
  {
    HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
    conn.setDoInput(true);
    conn.setConnectTimeout(10000);
    conn.setReadTimeout(10000);
    // Redirects are not followed, so this response's own Location header can be read.
    conn.setInstanceFollowRedirects(false);
    conn.addRequestProperty("User-agent", UserAgentBuilder.buildUserAgent());
    conn.addRequestProperty("Accept", "*/*");
    conn.connect();

    String shortUrl = conn.getHeaderField("Location");
    conn.disconnect();

    // Only a Location beginning with "http" is returned; otherwise an IOException is thrown.
    if(StringUtils.startsWithIgnoreCase(shortUrl, "http"))
    {
      return shortUrl;
    }
    throw new IOException("Did not receive the location from server!");
  }
}
