package app.landmarks;

import android.location.Location;

/**
 * LocationService reacts to enabled and disabled by re-checking all source states, and to started
 * and stopped by firing onStateChanged with its activated flag. It ignores passive fixes while its
 * last fix is visible.
 */
public interface LocationSourceListener
  {
  /**
   * Location source became enabled.
   * @param locationSource the source itself
   */
  void onLocationSourceEnabled(AbstractLocationSource locationSource);

  /**
   * Location source became disabled.
   * @param locationSource the source itself
   */
  void onLocationSourceDisabled(AbstractLocationSource locationSource);

  /**
   * Location source started.
   * @param locationSource the source itself
   */
  void onLocationSourceStarted(AbstractLocationSource locationSource);

  /**
   * Location source stopped.
   * @param locationSource the source itself
   */
  void onLocationSourceStopped(AbstractLocationSource locationSource);

  /**
   * Location source reported a new location.
   * @param locationSource the source itself
   * @param location the new location
   * @param elevationZero how the reported altitude is stored
   * @param passiveFix if the fix is a passive one
   */
  void onLocationChanged(AbstractLocationSource locationSource, Location location, boolean elevationZero, boolean passiveFix);
  }
