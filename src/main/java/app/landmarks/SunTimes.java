/*
 * Estimates the UTC instant of sunrise or sunset at a point on the calendar day of a timestamp,
 * using a closed-form solar approximation. It derives the day of year, mean anomaly, true
 * longitude, right ascension and declination, then the hour angle at which the sun reaches the
 * given altitude. The result is in epoch milliseconds, or 0 when the hour-angle cosine falls
 * outside [−1, 1] and no event exists for that day.
 */
package app.landmarks;

import java.util.Calendar;
import java.util.TimeZone;

public class SunTimes {

	public long sunrise(AltitudePoint point, long timestamp, double altitude) {
		return sunMoment(true, point, timestamp, altitude);
	}

	public long sunset(AltitudePoint point, long timestamp, double altitude) {
		return sunMoment(false, point, timestamp, altitude);
	}

	private long sunMoment(boolean sunrise, AltitudePoint point, long timestamp, double altitude) {
		Calendar date = Calendar.getInstance(TimeZone.getDefault());
		date.setTimeInMillis(timestamp);
		int ordinalDay = date.get(Calendar.DAY_OF_YEAR);

		double lonHour = point.getLongitudeNoWrap()/15.0;
		// The event time as a fractional day of year: 6 h local time for sunrise or 18 h for
		// sunset, shifted by the longitude at 15° per hour.
		double relativeHour = ordinalDay + ( (sunrise ? 6.0 : 18.0) - lonHour) / 24.0;

		double solarMeanAnomaly = (0.9856*relativeHour) - 3.289;
		double trueLongitude = solarMeanAnomaly + (1.916*DegreeTrig.sinDeg(solarMeanAnomaly)) + (0.02*DegreeTrig.sinDeg(2.0*solarMeanAnomaly)) + 282.634;
		trueLongitude = GeoPoint.normalizeDegrees(trueLongitude);

		double rightAscension = DegreeTrig.atanDeg(0.91764*DegreeTrig.tanDeg(trueLongitude));
		rightAscension = GeoPoint.normalizeDegrees(rightAscension);

		// Moves the right ascension into the same quadrant as the true longitude. Example: a true
		// longitude of 200° gives an arctangent of about 18.47°; adding 180 − 0 gives 198.47°,
		// which is about 13.23 h.
		rightAscension += (Math.floor(trueLongitude/90.0)*90.0 - Math.floor(rightAscension/90.0)*90.0);
		rightAscension /= 15.0;

		double sinDeclination = 0.39782*DegreeTrig.sinDeg(trueLongitude);
		double cosDeclination = Math.cos(Math.asin(sinDeclination));
		double cosHour = (DegreeTrig.cosDeg(altitude) - (sinDeclination*DegreeTrig.sinDeg(point.getLatitude())))/(cosDeclination * DegreeTrig.cosDeg(point.getLatitude()));

		long moment = 0L;

		// A cosine outside [−1, 1] has no real hour angle, so the result stays 0.
		if ((cosHour > 1.0) || (cosHour < -1.0)) {
			moment = 0L;
		} else {
			double hour = DegreeTrig.acosDeg(cosHour);
			if (sunrise) {
				// Sunrise uses the hour angle on the eastern side, 360° minus the arc-cosine.
				hour = 360.0 - hour;
			}
			hour /= 15.0;

			double mean = rightAscension + hour - (0.06571*relativeHour) - 6.622;

			// the local mean time is brought into [0, 24) before the longitude offset is removed
			double universalTime;
			if (mean < 0) {
				universalTime = mean + 24.0 - lonHour;
			} else if (mean >= 24.0) {
				universalTime = mean - 24.0 - lonHour;
			} else {
				universalTime = mean - lonHour;
			}

			long seconds = (long)Math.floor(3600*universalTime);

			Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// Year, month and day come from the calendar in the default time zone but are set on a
			// UTC calendar. The lenient Calendar carries overflowing or negative seconds into
			// neighbouring minutes, hours or days. Example: 5.5 h gives 19800 s, which is 05:30
			// UTC.
			today.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, (int)seconds);
			moment = today.getTimeInMillis();
		}

		return moment;
	}

}
