/*
 * Shared base for location menus that turns a menu item id plus a feature or coordinate into an
 * external intent. It holds the int ids used for dispatch and the URL templates read from the app
 * registry with built-in defaults. openItem, openLocationItem and openNavigationItem each compare
 * the id against these constants and launch one intent. An id that matches nothing does nothing.
 * formatTemplate is static and also used by ShareLocationAction to fill {$zoom}, {$latitude} and
 * {$longitude} placeholders.
 */
package app.landmarks;

import android.content.Context;

public abstract class MapLinkActions
{
	/**
	 * Read once from the registry when the class loads; when true, openLocationItem and
	 * openNavigationItem finish the host after launching.
	 */
	private static final boolean finishOnExternalMap = AppEnvironment.registry.getBoolean("core.behavior.finish_on_external_map", false);
	
	/**
	 * Item ids are built from four-character codes by StringUtils.packChars. The open methods
	 * compare them with ==, so each code must pack to a distinct int.
	 */
	protected static final int shareDefault = StringUtils.packChars("SHRE");
	protected static final int sharePrimaryCrs = StringUtils.packChars("SHRF");
	protected static final int shareSecondaryCrs = StringUtils.packChars("SHRS");
	
	protected static final int openWithGoogleDirection = StringUtils.packChars("OWDR");
	protected static final int openWithStreetView = StringUtils.packChars("OWSW");
	protected static final int openWithExternal = StringUtils.packChars("OWOT");
	protected static final int openWithExternalGeo = StringUtils.packChars("OWOC");
	protected static final int openWithOsm = StringUtils.packChars("OWMO");
	protected static final int openWithGoogle = StringUtils.packChars("OWMG");
	protected static final int openWithYandex = StringUtils.packChars("OWMY");
	protected static final int openWithHere = StringUtils.packChars("OWMH");
	
	protected static final int navigateDriving = StringUtils.packChars("OWND");
	protected static final int navigateWalking = StringUtils.packChars("OWNW");
	protected static final int navigateCycling = StringUtils.packChars("OWNC");
	protected static final int navigateTransit = StringUtils.packChars("OWNT");
	
	/**
	 * The share* templates are reached by ShareLocationAction through its {$osm}, {$google},
	 * {$yandex} and {$here} aliases; the openWith* templates are used by openLocationItem. Each
	 * registry key overrides its default.
	 */
	protected static final String shareOsmUrl = AppEnvironment.registry.getString("map.coordinates.share.provider.osm", "https://www.openstreetmap.org/#map={$zoom}/{$latitude}/{$longitude}");
	protected static final String openWithOsmUrl = AppEnvironment.registry.getString("map.coordinates.openwith_provider.osm", "https://www.openstreetmap.org/#map={$zoom}/{$latitude}/{$longitude}");
	protected static final String shareGoogleUrl = AppEnvironment.registry.getString("map.coordinates.share.provider.google", "https://google.com/maps/place/{$latitude},{$longitude}");
	protected static final String openWithGoogleUrl = AppEnvironment.registry.getString("map.coordinates.openwith_provider.google", "https://google.com/maps/place/{$latitude},{$longitude}/@{$latitude},{$longitude},{$zoom}z");
	protected static final String shareYandexUrl = AppEnvironment.registry.getString("map.coordinates.share.provider.yandex", "https://yandex.ru/maps/?ll={$longitude},{$latitude}&z={$zoom}&pt={$longitude},{$latitude}");
	protected static final String openWithYandexUrl = AppEnvironment.registry.getString("map.coordinates.openwith_provider.yandex", "https://yandex.ru/maps/?ll={$longitude}%2C{$latitude}&z={$zoom}&mode=whatshere&whatshere%5Bpoint%5D={$longitude}%2C{$latitude}&whatshere%5Bzoom%5D={$zoom}");
	protected static final String shareHereUrl = AppEnvironment.registry.getString("map.coordinates.share.provider.here", "https://wego.here.com/?map={$latitude},{$longitude},{$zoom}");
	protected static final String openWithHereUrl = AppEnvironment.registry.getString("map.coordinates.openwith_provider.here", "https://wego.here.com/?map={$latitude},{$longitude},{$zoom}");
	
	protected final CoreBuilder host;
	protected final MapScreenController controller;
	
	public MapLinkActions(CoreBuilder host, MapScreenController controller)
	{
		this.host = host;
		this.controller = controller;
	}
	
	/**
	 * Fills the three placeholders in template and returns the result; an empty template gives "".
	 * For example, "#map={$zoom}/{$latitude}/{$longitude}" with zoom 12 and formatted coordinates
	 * 48.5 and 2.25 becomes "#map=12/48.5/2.25". Every occurrence is replaced, as the Yandex
	 * default shows by using each placeholder twice.
	 */
	public static String formatTemplate(MapCanvasView map, String template, Coordinate location)
	{
		if (StringUtils.isEmpty(template))
		{   return ""; }
		
		// Zoom is derived from the map's current scale, so a link reflects the view at the moment
		// it is built.
		int zoom = ZoomResolutions.zoomForResolution(map.getScale());
		
		template = StringUtils.replaceText(template, "{$longitude}", StringUtils.formatDecimal(location.getLongitudeNoWrap()));
		template = StringUtils.replaceText(template, "{$latitude}", StringUtils.formatDecimal(location.getLatitude()));
		template = StringUtils.replaceText(template, "{$zoom}", Integer.toString(zoom));
		return template;
	}
	
	/**
	 * Dispatches share and feature-based open actions by id. Zoom is computed up front from the
	 * map scale, though only the street-view and geo branches use it.
	 */
	protected void openItem(Context context, int id, Feature item)
	{
		int zoom = ZoomResolutions.zoomForResolution(this.controller.getMapNavigation().getScale());
		AltitudePoint location = item.getAltitudePoint();
		
		// The default share passes no CRS override, so ShareLocationAction falls back to its
		// configured CRS or plain coordinates.
		if (id == shareDefault)
		{   new ShareLocationAction(context, this.controller.getMapNavigation(), item).share(); }
		else if (id == sharePrimaryCrs)
		{   new ShareLocationAction(context, this.controller.getMapNavigation(), item, AppEnvironment.session.getLocation()).share(); }
		else if (id == shareSecondaryCrs)
		{
			// Without an alternate location, the request is redone as sharePrimaryCrs; that branch
			// does not recurse, so the fallback is one level deep.
			if (AppEnvironment.session.hasLocationAlt())
			{   new ShareLocationAction(context, this.controller.getMapNavigation(), item, AppEnvironment.session.getLocationAlt()).share(); }
			else
			{   openItem(context, sharePrimaryCrs, item); }
		}
		else if (id == openWithGoogleDirection)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, "https://maps.google.com/maps?daddr=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap())); }
		else if (id == openWithStreetView)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, "google.streetview:cbll=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap()) + "&cbp=1,0,,0,1.0&mz=" + Integer.toString(zoom)); }
		else if ((id == openWithExternal) || (id == openWithExternalGeo))
		{
			// Both external variants build the same geo URI; only openWithExternalGeo asks
			// IntentHelper for a chooser.
			boolean chooser = false;
			if (id == openWithExternalGeo)
			{   chooser = true; }
			
			// A named item gets a query URI with the name in parentheses, for example
			// "geo:0,0?q=48.5,2.25(Cafe)&z=12". An unnamed one becomes "geo:48.5,2.25?z=12".
			if (item.getName() != null)
			{   IntentHelper.openUrlTitledChooser(context, StringResources.core_button_open_with, "geo:0,0?q=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap()) + "(" + item.getName() + ")&z=" + Integer.toString(zoom), chooser); }
			else
			{   IntentHelper.openUrlTitledChooser(context, StringResources.core_button_open_with, "geo:" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap()) + "?z=" + Integer.toString(zoom), chooser); }
		}
	}
	
	/**
	 * Opens one of the provider map URLs built from the openWith templates and the current zoom.
	 */
	protected void openLocationItem(Context context, int id, Coordinate location)
	{
		if (id == openWithOsm)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, formatTemplate(this.controller.getMapNavigation(), openWithOsmUrl, location)); }
		else if (id == openWithGoogle)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, formatTemplate(this.controller.getMapNavigation(), openWithGoogleUrl, location)); }
		else if (id == openWithYandex)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, formatTemplate(this.controller.getMapNavigation(), openWithYandexUrl, location)); }
		else if (id == openWithHere)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, formatTemplate(this.controller.getMapNavigation(), openWithHereUrl, location)); }
		
		// The finish check runs after the if-chain whatever branch matched, including no match.
		if (finishOnExternalMap)
		{   this.host.getHost().finish(); }
	}
	
	/**
	 * Launches turn-by-turn navigation to the coordinate. Driving sends no mode, while walking,
	 * cycling and transit append "&mode=w", "&mode=b" and "&mode=transit".
	 */
	protected void openNavigationItem(Context context, int id, Coordinate location)
	{
		if (id == navigateDriving)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, "google.navigation:ll=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap())); }
		else if (id == navigateWalking)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, "google.navigation:ll=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap()) + "&mode=w"); }
		else if (id == navigateCycling)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, "google.navigation:ll=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap()) + "&mode=b"); }
		else if (id == navigateTransit)
		{   IntentHelper.openUrlTitled(context, StringResources.core_button_open_with, "google.navigation:ll=" + StringUtils.formatDecimal(location.getLatitude()) + "," + StringUtils.formatDecimal(location.getLongitudeNoWrap()) + "&mode=transit"); }
		
		// Same finish rule as openLocationItem, applied after any navigation branch.
		if (finishOnExternalMap)
		{   this.host.getHost().finish(); }
	}
	
}
