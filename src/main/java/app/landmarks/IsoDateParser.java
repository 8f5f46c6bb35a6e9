/*
 * Parses ISO-8601-style timestamps into epoch milliseconds, with or without fractional seconds.
 * Strings ending in Z go to the UTC-fixed patterns. Other strings have the colon removed from
 * their numeric offset and go to the offset patterns. Each pattern is tried in order and any
 * failure falls through to the next; null or unparseable input yields 0.
 */
package app.landmarks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class IsoDateParser {

    private final DateFormat[] offsetFormats = {
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    };
    private final DateFormat[] zuluFormats = {
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    };


    public IsoDateParser() {
        // The Zulu timestamp (Z) marker means UTC, not local time.
        for (DateFormat f : zuluFormats) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    public long parseDate(String s) {
        if (s != null) {
            if (s.endsWith("Z")) {
                for (DateFormat format : zuluFormats) {
                    try {
                        return format.parse(s).getTime();
                    } catch (Throwable e) { }
                }
            } else {
                // The sign search starts at the 'T', so characters of the date part are never
                // taken for the offset. The first colon after that sign belongs to the offset,
                // because the time's colons come before it.
                int i = s.indexOf('T');
                if (i >= 0) {
                    // We can deal with the optional colon in timezone: "-01:00" -> "-0100"
                    int c = s.indexOf(43, i);
                    c = (c >= 0 ? c : s.indexOf(45, i));
                    if (c > 0) {
                        int k = s.indexOf(':', c);
                        if (k > 0) {
                            s = s.substring(0, k) + s.substring(k + 1);
                        }
                    }
                }
                for (DateFormat format : offsetFormats) {
                    try {
                        return format.parse(s).getTime();
                    } catch (Throwable e) { }
                }
            }
        }
        return 0;
    }

}
