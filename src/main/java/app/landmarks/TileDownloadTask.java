/*
 * A Tile that, when run, fetches its image over HTTP, decodes the body into a bitmap and keeps the
 * response status, message, type and length for the getters. run reports start and finish to the
 * listener around downloadTile, and read progress arrives through onProgress. Request headers come
 * from values read off the TileTaskFactory at construction; cookies go through the shared
 * CookieStore when sendCookies is set.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class TileDownloadTask extends Tile implements ProgressListener
{
	/**
	 * Starts as the shared no-op listener, so notifications need no null check.
	 */
	protected TileListener listener = TileListener.NO_OP;

	private final String url;
	private final String userAgent;
	private final ArrayList extraHeaders;
	private final boolean sendCookies;
	private final boolean sendAcceptHeaders;

	/**
	 * These keep their initial values if the request throws before a response arrives.
	 */
	private int statusCode = -1;
	private int contentLength = -1;
	private String responseMessage = null;
	private String contentType = null;
	private boolean isSuccessful = false;

	public TileDownloadTask(String url, TileTaskFactory factory, int tx, int ty, GridQuad bounds, boolean loadFromStoreOnly)
	{
		super(factory.getZoom(), tx, ty, factory.getTileSize(), bounds, loadFromStoreOnly);
		this.url = url;
		this.userAgent = factory.getUrl();
		this.extraHeaders = factory.getUrlAlternatives();
		this.sendCookies = factory.isOpaque();
		this.sendAcceptHeaders = factory.isRetina();
	}

	@Override
	public String toString()
	{
		return "[x=" + tileX + ", y=" + tileY + ", z=" + tileZ +", @" + url + "]";
	}

	public void setListener(TileListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.onTileStarted(this);

		// Only state 1 downloads, yet start and finish are reported in every case; any Throwable
		// is kept in error, so onTileFinished still runs.
		if (state == 1)
		{
			try
			{
				downloadTile();
			}
			catch (Throwable e)
			{
				error = e;
			}
		}

		listener.onTileFinished(this);
	}

	protected void downloadTile() throws IOException
	{
		final HttpRequest request = new HttpRequest(url);
		request.addHeader("User-agent", userAgent);
		request.addHeader("Accept", "image/jpeg, image/png, image/gif, */*;q=0.1");

		if (sendAcceptHeaders)
			request.enableSecure();

		if (sendCookies)
			addCookies(request, url);

		if (extraHeaders != null)
			addExtraHeaders(request, extraHeaders);

		final HttpClient client = new HttpClient();
		final HttpResponse response = client.execute(request);
		try
		{

		statusCode = response.responseCode;
		responseMessage = response.responseMessage;
		contentType = response.contentType;
		// Redirect codes (3xx) also count as success, but a bitmap is only set if the body decodes
		// as an image.
		isSuccessful = statusCode >= 200 && statusCode < 400;
		contentLength = -1;

		if (isSuccessful && response.stream != null)
		{
			final byte[] buffer = client.readBytes(response, this);

			if (buffer != null)
			{
				final Bitmap img;

				contentLength = buffer.length;

				// Bodies of 5 bytes or fewer are not decoded; data and bitmap are assigned
				// together, and only when decoding succeeds.
				if (buffer.length > 5 &&
					(img = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, TileLayerBase.DECODE_OPTIONS)) != null)
				{
					data = buffer;
					bitmap = img;
				}
			}

			// Reached only for a successful status whose body gave no bitmap; cookies are kept so
			// the next request to this host can send them.
			if (bitmap == null)
			{
				if (sendCookies)
					storeCookies(response, url);

				if (AppLog.debugEnabled)
				{
					AppLog.debugInfo(this, "executeTask", "invalid map tile fetched: " +
						statusCode + " " + responseMessage +
						" (type: " + contentType + ", size: " + response.contentLength + "B): " + toString());

					// Text or XML bodies are logged as UTF-8, cut to their first 255 bytes.
					if (buffer != null && contentType != null && (contentType.indexOf("text/") >= 0 || contentType.indexOf("xml") >= 0))
						AppLog.debugValue(this, "MESSAGE: " + (buffer.length > 255 ? new String(buffer, 0, 255, "UTF-8") : new String(buffer, "UTF-8")));
				}
			}
		}

		}
		finally
		{
			response.close();
		}
	}

	@Override public void onProgress(HttpClient task, float progress)
	{
		listener.onTileProgress(this, progress);
	}

	private void addExtraHeaders(HttpRequest conn, ArrayList extraHeaders)
	{
		final Iterator i = this.extraHeaders.iterator();

		while (i.hasNext())
		{
			final String header = (String)i.next();
			// Each entry is split at its first ':'; an entry where it is missing or comes first
			// adds no header.
			final int pos = header.indexOf(':');

			if (pos > 0)
				conn.addHeader(
					StringUtils.trimToNull(header.substring(0, pos)),
					StringUtils.trimToNull(header.substring(pos+1)));
		}
	}

	private void addCookies(HttpRequest conn, String url)
	{
		// add Cookie header if cookie for open URL is stored
		String cookie = CookieStore.getCookie(this.url);
		if (cookie != null) conn.addHeader("Cookie", cookie);
	}

	private void storeCookies(HttpResponse response, String url)
	{
		// remember cookies set by the response
		ArrayList cookies = response.getCookies();

		if (cookies != null)
		{
			Iterator i = cookies.iterator();

			while (i.hasNext())
				CookieStore.addCookie(url, (String)i.next());
		}
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public int getContentLength()
	{
		return contentLength;
	}

	public String getResponseMessage()
	{
		return responseMessage;
	}

	public String getContentType()
	{
		return this.contentType;
	}
}
