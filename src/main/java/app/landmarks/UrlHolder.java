package app.landmarks;

import java.net.URLEncoder;

/**
 * The addresses of the app's own server. The server's base address is the setting
 * core.services.url (user_settings.conf); without it every address is null and no call is made.
 */
public class UrlHolder
{
	public static final UrlHolder urls = new UrlHolder();

	private static String at(String path)
	{
		String base = AppEnvironment.registry.getString("core.services.url", null);
		return (base == null) ? null : (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (Throwable e)
		{
			return value;
		}
	}

	/** The community list: the maps the server offers, as XML. */
	public String getMapListUrl()
	{
		return at("/maps");
	}

	public String getMapUrl(int id)
	{
		return at("/maps/" + id);
	}

	public String resolveId(String id)
	{
		return at("/maps/" + encode(id) + "/preview");
	}

	/** A preview URL is either a whole address or a path on the server. */
	public String resolvePreviewUrl(String previewUrl)
	{
		return previewUrl.contains("://") ? previewUrl : at("/" + previewUrl);
	}

	public String getSuggestUrl()
	{
		return at("/suggest");
	}

	public String getDemChunkUrl(int chunkX, int chunkY)
	{
		return at("/dem/" + chunkX + "/" + chunkY);
	}

	public String getCsUrl(String code)
	{
		return at("/cs/" + encode(code));
	}

	/** The push settings of a settings version. */
	public String getUrl(int version)
	{
		return at("/push/" + version);
	}

	/** The settings of this device. */
	public String getUrl()
	{
		return at("/device/" + encode(AppEnvironment.getDeviceUid()));
	}

	public String getErrorUrl()
	{
		return at("/errors");
	}
}
