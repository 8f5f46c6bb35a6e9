package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One call to the app's server. A request is a GET, or a POST with the body given; a service code
 * given before the call goes along as the header X-Service-Code. The server replies with a
 * big-endian int service code, a message (int length, then UTF-8), and the data (int size, then the
 * bytes). Code 1 carries the data, code 2 a text for the user in place of data; other codes are
 * the callers' own.
 */
public class GeoServiceCall
{
	private final String url;
	private final int titleId;
	private byte[] body = null;
	private int serviceCode = 0;
	private String message = null;
	private int dataSize = -1;

	public GeoServiceCall(String url)
	{
		this(url, 0);
	}

	/** titleId names the call in the texts it reports (a string resource id, 0 for none). */
	public GeoServiceCall(String url, int titleId)
	{
		this.url = url;
		this.titleId = titleId;
	}

	public void setBody(byte[] body)
	{
		this.body = body;
	}

	public void setServiceCode(int code)
	{
		serviceCode = code;
	}

	/** The code of the reply, once executeForData has returned data. */
	public int getServiceCode()
	{
		return serviceCode;
	}

	/** The data size that the reply announced. */
	public int getDataSize()
	{
		return dataSize;
	}

	public boolean hasExpectedSize(byte[] data)
	{
		return data != null && dataSize >= 0 && data.length == dataSize;
	}

	/**
	 * Returns the data of the reply (possibly shorter than announced), or null when there is no
	 * server address, the server can't be reached or doesn't answer 200, or the reply is malformed.
	 */
	public byte[] executeForData()
	{
		if (url == null)
		{
			AppLog.logSilentConcern(this, "executeForData", "no server address (core.services.url)");
			return null;
		}
		HttpResponse response = null;
		try
		{
			HttpRequest request = new HttpRequest(url);
			if (serviceCode != 0)
			{
				request.addHeader("X-Service-Code", Integer.toString(serviceCode));
			}
			if (body != null)
			{
				request.setBody(body);
			}
			HttpClient client = new HttpClient();
			response = client.execute(request);
			if (response.responseCode != 200)
			{
				AppLog.logSilentConcern(this, "executeForData", "HTTP " + response.responseCode + " from '" + url + "'");
				return null;
			}
			return parseReply(client.readBytes(response, null));
		}
		catch (Throwable e)
		{
			AppLog.logSilentConcern(this, "executeForData", AppLog.describe(e));
			return null;
		}
		finally
		{
			if (response != null)
			{
				response.close();
			}
		}
	}

	private byte[] parseReply(byte[] reply) throws IOException
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
		serviceCode = in.readInt();
		byte[] text = new byte[in.readInt()];
		in.readFully(text);
		message = (text.length > 0) ? new String(text, "UTF-8") : null;
		dataSize = in.readInt();
		byte[] data = new byte[Math.min(Math.max(dataSize, 0), in.available())];
		in.readFully(data);
		return data;
	}

	private String titled(String text)
	{
		return (titleId != 0) ? ResourceStrings.getString(titleId) + ": " + text : text;
	}

	/** Code 2: the data is a text for the user. */
	public void notifyData(ContextDispatcher host, ServiceCallback callback, byte[] data)
	{
		try
		{
			callback.onText(host, titled(new String(data, "UTF-8")));
		}
		catch (Throwable e)
		{
			callback.onEmpty(host);
		}
	}

	public void notifyError(ContextDispatcher host, ServiceCallback callback)
	{
		callback.onText(host, titled(ResourceStrings.getString(StringResources.core_toolkit_error_unknown) + " (" + serviceCode + ")"));
	}

	/** The server's message, if the reply had one. */
	public void notifyMessage(ContextDispatcher host, ServiceCallback callback)
	{
		if (message != null)
		{
			callback.onText(host, message);
		}
	}
}
