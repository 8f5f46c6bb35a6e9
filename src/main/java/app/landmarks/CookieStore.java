/*
 * Keeps one cookie string per lowercased host in a static map shared by all callers; addCookie and
 * getCookie both key by extractHost, so a newer cookie for a host replaces the older one.
 */
package app.landmarks;

import java.util.HashMap;

public class CookieStore
{
	private static HashMap cookies = new HashMap();

	public static void addCookie(String host, String cookie)
	{
		// Strings lacking a ';' after a non-empty first part are logged and dropped.
		int j = cookie.indexOf(';');

		if (j > 0)
		{
			final String value = cookie.substring(0, j);

			String url = extractHost(StringUtils.lowerCase(host));
			if (url != null)
			{
				AppLog.debugValue(CookieStore.class, "adding cookie to path '" + url + "': '" + value + "'");

				cookies.put(url, cookie);
				return;
			}
		}

		AppLog.logSilentConcern(CookieStore.class, "addCookieForUrl", "failed to parse cookie: '" + cookie + "'");
	}

	public static String getCookie(String host)
	{
		final String url = extractHost(StringUtils.lowerCase(host));
		return url != null ? (String)cookies.get(url) : null;
	}

	private static String extractHost(String url)
	{
		int index1 = 0;

		if (url.startsWith("http://"))
			index1 = 7;
		else if (url.startsWith("https://"))
			index1 = 8;

		int index2 = url.indexOf('/', index1);
		if (index2 < 0)
			index2 = url.length();
		return index2 > index1 ? url.substring(index1, index2) : null;
	}
}
