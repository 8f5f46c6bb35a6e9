/*
 * Null-tolerant helpers for arrays and lists: emptiness checks, a length probe, and string
 * builders that join elements or render them as a quoted list. The joins return null, not an empty
 * string, when nothing is appended.
 */
package app.landmarks;

import java.util.ArrayList;

public class ArrayUtils {

    public static boolean isEmpty(ArrayList l) {
        return l == null || l.size() == 0;
    }

    public static boolean isEmpty(int[] a) {
        return a == null || a.length == 0;
    }

    public static int safeLength(Object[] a) {
        // Returns -1 for a null array so callers can tell null apart from an empty array, which
        // gives 0.
        return (a == null) ? -1 : a.length;
    }

    public static String quotedArrayString(Object[] array) {
        String retval = null;
        if (array == null) {
            retval = "null";
        }
        else if (array.length == 0) {
            retval = "[]";
        }
        else {
            String s = "";
            for (Object o : array) {
                // Each element gets a leading comma, so {a, b} builds ,"a","b" and substring(1)
                // below drops the first comma, giving ["a","b"].
                s += ",\"" + o + "\"";
            }
            retval = "[" + s.substring(1) + "]";
        }
        return retval;
    }

    public static String join(Object[] a, String sep) {
        String retval = null;
        for (Object o : a) {
            // Null elements are skipped with no separator, so {a, null, b} with "-" gives a-b;
            // all-null or empty input returns null.
            if (o != null) {
                if (retval == null) {
                    retval = o.toString();
                }
                else {
                    retval += (sep + o.toString());
                }
            }
        }
        return retval;
    }

    public static String joinNonEmpty(String[] a, String sep) {
        String retval = null;
        for (String s : a) {
            // Empty strings count as missing, so {"", "x"} with "," gives x.
            s = StringUtils.emptyToNull(s);
            if (s != null) {
                retval = (retval == null) ? s : (retval + sep + s);
            }
        }
        return retval;
    }

    public static String join(int[] a, String sep) {
        String retval = null;
        for (int n : a) {
            retval = (retval == null) ? Integer.toString(n) :
                    (retval + sep + Integer.toString(n));
        }
        return retval;
    }

}
