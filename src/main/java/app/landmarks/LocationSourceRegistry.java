/*
 * Builds and queries the list of LocationSource objects from the platform LocationManager. release
 * rebuilds the list in a fixed order (gps, network, passive, then every other provider) and, when
 * any were found, inserts at index 0 an AutoLocationSource built from the gps and network entries.
 * With no manager or no matching provider, a single NoLocationSource is listed instead. The
 * constructor leaves the list empty, so release must run before getPrimarySource, which reads
 * index 0. Lookups match names ignoring case and return the first hit.
 */
package app.landmarks;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;

public class LocationSourceRegistry implements Releasable
  {
  /**
   * Untyped list of LocationSource objects, cast on every read.
   */
  private final ArrayList      sources             = new ArrayList();
  private final LocationManager manager;
  private final LocationService service;
  private boolean              hasSources          = false;
  private boolean              anyEnabled          = false;
  private boolean              gpsPrimary          = false;
  /**
   * Passed to the gps source when it is created and updated by setEgm96Adjustment, so a rebuild
   * keeps the latest choice.
   */
  private boolean              egm96Adjustment     = true;

  public LocationSourceRegistry(Context context, LocationService service)
    {
    this.service = service;
    manager = (LocationManager)Compat.getSystemServiceSafe(context, Context.LOCATION_SERVICE);
    }

  @Override
  public void release()
    {
    try
      {
      // Clearing the list and flags first means repeated calls rebuild the list instead of
      // appending duplicates; the old source objects are dropped.
      sources.clear();
      hasSources = false;
      gpsPrimary = false;
      if (manager != null)
        {
        addGpsSource(manager);
        addProviderSource(manager, "network", ResourceStrings.getString(StringResources.geolocation_source_network_title), StringResources.geolocation_source_network_desc, DrawableIds.app_action_location_network_24);
        addProviderSource(manager, "passive", ResourceStrings.getString(StringResources.geolocation_source_passive_title), StringResources.geolocation_source_passive_desc, DrawableIds.app_action_import_24);
        // Runs last because it skips names already listed, so gps, network and passive are never
        // added twice.
        addOtherSources(manager);

        if (sources.size() > 0)
          {
          // Logged before the auto entry is inserted, so the count covers real providers only.
          logSources(sources);

          // The gps or network entry may be null when that provider is missing; the auto source
          // receives whichever lookups succeeded.
          sources.add(0, new AutoLocationSource(service, manager, getSource("gps"), getSource("network")));
          hasSources = true;
          // Index 1 is the first discovered provider; it is gps exactly when a gps provider
          // exists, because gps is added first. With only network and passive, gpsPrimary is
          // false.
          gpsPrimary = ((LocationSource)sources.get(1)).getName().equalsIgnoreCase("gps");
          }
        }

      // Reached when the manager is missing or no provider matched; the placeholder keeps index 0
      // filled for getPrimarySource.
      if (sources.size() == 0)
        {
        AppLog.logValue(this, "no location source, adding 'none' one");
        sources.add(new NoLocationSource());
        }
      }
    catch (Throwable error)
      { AppLog.logSilentException(this, error, "initialize"); }
    }

  private void logSources(ArrayList discoveredSources)
    {
    String msg = "";
    for (Object source : discoveredSources)
      msg += ", " + ((LocationSource)source).getName();
    // substring(2) strips the leading ", "; the method is only called with a non-empty list, so
    // the string always starts with that prefix.
    AppLog.logValue(this, discoveredSources.size() + " location source(s) available: " + msg.substring(2));
    }

  private void addGpsSource(LocationManager manager)
    {
    try
      {
      // Built with the registry's current egm96Adjustment value.
      if (manager.getProvider("gps") != null)
        sources.add(new GpsLocationSource(service, this.manager, egm96Adjustment));
      }
    catch (Throwable error)
      { AppLog.logSilentConcern(this, "_checkGpsSource", AppLog.describe(error)); }
    }

  private void addProviderSource(LocationManager manager, String providerName, String title, int longLabel, int iconId)
    {
    try
      {
      // Every non-gps provider is built with the EGM96 adjustment turned off by default.
      if (manager.getProvider(providerName) != null)
        sources.add(new BaseGpsLocationSource(service, this.manager, providerName, title, longLabel, ResourceHelper.getDrawable(iconId), false));
      }
    catch (Throwable error)
      { AppLog.logSilentConcern(this, "_checkCommonSource", AppLog.describe(error)); }
    }

  private void addOtherSources(LocationManager manager)
    {
    try
      {
      // Providers already listed are skipped; the others use their own provider name as the title.
      for (String providerName : manager.getAllProviders())
        if (getSource(providerName) == null)
          addProviderSource(manager, providerName, providerName, StringResources.geolocation_source_title, DrawableIds.app_action_import_24);
      }
    catch (Throwable error)
      { AppLog.logSilentConcern(this, "_checkAllSources", AppLog.describe(error)); }
    }

  public void updateSourceStates()
    {
    try
      {
      anyEnabled = false;
      String activeSourceslist = "";
      // With one entry or fewer (the placeholder), nothing is refreshed and anyEnabled stays
      // false.
      if ((manager != null) && (sources.size() > 1))
        {
        for (int i = 0;  i < sources.size(); i ++)
          {
          final LocationSource source = (LocationSource) sources.get(i);
          // refresh runs before isAvailable, so each source can update its availability before it
          // is read.
          source.refresh();
          if (source.isAvailable())
            {
            anyEnabled = true;
            activeSourceslist += ", " + source.getName();
            }
          }
        }
      if (anyEnabled)
        AppLog.logValue(this, "some location sources are enabled: " + activeSourceslist.substring(2));
      else
        AppLog.logValue(this, "no location source enabled");
      }
    catch (Throwable error)
      { AppLog.logSilentException(this, error, "doUpdateSourcesState"); }
    }

  public boolean hasAnySources()
    { return hasSources; }

  public LocationSource getPrimarySource()
    { return (LocationSource)sources.get(0); }

  public boolean isGpsPrimary()
    { return gpsPrimary; }

  /**
   * True only when GPS is primary and the gps entry at index 1 is currently available.
   */
  public boolean isFallbackEnabled()
    { return gpsPrimary && (sources.size() > 1) ? ((LocationSource)sources.get(1)).isAvailable() : false; }

  public void setEgm96Adjustment(boolean adjust)
    {
    egm96Adjustment = adjust;
    final LocationSource gpsSource = getSource("gps");
    // Only the gps source is updated; other providers keep the setting they were built with.
    if (gpsSource != null)
      gpsSource.setEgm96Adjustment(adjust);
    }

  /**
   * A null name gives null; otherwise the first name equal ignoring case wins.
   */
  public LocationSource getSource(String name)
    {
    if (name != null)
      for (Object item : sources)
        {
        final LocationSource source = (LocationSource) item;
        if (source.getName().equalsIgnoreCase(name))
          return source;
        }
    return null;
    }

  /**
   * Returns the live internal list, not a copy.
   */
  public ArrayList getSourceList()
    { return sources; }
  }
