/*
 * Turns incoming location intents and commands into landmarks, search geometries or map searches.
 * handle serves two topics subscribed in the constructor: raw intents, sorted by action or data
 * scheme, and a named command that carries an Intent. Geo, map-link and geohash URIs go through
 * GeoUriParser, and handleParserResponse then fires the waypoint or search event and adjusts the
 * map. Shortened links are first resolved in the background and come back through
 * ResolverCallback.
 */
package app.landmarks;

import android.content.Intent;

public class LocationIntentHandler implements ActionHandler
{
	// fields -------------------------------

	private final CoreBuilder app;
	/**
	 * Package-visible so that ResolverCallback can show its warning dialogs on the same UI
	 * context.
	 */
	final UiContext context;
	private final LandmarksPlugin services;
	private final EventSource eventHub;
	private final Messenger mapState; 

	/**
	 * Numbers locations that get the fallback label; saveState and restoreState keep it under one
	 * preference key, so numbering continues across sessions.
	 */
	private long externalNameCounter = 0;


	// dynamic construction
	
	public LocationIntentHandler(CoreBuilder app, LandmarksPlugin services)
	{
		this.app = app;
		mapState = app.getMessenger();
		eventHub = app.getCacheManager().getEvents();
		context = app.getUiContext();
		this.services = services;
		// Both topics are subscribed at construction, each with the priority number passed here.
		eventHub.listenerEvent.addListener(this, 50);
		mapState.intentEvent.addListener(this, 100);
	}
	
	
	// lifecycle
	
	public void restoreState(PrefStore states)
	{
		// Falls back to the current value when nothing was saved under the key.
		externalNameCounter = states.getLong("Ldk_Intent_Nb", externalNameCounter);
	}

	public void saveState(PrefStore states)
	{
		states.putLong("Ldk_Intent_Nb", externalNameCounter);
	}


	// handler
	
	private boolean handleDisplayLocationIntent(Intent intent)
	{
		boolean retval = true;
		AppLog.debugProperty(this, "_doHandleDisplayLocationIntent_UIT");
		
		// try to fetch relevant data
		double longitude = intent.getDoubleExtra("net.zenvaro.intent.extra.LONGITUDE", -999.0);
		double latitude = intent.getDoubleExtra("net.zenvaro.intent.extra.LATITUDE", -999.0);
		AltitudePoint point = new AltitudePoint(longitude, latitude);
		if (point.isValid() == false)
		{
			AppLog.logConcern(this, "_doHandleDisplayLocationIntent_UIT", "Invalid 'DISPLAY_LOCATION' intent: " + point + "...");
			retval = false;
		}
		else
		{
			String name = intent.getStringExtra("net.zenvaro.intent.extra.NAME");
			String comment = intent.getStringExtra("net.zenvaro.intent.extra.COMMENT");
			String userFrom = intent.getStringExtra("net.zenvaro.intent.extra.USER_FROM");
			String descr = intent.getStringExtra("net.zenvaro.intent.extra.DESCRIPTION");
			String icon = intent.getStringExtra("net.zenvaro.intent.extra.ICON");
			// NaN marks a missing elevation, so an absent extra leaves the point's altitude
			// untouched.
			double elevation = intent.getDoubleExtra("net.zenvaro.intent.extra.ELEVATION", Double.NaN);
			if (!Double.isNaN(elevation))
				point.setAltitude((float) elevation);
			
			// build the landmark
			AppLog.logValue(this, "new valid location from '" + userFrom + "': " + point.toString());
			Feature obj = new Feature(point, new Extensions(name));
			// The sender label is used as the comment only when no comment was sent.
			if (comment != null)
				obj.getProperties().putString("comment", comment);
			else if (userFrom != null)
				obj.getProperties().putString("comment", userFrom);
			if (descr != null)
				obj.getProperties().putString("desc", descr);
			if (icon != null)
				obj.getProperties().putString("icon", icon);
			
			// propagate the location
			if (EventSet.fireForAction(services.getLandmarkEvents().waypointIntent, obj, intent))
				app.getViewport().hideMenu();
			else
				AppLog.logWarning(this, "_doHandleDisplayLocationIntent_UIT", 
					ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": intent 'DISPLAY_LOCATION', no handler found!");
			
		}
		
		return retval;
	}

	private boolean handleDisplayLocationCommand(Intent intent)
	{
		boolean retval = true;
		AppLog.debugProperty(this, "_doHandleDisplayLocationCommand_UIT");
		
		// try to fetch relevant data
		double longitude = intent.getDoubleExtra("longitude", -999.0);
		double latitude = intent.getDoubleExtra("latitude", -999.0);
		AltitudePoint point = new AltitudePoint(longitude, latitude);
		if (point.isValid() == false)
		{
			AppLog.logConcern(this, "_doHandleDisplayLocationCommand_UIT", "Invalid 'DISPLAY_LOCATION' command: " + point + "...");
			retval = false;
		}
		else
		{
			String name = intent.getStringExtra("name");
			String comment = intent.getStringExtra("comment");
			String descr = intent.getStringExtra("description");
			String icon = intent.getStringExtra("icon");
			double elevation = intent.getDoubleExtra("elevation", Double.NaN);
			if (!Double.isNaN(elevation))
				point.setAltitude((float) elevation);
			
			// build the landmark
			AppLog.logValue(this, "new valid command location: " + point.toString());
			Feature obj = new Feature(point, new Extensions(name));
			if (comment != null)
				obj.getProperties().putString("comment", comment);
			if (descr != null)
				obj.getProperties().putString("desc", descr);
			if (icon != null)
				obj.getProperties().putString("icon", icon);
			
			// propagate the location
			if (EventSet.fireForAction(services.getLandmarkEvents().waypointIntent, obj, intent))
				app.getViewport().hideMenu();
			else
				AppLog.logWarning(this, "_doHandleDisplayLocationCommand_UIT", 
					ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": command 'DISPLAY_LOCATION', no handler found!");
			
		}
		
		return retval;
	}

	private boolean handleHttpIntent(String targetUri)
	{
		AppLog.debugProperty(this, "_doHandleHttpIntent_UIT");
		boolean retval;
		
		// check type
		String tested = StringUtils.lowerCase(targetUri);
		if (tested.indexOf("goo.gl/maps") >= 0)
		{
			// A shortened map link is resolved in the background. The method returns true at once,
			// and the expanded address is parsed later by ResolverCallback through handleHttpUri.
			ResolverCallback listener = new ResolverCallback(this);
			ShortenedUrlResolver resolver = new ShortenedUrlResolver();
			resolver.resolveAsync(context, targetUri, listener);
			retval = true;
		}
		else if (tested.indexOf("geohash.org/") >= 0)
		{
			retval = handleGeohashUri(targetUri);
		}
		else
			retval = handleHttpUri(targetUri);
		
		return retval;
	}

	private boolean handleGeoUri(String geoUri)
	{
		boolean retval;
		
		LocationTarget parsed = GeoUriParser.parseGeoUri(geoUri);
		// A null parse result and a result that handleParserResponse rejects both end in the same
		// error dialog showing the raw URI.
		if ((parsed != null)&&(handleParserResponse(parsed)))
			retval = true;
		else
		{
			Dialogs2.showError(context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_unknown) + ": " + geoUri);
			retval = false;
		}
		
		return retval;
	}

	boolean handleHttpUri(String httpUri)
	{
		boolean retval;
		
		LocationTarget parsed = GeoUriParser.parseGoogleMapUri(httpUri);
		if ((parsed != null)&&(handleParserResponse(parsed)))
			retval = true;
		else
		{
			Dialogs2.showError(context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_unknown) + ": " + httpUri);
			retval = false;
		}
		
		return retval;
	}

	private boolean handleGeohashUri(String geohashUri)
	{
		boolean retval;
		
		LocationTarget parsed = GeoUriParser.parseGeohashUri(geohashUri);
		if ((parsed != null)&&(handleParserResponse(parsed)))
			retval = true;
		else
		{
			Dialogs2.showError(context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_unknown) + ": " + geohashUri);
			retval = false;
		}
		
		return retval;
	}

	/**
	 * Handles the first filled field in this order: location, then geometry, then query. A result
	 * with none of them returns false, so the caller shows an error. The location and geometry
	 * branches return true even when no listener took the event.
	 */
	private boolean handleParserResponse(LocationTarget parsed)
	{
		boolean retval;
		
		if (parsed.location != null)
		{
			// Incremented for every location even when a label is given, so fallback names skip
			// numbers. With the counter at 4, a labelled location makes it 5, and the next
			// unlabelled one is named Ext. 6.
			externalNameCounter += 1;
			Feature obj = new Feature(parsed.location, new Extensions(
				(parsed.label != null) ? parsed.label : "Ext. " + Long.toString(externalNameCounter)));
			
			// propagate the location
			if (EventSet.fireForAction(services.getLandmarkEvents().waypointIntent, obj))
			{
				// A positive accuracy is used as a zoom level; zero or less keeps the current
				// scale.
				if (parsed.accuracy > 0)
					applyZoomLevel(parsed.accuracy);
				app.getViewport().hideMenu();
			}
			else
				AppLog.logWarning(this, "_doHandleParserResponse_UIT", ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": no handler found!");
			retval = true;
		}
		else if (parsed.geometry != null)
		{
			// propagate the geometry
			if (EventSet.fireForAction(services.getLandmarkEvents().searched, parsed.geometry, true))
			{
				if (parsed.accuracy > 0)
					applyZoomLevel(parsed.accuracy);
				app.getViewport().hideMenu();
			}
			else
				AppLog.logWarning(this, "_doHandleParserResponse_UIT", ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": no handler found!");
			retval = true;
		}
		else if (parsed.query != null)
		{
			// A query result may carry a position, and the map centers there before the search
			// opens.
			if (parsed.queryLocation != null)
				app.getViewport().getMapNavigation().moveToLocation(parsed.queryLocation, MapCanvasView.SOURCE_API);
			
			if (parsed.zoomLevel > 0)
				applyZoomLevel(parsed.zoomLevel);
			app.getViewport().hideMenu();
			
			SearchPlugin search = app.getNavigator().getModuleByClass(SearchPlugin.class);
			search.tryOpenItem(context.getContext(), parsed.query);
			retval = true;
		}
		else
			retval = false;
		
		return retval;
	}


	private void applyZoomLevel(int level)
	{
		// Levels above 17 are capped, so 20 uses the resolution of level 17, and the map bounds
		// then turn that resolution into a scale value.
		double zoomedScale = ZoomResolutions.resolutionAt(Math.min(level, 17));
		MapScales scales = app.getViewport().getMapNavigation().getBounds();
		app.getViewport().getMapNavigation().setScaleValue(scales.getScaleForZoom(zoomedScale));
	}


	// implementation -------------------------------

	private boolean onIntent(Intent intent)
	{
		boolean retval = false;
		try 
		{
			String action = intent.getAction();
			String dataStr = intent.getDataString();
			
			// The custom action takes precedence over the data URI. Otherwise the scheme picks the
			// parser, and any other scheme stays unhandled.
			if (StringUtils.equalsIgnoreCaseNullSafe(action, "net.zenvaro.intent.action.DISPLAY_LOCATION"))
				retval = handleDisplayLocationIntent(intent);
			else if (StringUtils.startsWithIgnoreCase(dataStr, "geo:"))
				retval = handleGeoUri(dataStr);
			else if ((StringUtils.startsWithIgnoreCase(dataStr, "http:"))
				||(StringUtils.startsWithIgnoreCase(dataStr, "https:")))
				retval = handleHttpIntent(dataStr);
		}
		catch (Throwable t)
		{
			// Any failure while handling is logged and reported as not handled, since retval is
			// still false here.
			AppLog.logException(this, t, "_onIntent_UIT");
		}
		
		return retval;
	}


	@Override
	public boolean handle(EventSource2 topic, EventArgs args)
	{
		boolean retval;
		
		// Topics are compared by identity against the two event sources subscribed in the
		// constructor; any other topic returns false.
		if (topic == mapState.intentEvent)
			retval = onIntent(args.getFirst(Intent.class));
		else if ((topic == eventHub.listenerEvent))
		{
			String arg = args.getFirst(String.class);
			// Only the DISPLAY_LOCATION command name, in any letter case, is handled; the Intent
			// travels as the second argument.
			if (StringUtils.equalsIgnoreCaseNullSafe(arg, "DISPLAY_LOCATION"))
				retval = handleDisplayLocationCommand(args.getSecond(Intent.class));
			else
				retval = false;
		}
		else
			retval = false;
		
		return retval;
	}
}
