/*
 * Builds and sends a share text for a feature: a localized sentence holding the feature name and
 * coordinates, followed by a provider link. The coordinate text comes from the override CRS if one
 * was given, else from the configured share CRS, else from the point's own WGS84 formatting. The
 * link template comes from the registry, defaults to the {$google} alias, and is expanded through
 * MapLinkActions templates and placeholders before share sends the text through IntentHelper.
 */
package app.landmarks;

import android.content.Context;

public class ShareLocationAction
{
	/**
	 * Registry values are read once when the class loads; shareCrs may be null, which selects the
	 * plain-coordinate path in share.
	 */
	protected static final String shareProvider = AppEnvironment.registry.getString("map.coordinates.share.provider", "{$google}");
	protected static final String shareCrs = AppEnvironment.registry.getString("map.coordinates.share.crs", null);
	
	private final Context context;
	private final MapCanvasView map;
	private final Feature item;
	private final CoordinateSystem crsOverride;
	
	public ShareLocationAction(Context context, MapCanvasView map, Feature item)
	{   this(context, map, item, null); }
	
	public ShareLocationAction(Context context, MapCanvasView map, Feature item, CoordinateSystem crsOverride)
	{
		this.context = context;
		this.map = map;
		this.item = item;
		this.crsOverride = crsOverride;
	}
	
	public void share()
	{
		AltitudePoint location = this.item.getAltitudePoint();
		String name = this.item.getDescription();
		
		String loc;
		// The override path prefixes the formatted point with the upper-cased CRS name, for
		// example "[UTM 31U ...]"; formatOrDefault falls back to "" for the name.
		if (this.crsOverride != null)
		{   loc = "[" + StringUtils.upperCase(LocationFormats.formatOrDefault(this.crsOverride.getName(), "")) + " " + this.crsOverride.formatPoint(location) + "]"; }
		else if (shareCrs != null)
		{
			CoordinateSystem crs = this._findCrs(shareCrs);
			if (crs != null)
			{   loc = "[" + StringUtils.upperCase(shareCrs) + " " + crs.formatPoint(location) + "]"; }
			else
			{
				// When the configured CRS cannot be found, the concern is logged and the
				// plain-coordinate fallback is used, so sharing still goes ahead.
				AppLog.logConcern(this, "", "Failed to use share custom CRS '" + shareCrs + "'...");
				// "WGS84" in the formatted coordinates is shown as "GPS" in the shared text.
				loc = location.formatCoordinates().replace("WGS84", "GPS");
			}
		}
		else
		{   loc = location.formatCoordinates().replace("WGS84", "GPS"); }
		
		
		String text;
		// Double quotes in the name become single quotes before the name is wrapped in quotes, so
		// a name like My "Spot" is shared as "My 'Spot'".
		if (name != null)
		{   text = ResourceStrings.getString(StringResources.core_toolkit_share_location_named_2p, "\"" + name.replace('"', '\'') + "\"", loc); }
		else
		{   text = ResourceStrings.getString(StringResources.core_toolkit_share_location_1p, loc); }
		
		// The link is separated by a space and appended even when formatTemplate returns "", which
		// leaves a trailing space.
		text += " " + this.formatTemplate(this.map, shareProvider, location);
		IntentHelper.shareText(this.context, StringResources.core_button_share, text);
	}
	
	private CoordinateSystem _findCrs(String name)
	{
		// Lookup tries the configured name, then "I_" + name, then "E_" + name, and returns the
		// first hit or null.
		CoordinateSystem crs = LocationFormats.findCrs(shareCrs, false);
		if (crs == null)
		{
			crs = LocationFormats.findCrs("I_" + shareCrs, false);
			if (crs == null)
			{
				crs = LocationFormats.findCrs("E_" + shareCrs, false);
				if (crs == null)
				{   crs = null; }
			}
		}
		return crs;
	}
	
	private String formatTemplate(MapCanvasView map, String url, GeoPoint location)
	{
		if (StringUtils.isEmpty(url))
		{   return ""; }
		
		// Provider aliases are expanded first because the share templates they insert contain
		// {$zoom}, {$latitude} and {$longitude}, which MapLinkActions.formatTemplate then fills.
		// The default "{$google}" therefore becomes the Google share URL with the current
		// coordinates and zoom.
		url = MapLinkActions.formatTemplate(map, StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(url, "{$osm}", MapLinkActions.shareOsmUrl), "{$google}", MapLinkActions.shareGoogleUrl), "{$yandex}", MapLinkActions.shareYandexUrl), "{$here}", MapLinkActions.shareHereUrl), location);
		
		// The grid-code placeholders are only resolved when present, which avoids a CRS lookup for
		// templates that don't use them.
		if (url.indexOf("{$olc}") >= 0)
		{   url = this.replaceCrs(url, "{$olc}", "olc", location); }
		
		if (url.indexOf("{$geohash}") >= 0)
		{   url = this.replaceCrs(url, "{$geohash}", "geohash", location); }
		
		if (url.indexOf("{$maidenhead}") >= 0)
		{   url = this.replaceCrs(url, "{$maidenhead}", "maidenhead", location); }
		
		return url;
	}
	
	private String replaceCrs(String url, String variable, String crsName, GeoPoint loc)
	{
		try
		{
			// A missing CRS replaces the placeholder with an empty string. On an exception the url
			// comes back as it stood before this call, with the placeholder still in it.
			CoordinateSystem crs = LocationFormats.findCrs(crsName, false);
			if (crs != null)
			{
				AltitudePoint ap = new AltitudePoint(loc);
				url = StringUtils.replaceText(url, variable, crs.formatPoint(ap));
			}
			else
			{   url = StringUtils.replaceText(url, variable, ""); }
		}
		catch (Throwable swallow)
		{   AppLog.logSilentException(ShareLocationAction.class, swallow, "_replaceCrs"); }
		
		return url;
	}
	
}
