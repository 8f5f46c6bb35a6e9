package app.landmarks;

/**
 * Speed is in m/s and length in m: 0.1 km/h is 0.1/3.6 m/s. Estimates above 24 hours give null.
 */
public class EtaFormat
  {
  /**
   * @return the estimated travel duration prefixed with "+", or null
   */
  public static String formatEta(double wayLength, double speed)
    {
    String estimatedTime = null;

    // at least 0.1 km/h and 10 m
    if ((speed >= 0.1d / 3.6d) && (wayLength >= 10))
      {
      final double toAverage = 1.05d; // 5% more travel time
      // For example, 1000 m at 10 m/s gives round(1000*1.05*100) = 105000 ms.
      final long estimateDuration = Math.round(1000 * toAverage * (wayLength / speed));
      if (estimateDuration <= 24 * 60 * 60 * 1000)
        estimatedTime = "+"+AppEnvironment.session.formatter().formatDuration(estimateDuration);
      }

    return estimatedTime;
    }

  /**
   * @return the estimated arrival clock time, or null
   */
  public static String formatEtaTime(double wayLength, double speed)
    {
    String arrivalTime = null;

    // at least 0.1 km/h and 10 m
    if ((speed >= 0.1d / 3.6d) && (wayLength >= 10))
      {
      final double toAverage = 1.05d; // 5% more travel time
      final long estimateDuration = Math.round(1000 * toAverage * (wayLength / speed));
      // The arrival time is computed before the 24 hour check but used only when that check
      // passes.
      final long arrivalMillis = System.currentTimeMillis() + estimateDuration;
      if (estimateDuration <= 24 * 60 * 60 * 1000)
        arrivalTime = AppEnvironment.session.formatter().formatClock(arrivalMillis);
      }

    return arrivalTime;
    }
  }
