/*
 * Owns the requested location source and turns its callbacks into the app's stream of fixes. A
 * LocationSourceRegistry builds the sources, setRequestedSource picks one by name, activate and
 * deactivate attach or detach this object as its listener, and onLocationChanged converts each
 * platform Location into a NamedPoint, keeps it in a bounded history and fires onFixChanged.
 * getSpeed derives a speed from that history and caches it until the next non-passive fix. One
 * lock guards the requested source, the fix fields, the history and the speed cache;
 * onStateChanged is fired under it, while onFixChanged and onSourcesStateChanged fire after it is
 * released.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

/**
 * Handles the location sources, the fixes history and the speed computation.
 */
public class LocationService implements Releasable, LocationSourceListener
  {
  /**
   * History cap read from the registry, 25 by default; once a new fix pushes the count above it,
   * the oldest entry is dropped.
   */
  public static final int lastLocationsCount = AppEnvironment.registry.getInt("geolocation.localisation.last_locations_number", 25);
  /**
   * The registry value is in seconds (4 by default) and is stored in milliseconds, so 4 becomes
   * 4000.
   */
  public static final int maxSpeedWindowMs = AppEnvironment.registry.getInt("geolocation.localisation.max_time_for_speed_s", 4) * 1000;
  /**
   * When true, a user-requested activation of an unavailable source also watches the provider
   * through startSource; when false, it only opens the system location settings.
   */
  private static final boolean listenGpsStatus = AppEnvironment.registry.getBoolean("geolocation.localisation.listen_gps_status", true);
  private static final boolean fixGpsWeekRollover = AppEnvironment.registry.getBoolean("geolocation.localisation.fix_gps_week_number_rollover", true);

  /**
   * Latest non-passive fix from any instance; because it is static, it can be read without a
   * service object.
   */
  private static NamedPoint lastLocation = null;

  public static NamedPoint getLastLocation()
    { return lastLocation; }

  public LocationService(Context context)
    {
    this.context = context;
    // The registry starts empty and is filled by its release method, so requestedSource stays null
    // until release or reloadRequestedSource runs.
    this.sources = new LocationSourceRegistry(context, this);
    }

  @Override
  public void release()
    {
    sources.release();
    // After the rebuild, the request falls back to index 0 of the new list, which is the auto
    // source when any provider was found and the NoLocationSource placeholder otherwise.
    requestedSource = sources.getPrimarySource();
    }

  // overall state and sources

  public LocationEvents getSourceEvents()
    { return sourceEvents; }

  private final LocationEvents    sourceEvents        = new LocationEvents();
  private final Object            lock                = new Object();
  private final Context           context;
  private final LocationSourceRegistry sources;

  /** last fixes history */
  private final AltitudePointList history             = new AltitudePointList();

  /**
   * Read outside the lock by the getters below, which copy it into a local first so that the null
   * check and the following call use the same object.
   */
  private LocationSource          requestedSource     = null;
  /**
   * Set by activate and deactivate, forced to true when a running source disappears, and passed
   * with every onStateChanged event.
   */
  private boolean                 activated           = false;
  /**
   * 0 means no source has been started since the last stop, and getFixAgeMs then reports 0.
   */
  private long                    sourceStartTime     = 0;
  private NamedPoint              lastFix             = null;

  private long                    fixCount            = 0;
  /**
   * Sentinels: -2 means stale and recomputed on the next getSpeed call; -1 means computed but
   * unknown, which getSpeed reports as 0.
   */
  private double                  speedCache          = -2;

  /** @return if at least one source is available */
  public boolean hasSources()
    { return sources.hasAnySources(); }

  /** @return if the requested source is running */
  public boolean isRequestedSourceActive()
    {
    final LocationSource source = requestedSource;
    return (source != null) && source.isActive();
    }

  public void reloadRequestedSource()
    {
    sources.release();
    // A null request, or one for "none" compared ignoring case, moves to the primary source of the
    // rebuilt list.
    if ((requestedSource == null)
        || StringUtils.equalsIgnoreCaseNullSafe(requestedSource.getName(), "none"))
      requestedSource = sources.getPrimarySource();
    else
      {
      // Any other request is re-picked by name among the rebuilt source objects.
      final LocationSource rebuiltSource = sources.getSource(requestedSource.getName());
      // When no rebuilt source has the old name, because that provider no longer exists, the
      // request falls back to the primary source.
      requestedSource = (rebuiltSource != null) ? rebuiltSource : sources.getPrimarySource();
      }

    updateSourceStates();
    }

  public void updateSourceStates()
    {
    try
      {
      synchronized (lock)
        {
        // Only the availability refresh runs under the lock; the event is fired after the lock is
        // released.
        handleSourceUnavailable();
        }
      EventSet.fireEvent(sourceEvents.onSourcesStateChanged);
      }
    catch (Throwable error)
      {
      // No exception leaves the method: permission failures are logged as warnings with the
      // permission message, and anything else is logged silently.
      if (AppLog.isAccessDenied(error))
        AppLog.logWarning(this, "updateLocationSourcesStates", ResourceStrings.getString(StringResources.core_toolkit_error_permission_s));
      else
        AppLog.logSilentException(this, error, "updateLocationSourcesStates");
      }
    }

  private void handleSourceUnavailable()
    {
    // Captured before the refresh: whether the requested source was running, not whether it was
    // available.
    final boolean wasAvailable = isRequestedSourceActive();
    sources.updateSourceStates();
    if (wasAvailable && (requestedSource != null))
      if (!requestedSource.isAvailable())
        {
        AppLog.logValue(this, "old provider '" + requestedSource + "' is no more available");
        // activated is set to true before the stop, and onLocationSourceStarted and
        // onLocationSourceStopped pass this value with onStateChanged.
        activated = true;
        stopRequestedSource();
        }
    }

  public void setEgm96Adjustment(boolean applyEgm96Adjustment)
    { sources.setEgm96Adjustment(applyEgm96Adjustment); }

  /**
   * A new list built from the registry's list, so adding to or removing from it leaves the
   * registry unchanged.
   */
  public ArrayList getSources()
    { return new ArrayList(sources.getSourceList()); }

  /** @return if GPS is the first real source */
  public boolean isGpsPrimary()
    { return sources.isGpsPrimary(); }

  /**
   * Returns true when GPS is not the primary source, or when the request is "passive" or "gps".
   * Otherwise only an "auto" request can be usable, either when the GPS entry is available or when
   * the auto source exists but is unavailable. For example, with GPS primary and "network"
   * requested, the result is false.
   */
  public boolean isAutoSourceUsable()
    {
    if (isGpsPrimary()
        && !isRequestedSource("passive")
        && !isRequestedSource("gps"))
      {
      if (isRequestedSource("auto"))
        {
        if (sources.isFallbackEnabled())
          return true;
        final LocationSource autoSource = sources.getSource("auto");
        if ((autoSource != null) && !autoSource.isAvailable())
          return true;
        }
      return false;
      }
    return true;
    }

  /**
   * Only when GPS is primary does this switch the request, to "auto" if fallbackEnabled and to
   * "gps" otherwise; it returns whether the request actually changed.
   */
  public boolean isSourceTypeEnabled(boolean fallbackEnabled)
    {
    boolean changed = false;
    if (isGpsPrimary())
      changed = fallbackEnabled ? setRequestedSource("auto")
                                : setRequestedSource("gps");
    return changed;
    }

  /** @return if changed */
  public boolean setRequestedSource(String name)
    {
    boolean changed = false;
    try
      {
      // An unknown name gives null, which leaves the request as it is and returns false.
      final LocationSource newSource = sources.getSource(name);
      if (newSource != null)
        synchronized (lock)
          {
          // equals compares names, so requesting the current source again changes nothing and
          // returns false.
          if ((requestedSource == null) || !requestedSource.equals(newSource))
            {
            // If the old source is running, this service's listener moves to the new source;
            // otherwise only the reference changes, and activate attaches the listener later.
            if ((requestedSource != null) && requestedSource.isActive())
              {
              requestedSource.removeListener(this);
              requestedSource = newSource;
              requestedSource.addListener(this);
              }
            else
              requestedSource = newSource;
            changed = true;
            }
          } // synchronized (lock)
      }
    catch (Throwable error)
      {
      if (AppLog.isAccessDenied(error))
        AppLog.logWarning(this, "setRequestedSource", ResourceStrings.getString(StringResources.core_toolkit_error_permission_s));
      else
        AppLog.logSilentException(this, error, "setRequestedSource");
      }
    return changed;
    }

  public String getRequestedSourceName()
    {
    final LocationSource source = requestedSource;
    return (source != null) ? source.getName() : null;
    }

  public boolean isRequestedSource(String name)
    {
    final LocationSource source = requestedSource;
    // A null request gives false; names are compared ignoring case, so "GPS" matches "gps".
    return (source != null) ? StringUtils.equalsIgnoreCaseNullSafe(source.getName(), name) : false;
    }

  public String getRequestedSourceDescription(String unknownSourceDimension)
    {
    final LocationSource source = requestedSource;
    return (source != null) ? source.getDescription() : unknownSourceDimension;
    }

  public String getRequestedSourceLabel(boolean forContinuous, boolean showMeta, String unknownSourceDimension)
    {
    final LocationSource source = requestedSource;
    return (source != null) ? source.getLabel(forContinuous, showMeta) : unknownSourceDimension;
    }

  public boolean isRequestedSourceEnabled()
    {
    final LocationSource source = requestedSource;
    return (source != null) ? source.isAvailable() : false;
    }

  public void activate(boolean isUserRequested)
    {
    try
      {
      synchronized (lock)
        {
        // Records whether the user asked for activation; the flag travels with later
        // onStateChanged events.
        activated = isUserRequested;

        // Availability is refreshed first, so a running source that vanished is stopped before the
        // decision below.
        handleSourceUnavailable();

        if (requestedSource != null)
          {
          // An available source is attached through startRequestedSource. An unavailable one is
          // handled only when the user asked, either by watching the provider or by opening
          // settings; otherwise nothing happens.
          if (requestedSource.isAvailable())
            startRequestedSource();
          else if (isUserRequested)
            {
            if (listenGpsStatus)
              startSource(requestedSource, isUserRequested);
            else
              openLocationSettings();
            }
          }
        else
          {
          AppLog.logSilentConcern(this, "doActivate", "unable to activate location service: no requested source!");
          }
        }
      }
    catch (Throwable error)
      {
      if (AppLog.isAccessDenied(error))
        AppLog.logWarning(this, "doActivate", ResourceStrings.getString(StringResources.core_toolkit_error_permission_s));
      else
        AppLog.logSilentException(this, error, "doActivate");
      }
    }

  public void deactivate(boolean hasToRenew)
    {
    try
      {
      synchronized (lock)
        {
        // hasToRenew is kept in activated, which the following onStateChanged events carry.
        activated = hasToRenew;
        stopRequestedSource();
        }
      }
    catch (Throwable error)
      { AppLog.logSilentException(this, error, "doDeactivate"); }
    }

  /**
   * Acts only on an inactive, available source: it stamps the start time, resets the fix count,
   * last fix and speed cache, and attaches the listener; the history is left untouched. Returns
   * whether the listener was attached.
   */
  private boolean startRequestedSource()
    {
    boolean previousState = false;
    if (requestedSource != null)
      {
      if (!requestedSource.isActive())
        if (requestedSource.isAvailable())
          {
          sourceStartTime = System.currentTimeMillis();
          fixCount = 0;
          this.lastFix = null;
          speedCache = -2;
          requestedSource.addListener(this);
          previousState = true;
          }
      }
    return previousState;
    }

  /**
   * Acts only on an active source: it resets the same fields as a start and also clears the
   * history before detaching the listener. Returns whether anything was stopped.
   */
  private boolean stopRequestedSource()
    {
    boolean previousState = false;
    if (requestedSource != null)
      {
      if (requestedSource.isActive())
        {
        sourceStartTime = 0;
        fixCount = 0;
        this.lastFix = null;
        speedCache = -2;
        history.clear();
        requestedSource.removeListener(this);
        previousState = true;
        }
      }
    return previousState;
    }

  public NamedPoint getLastFix()
    { return lastFix; }

  /**
   * Time since startRequestedSource stamped the start, not since the last fix: a source started
   * 3000 ms ago gives 3000, and a stopped one gives 0.
   */
  public long getFixAgeMs()
    {
    final long startTime = sourceStartTime;
    return ((startTime > 0) ? (System.currentTimeMillis() - startTime) : 0);
    }

  /**
   * @return the recent fixes history
   */
  public AltitudePointList getHistory()
    { return history; }

  public double getSpeed()
    {
    synchronized (lock)
      {
      // Recomputed only after a non-passive fix or a start or stop marked the cache stale;
      // otherwise the cached value is returned.
      if (speedCache == -2)
        {
        speedCache = -1;
        if (history.size() > 1)
          {
          final long historyDuration = history.getDuration();
          // When the whole history spans no more than the window, speed is the total length
          // (getWeight) divided by the span in seconds, e.g. 40 over 4000 ms gives 10 per second.
          if (historyDuration <= maxSpeedWindowMs)
            speedCache = history.getWeight() / (historyDuration / 1000d);
          else
            { // only the most recent fixes fitting in the speed window
            // Walks back from the newest fix and adds each older segment while the total time
            // stays within the window. The first segment is always taken, even if it alone exceeds
            // the window. Example: with a 4000 ms window and gaps of 1500, 2000 and 1000 ms going
            // back in time, the first two (3500 ms) are used and the walk stops because 4500
            // exceeds 4000.
            long computationDuration = 0;
            double computationSpan = 0;
            int tailIndex = history.size() - 1;
            AltitudePoint tail = history.nodeAt(tailIndex);
            tailIndex --;
            while (tailIndex >= 0)
              {
              final AltitudePoint head = history.nodeAt(tailIndex);
              final long headDuration = tail.getTimestamp() - head.getTimestamp();
              if (computationDuration == 0 || (computationDuration + headDuration <= maxSpeedWindowMs))
                {
                computationDuration += headDuration;
                computationSpan += head.distanceTo(tail);
                tail = head;
                tailIndex --;
                }
              else
                { // no more element fit
                break;
                }
              }
            speedCache = computationSpan / (computationDuration / 1000d);
            }
          }
        else if ((lastFix != null) && lastFix.hasSpeed())
          speedCache = lastFix.getSpeed();
        }

      // An unknown speed (-1) is reported as 0.
      return (speedCache == -1) ? 0 : speedCache;
      }
    }

  @Override
  public void onLocationSourceDisabled(AbstractLocationSource source)
    {
    AppLog.logCall(this, "onLocationSourceDisabled('" + source + "')");
    // Enabling and disabling both re-run the full state update, which may stop a source that
    // became unavailable and then fires onSourcesStateChanged.
    updateSourceStates();
    }

  @Override
  public void onLocationSourceEnabled(AbstractLocationSource source)
    {
    AppLog.logCall(this, "onLocationSourceEnabled('" + source + "')");
    updateSourceStates();
    }

  @Override
  public void onLocationSourceStarted(AbstractLocationSource source)
    {
    AppLog.logCall(this, "onLocationSourceStarted('" + source + "')");
    // onStateChanged carries the activated flag, not the source's own running state.
    synchronized (lock)
      { EventSet.fireEvent(sourceEvents.onStateChanged, activated); }
    }

  @Override
  public void onLocationSourceStopped(AbstractLocationSource source)
    {
    AppLog.logCall(this, "onLocationSourceStopped('" + source + "')");
    synchronized (lock)
      { EventSet.fireEvent(sourceEvents.onStateChanged, activated); }
    }

  @Override
  public void onLocationChanged(AbstractLocationSource source, Location oldFix, boolean elevationZero, boolean passive)
    {
    try
      {
      // start new update
      final NamedPoint fix;
      synchronized (lock)
        {
        // Passive fixes are dropped while the last fix is visible. Passive fixes are marked
        // invisible below, so they are accepted only until a visible fix is stored.
        if (passive)
          if ((lastFix != null) && lastFix.isVisible())
            return;

        // The counter grows before the validity check, so rejected fixes still use up a number;
        // the accepted fix carries the new count.
        fixCount ++;
        fix = new NamedPoint(oldFix.getLongitude(), oldFix.getLatitude(), oldFix.getProvider(), fixCount);
        if (fix.isValid())
          fix.setTimestampWithRollover(oldFix.getTime(), fixGpsWeekRollover);
        else
          {
          AppLog.logSilentConcern(this, "onLocationChanged", "location is not valid: " + fix.toString());
          return;
          }

        // Accuracy is rounded up to whole units, e.g. 4.2 becomes 5.
        if (oldFix.hasAccuracy())
          fix.setQuality((int)Math.ceil(oldFix.getAccuracy()));
        // elevationZero chooses which altitude setter receives the reported altitude.
        if (oldFix.hasAltitude())
          if (elevationZero)
            fix.setAltitude((float)oldFix.getAltitude());
          else
            fix.setTotalAltitude((float)oldFix.getAltitude());
        if (oldFix.hasSpeed())
          fix.setSpeed(oldFix.getSpeed());
        // A bearing is kept only when an earlier fix exists, so the first fix of a run has no
        // heading.
        if (oldFix.hasBearing() && (lastFix != null))
          fix.setHeading(oldFix.getBearing());

        // Passive fixes are marked invisible and skip lastLocation, the history and the speed
        // cache, but they still become lastFix and are sent with onFixChanged.
        if (passive)
          fix.setVisible(false);
        else
          {
          lastLocation = fix;

          // The history keeps the copyNamedPoint result, not the object handed to listeners.
          history.addNode(fix.copyNamedPoint());
          // Only one node is added per call, so removing the oldest node once keeps the size at
          // lastLocationsCount.
          if (history.size() > lastLocationsCount)
            history.removeAt(0);

          speedCache = -2;
          }

        this.lastFix = fix;
        } // synchronized (lock)

      // Fired outside the lock with the new fix; rejected and dropped fixes return earlier and
      // fire nothing.
      EventSet.fireEvent(sourceEvents.onFixChanged, fix);
      }
    catch (Throwable error)
      { AppLog.logSilentException(this, error, "onLocationChanged_UIT"); }
    }

  /**
   * For "auto", the watched provider is GPS when the system has one and network otherwise; "none"
   * watches nothing; any other name is watched as given. The watcher receives an ActivationTask
   * that calls activate with userRequested, and the system settings are opened in every case, even
   * without a location manager.
   */
  private void startSource(LocationSource source, boolean userRequested)
    {
    final LocationManager systemManager = (LocationManager)Compat.getSystemServiceSafe(context, Context.LOCATION_SERVICE);
    if (systemManager != null)
      {
      String checkedName = null;
      if (StringUtils.equalsIgnoreCaseNullSafe(source.getName(), "auto"))
        { // GPS has priority over NETWORK
        if (systemManager.getProvider(LocationManager.GPS_PROVIDER) != null)
          checkedName = LocationManager.GPS_PROVIDER;
        else if (systemManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
          checkedName = LocationManager.NETWORK_PROVIDER;
        }
      else if (!StringUtils.equalsIgnoreCaseNullSafe(source.getName(), "none"))
        checkedName = source.getName();

      if (checkedName != null)
        new SourceStatusListener(systemManager, checkedName, new ActivationTask(this, this, userRequested)).startListening();
      }

    openLocationSettings();
    }

  /**
   * Same as startSource but with a caller-supplied task and a provider name used as given; the
   * settings screen is opened in every case.
   */
  public void requestProviderUpdates(String source, SafeTask listener)
    {
    final LocationManager systemManager = (LocationManager)Compat.getSystemServiceSafe(context, Context.LOCATION_SERVICE);
    if (systemManager != null)
      new SourceStatusListener(systemManager, source, listener).startListening();
    openLocationSettings();
    }

  public void openLocationSettings()
    {
    try
      {
      final Intent intent = IntentHelper.createIntent("android.settings.LOCATION_SOURCE_SETTINGS");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The intent is started only if some activity resolves it; FLAG_ACTIVITY_NEW_TASK is
      // required by Android when starting an activity from a context that is not an Activity.
      if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
        context.startActivity(intent);
      else
        AppLog.logWarning(this, "doOpenLocationSourcesSettings_UIT", "Failed to open system location settings.");
      }
    catch (Throwable error)
      { AppLog.logWarning(this, "doOpenLocationSourcesSettings_UIT", "Failed to open system location settings: " + AppLog.describe(error)); }
    }

  public static GeoPoint getLastKnownFixOr(Context context, GeoPoint backupPoint)
    {
    final NamedPoint lastKnownFix = getLastKnownFix(context);
    return (lastKnownFix != null) ? lastKnownFix : backupPoint;
    }

  /**
   * Tries GPS, then network, then passive, and returns the first valid fix; any failure is logged
   * and null is returned.
   */
  public static NamedPoint getLastKnownFix(Context context)
    {
    NamedPoint foundLocation = null;
    try
      {
      final LocationManager locationManager = (LocationManager) Compat.getSystemServiceSafe(context, Context.LOCATION_SERVICE);
      if (locationManager != null)
        {
        foundLocation = getProviderLastFix(locationManager, LocationManager.GPS_PROVIDER);
        if (foundLocation == null)
          foundLocation = getProviderLastFix(locationManager, LocationManager.NETWORK_PROVIDER);
        if (foundLocation == null)
          foundLocation = getProviderLastFix(locationManager, LocationManager.PASSIVE_PROVIDER);
        }
      }
    catch (Throwable error)
      { AppLog.logSilentException(LocationService.class, error, "getLastKnownLocationOpt"); }
    return foundLocation;
    }

  /**
   * The provider must exist and report a last location with valid coordinates; the point is named
   * after the provider with fix number 0, and a missing altitude is stored as 0.
   */
  private static NamedPoint getProviderLastFix(LocationManager systemManager, String name)
    {
    try
      {
      if (systemManager.getProvider(name) != null)
        {
        final Location lastKnownLocation = systemManager.getLastKnownLocation(name);
        if (lastKnownLocation != null)
          {
          final NamedPoint foundLocation = new NamedPoint(lastKnownLocation.getLongitude(), lastKnownLocation.getLatitude(), name, 0);
          if (foundLocation.isValid())
            if (lastKnownLocation.hasAltitude())
              {
              foundLocation.setAltitude((float) lastKnownLocation.getAltitude());
              return foundLocation;
              }
            else
              {
              foundLocation.setAltitude(0);
              return foundLocation;
              }
          }
        }
      }
    catch (Throwable error)
      { AppLog.logSilentConcern(LocationService.class, "_getLastKnownLocationOpt('" + name + "')", AppLog.describe(error)); }

    return null;
    }
  }
