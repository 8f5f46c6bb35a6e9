/*
 * Formats millisecond timestamps as wall-clock times that follow the device's 12/24-hour setting,
 * re-read from the stored context on every call, and supplies localized hour, minute and second
 * suffixes.
 */
package app.landmarks;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

public class TimeFormatUnit extends AbstractTimeUnit {

    private final Context context;

    public TimeFormatUnit(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getLabel() {
        return ResourceStrings.getString(StringIds.atk_metadata_statistics_time);
    }

    @Override
    public String formatShort(long date) {
        boolean is24Hour = DateFormat.is24HourFormat(context);
        String pattern = "h:mm:ss a";
        // From API 18 the platform formatter reads H as the 0-23 hour; earlier releases used k for
        // that, so the pattern depends on the version. Example: 13:05:09 prints as 13:05:09, or in
        // 12-hour mode as 1:05:09 with an AM/PM marker.
        if (is24Hour)
            pattern = AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) ? "HH:mm:ss" : "kk:mm:ss";
        return DateFormat.format(pattern, date).toString();
    }

    @Override
    public String formatRelative(long date) {
        boolean is24Hour = DateFormat.is24HourFormat(context);
        String pattern = "h:mm a";
        // The same choice without seconds: 13:05, or 1:05 with a marker.
        if (is24Hour)
            pattern = AndroidSdk.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) ? "HH:mm" : "kk:mm";
        return DateFormat.format(pattern, date).toString();
    }

    @Override
    public String hourSuffix() {
        return ResourceStrings.getString(StringIds.core_utils_units_time_hour_abbrev);
    }

    @Override
    public String minuteSuffix() {
        return ResourceStrings.getString(StringIds.core_utils_units_time_minute_abbrev);
    }

    @Override
    public String secondSuffix() {
        return ResourceStrings.getString(StringIds.core_utils_units_time_second_abbrev);
    }

}
