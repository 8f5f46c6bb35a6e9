/*
 * String helpers for replacement, URL and Base64 coding, case mapping, emptiness checks, HTML and
 * whitespace cleanup, truncation, splitting, zero padding and natural-order comparison. Many
 * methods return null for null input instead of throwing, and several turn empty results into null
 * through emptyToNull, so callers can test a single null case. Case mapping for identifiers uses
 * Locale.US, while the *Locale variants and capitalize follow the default locale. URL coding and
 * the cleanup methods catch failures, log them through AppLog and return the input unchanged.
 */
package app.landmarks;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtils {

    /**
     * Locale.ENGLISH symbols force a '.' decimal point whatever the default locale is; the 0.0
     * pattern always prints at least one fractional digit, so 3 formats as 3.0.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    static {
        // Raises the fraction cap above the pattern's single digit, so 0.125 prints as 0.125
        // rather than being rounded to one place.
        DECIMAL_FORMAT.setMaximumFractionDigits(340);
    }

    public static final byte[] UTF8_BOM = { (byte)0xEF, (byte)0xBB, (byte)0xBF };

    public static String replaceChars(String s, char matchChar, char replacementChar) {
        return s != null ? s.replace(matchChar, replacementChar) : null;
    }

    public static String replaceText(String s, String matchText, String replacementText) {
        return s != null ? s.replace(matchText, replacementText) : null;
    }

    /**
     * When matchText is absent the original CharSequence object comes back, so a non-String input
     * keeps its type; only a match produces a new String.
     */
    public static CharSequence replaceIfContains(CharSequence cs, String matchText, String replacementText) {
        CharSequence retval = null;
        if (cs != null) {
            String s = asString(cs);
            if (s.contains(matchText)) {
                retval = replaceText(s, matchText, replacementText);
            }
            else {
                retval = cs;
            }
        }
        return retval;
    }

    /**
     * Repeats the replacement until a pass no longer shortens the string: with "\n\n" to "\n",
     * four newlines go 4, 2, 1 and stop when the next pass leaves length 1. A replacement no
     * shorter than rawText ends after one pass.
     */
    public static String replaceAllRepeatedly(String s, String rawText, String replacementText) {
        String retval = null;
        if (s != null) {
            int sLen = 0;
            do {
                sLen = s.length();
                s = s.replace(rawText, replacementText);
            } while (s.length() < sLen);

            retval = s;
        }
        return retval;
    }

    public static String urlDecode(String text) {
        // retval starts as the input so a caught failure returns the text unchanged.
        String retval = text;
        if (text != null) {
            try {
                retval = URLDecoder.decode(text, "UTF-8");
            }
            catch (Throwable e) {
                AppLog.logConcern(StringUtils.class, "urlDecode", "Failed to URL decode '" + text + "': " + AppLog.describe(e));
            }
        }
        return retval;
    }

    public static String urlEncode(String text) {
        String retval = text;
        if (text != null) {
            try {
                retval = URLEncoder.encode(text, "UTF-8");
            }
            catch (Throwable e) {
                AppLog.logConcern(StringUtils.class, "urlEncode", "Failed to URL encode '" + text + "': " + AppLog.describe(e));
            }
        }
        return retval;
    }

    public static String encodeBase64(byte[] utf8) {
        // Encoding and decoding pass the same flag value 3 to Base642, so text produced here is
        // read back by decodeBase64.
        return Base642.encodeToString(utf8, 3);
    }

    public static byte[] decodeBase64(String base64) {
        // Unlike the URL helpers, nothing is caught: Base642.decode throws
        // IllegalArgumentException for input it cannot decode.
        return Base642.decode(base64, 3);
    }

    public static boolean isFilePath(String path) {
        return path.startsWith("/") || path.startsWith("file://");
    }

    public static boolean isUrl(String s) {
        boolean retval = false;
        if (s != null && s.length() > 8 && s.indexOf(' ') < 0) {
            String start = StringUtils.lowerCase(s.substring(0, 8));
            if (start.substring(0, 7).equalsIgnoreCase("http://") || start.substring(0, 4).equalsIgnoreCase("www.") || start.equalsIgnoreCase("https://")) {
                retval = true;
            }
        }
        return retval;
    }

    public static boolean isUrl(CharSequence s) {
        // Non-String sequences are converted with toString before the String check.
        return (s == null) ? false : ( s instanceof String) ? isUrl((String)s) : isUrl(s.toString());
    }

    public static String asString(CharSequence cs) {
        return (cs == null) ? null : ( cs instanceof String ) ? (String)cs : cs.toString();
    }

    public static String formatDecimal(double dec, int decimals) {
        double multiplier = Math.pow(10, decimals);
        // Rounds half up to the given places before formatting: 1.26 with 1 decimal becomes 12.6,
        // rounds to 13 and prints 1.3.
        return formatDecimal(((double)Math.round(dec * multiplier)) / multiplier);
    }

    public static String formatDecimal(double dec) {
        return DECIMAL_FORMAT.format(dec);
    }

    public static int packChars(String s) {
        final int len = s.length();
        // Packs up to the first four chars into the int from the most significant byte down, so
        // "AB" gives ('A' << 24) + ('B' << 16) = 0x41420000; characters after the fourth are
        // ignored and "" gives 0.
        return (len == 0) ? 0 :
                ( len == 1 ) ? ( s.charAt(0) << 24) :
                        ( len == 2 ) ? ( s.charAt(0) << 24) + ( s.charAt(1) << 16) :
                                ( len == 3 ) ? ( s.charAt(0) << 24) + ( s.charAt(1) << 16) + ( s.charAt(2) << 8) :
                                        ( s.charAt(0) << 24) + ( s.charAt(1) << 16) + ( s.charAt(2) << 8) + ( s.charAt(3) << 0);
    }

    public static String stripSeparators(String s) {
        // Uppercases with Locale.US, then removes spaces, underscores, hyphens, parentheses,
        // slashes, periods, commas, quotes, backslashes, tabs and line breaks, so "st.
        // mary's-road" becomes STMARYSROAD; input made only of separators ends up empty and
        // returns null.
        return StringUtils.emptyToNull(
                StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(
                StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(
                StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(
                StringUtils.replaceText(StringUtils.replaceText(
                        StringUtils.upperCase(s),
                        " ", ""), "_", ""), "-", ""), "(", ""), ")", ""), "/", ""), ".", ""),
                        ",", ""), "'", ""), "\"", ""), "\\", ""), "\t", ""), "\n", ""), "\r", ""));
    }

    public static String trimToNull(String s) {
        return (s != null) ? StringUtils.emptyToNull(s.trim()) : null;
    }

    public static String lowerCase(String s) {
        return (s != null) ? s.toLowerCase(Locale.US) : null;
    }

    public static String lowerCase(CharSequence cs) {
        return (cs == null) ? null : (cs instanceof String) ? ((String)cs).toLowerCase(Locale.US) : cs.toString().toLowerCase(Locale.US);
    }

    public static String lowerCaseLocale(CharSequence cs) {
        return (cs == null) ? null : (cs instanceof String) ? ((String)cs).toLowerCase(Locale.getDefault()) : cs.toString().toLowerCase(Locale.getDefault());
    }

    public static String upperCase(String s) {
        return (s != null) ? s.toUpperCase(Locale.US) : null;
    }

    public static String upperCase(CharSequence cs) {
        return (cs == null) ? null : (cs instanceof String) ? ((String)cs).toUpperCase(Locale.US) : cs.toString().toUpperCase(Locale.US);
    }

    public static String upperCaseLocale(CharSequence cs) {
        return (cs == null) ? null : (cs instanceof String) ? ((String)cs).toUpperCase(Locale.getDefault()) : cs.toString().toUpperCase(Locale.getDefault());
    }

    public static String humanize(String s) {
        // capitalize lowercases everything after the first character, so "NORTH_GATE" becomes
        // "North gate".
        return (s == null) ? null : capitalize(s).replace('_', ' ');
    }

    public static String capitalize(String s) {
        // A one-character string is uppercased whole; longer strings get only the first character
        // uppercased, all with the default locale.
        return (s == null) ? null : (s.length() == 1) ? s.toUpperCase(Locale.getDefault()):
                (s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1).toLowerCase(Locale.getDefault()));
    }

    public static boolean isHtml(String s) {
        boolean retval = false;
        if (!StringUtils.isEmpty(s)) {
            // Counts as HTML only when a '<' is followed later by a closing tag or a <br>/<BR>, so
            // a lone "<b>" with no close returns false.
            int i = s.indexOf('<');
            if ((i >= 0) && ((s.indexOf("</", i) >= 0) || (s.indexOf("<br>", i) >= 0) || (s.indexOf("<BR>", i) >= 0) )) {
                retval = true;
            }
        }
        return retval;
    }

    public static String cleanHtml(String html) {
        String retval;
        try {
            retval = StringUtils.trimToNull(html);
            if (!StringUtils.isEmpty(retval)) {
                // Line endings are normalized to \n before unescaping, and an empty unescaped
                // result becomes null below.
                retval = HtmlUnescaper.unescape(retval.replace("\r\n", "\n").replace('\r', '\n'));
                retval = StringUtils.emptyToNull(retval);
            }
        }
        catch (Throwable error) {
            AppLog.logSilentConcern(StringUtils.class, "cleanHtmlString", AppLog.describe(error));
            // Any failure returns the raw input, not the trimmed text.
            retval = html;
        }
        return retval;
    }

    public static String cleanString(String data) {
        String retval;
        try {
            retval = StringUtils.trimToNull(data);
            if (!StringUtils.isEmpty(retval)) {
                retval = StringUtils.replaceText(retval, "\r\n", "\n");
                retval = StringUtils.replaceChars(retval, '\r', '\n');
                // After the two lines above turn every CR form into \n, runs of blank lines
                // collapse, so "a\r\n\r\n\r\nb" becomes "a\nb".
                retval = StringUtils.replaceAllRepeatedly(retval, "\n\n", "\n");
                retval = StringUtils.emptyToNull(retval);
            }
        }
        catch (Throwable error) {
            AppLog.logSilentConcern(StringUtils.class, "cleanString", AppLog.describe(error));
            retval = data;
        }
        return retval;
    }

    public static String ensureSuffix(String s, final String SUFFIX) {
        // Adds the suffix only when it is missing, so calling it twice leaves a single suffix.
        return (s == null) ? null : (s.endsWith(SUFFIX)) ? s : (s + SUFFIX);
    }

    public static boolean equalsNullSafe(String a, String b) {
        return (a == null && b == null) ? true : ((a == null || b == null) ? false : a.equals(b));
    }

    public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
        return (a == null && b == null) ? true : ((a == null || b == null) ? false : a.equalsIgnoreCase(b));
    }

    public static boolean startsWith(String inputText, String testText) {
        // A null inputText returns false, while a null testText throws when its length is read.
        return (inputText == null || inputText.length() < testText.length()) ? false : inputText.startsWith(testText);
    }

    public static boolean startsWithIgnoreCase(String inputText, String testText) {
        // The length check keeps substring inside the text before the case-insensitive compare.
        return (inputText == null || inputText.length() < testText.length()) ? false :
                inputText.substring(0, testText.length()).equalsIgnoreCase(testText);
    }

    public static boolean endsWithIgnoreCase(String inputText, String testText) {
        return (inputText == null || inputText.length() < testText.length()) ? false :
                inputText.substring(inputText.length() - testText.length()).equalsIgnoreCase(testText);
    }

    public static String truncate(String s, int maxLength) {
        String retval = s;
        if (s != null && s.length() > maxLength) {
            // The search for a space looks back at most ten characters from maxLength.
            final int lowerBreak = Math.max(0, maxLength - 10);
            outer: {
                // "the quick brown fox" with maxLength 12 checks indices 12 down to 2; index 9 is
                // a space, giving "the quick…". With no space in range the text is cut to
                // maxLength - 1 characters plus the ellipsis.
                for (int i = maxLength; i >= lowerBreak; i--) {
                    char ch = s.charAt(i);
                    if (ch == ' ') {
                        retval = (s.substring(0, i) + "\u2026");
                        break outer;
                    }
                }
                retval = (s.substring(0, maxLength - 1) + "\u2026");
            }
        }
        return retval;
    }

    public static final boolean isEmpty(byte[] s) {
        return !(s != null && s.length > 0);
    }

    public static final boolean isEmpty(CharSequence s) {
        return !(s != null && s.length() > 0);
    }

    public static final CharSequence emptyToNull(CharSequence csq) {
        // isEmpty treats null and zero length alike, so both return null here.
        return StringUtils.isEmpty(csq) ? null : csq;
    }

    public static final String emptyToNull(String s) {
        return StringUtils.isEmpty(s) ? null : s;
    }

    public static final CharSequence defaultIfEmpty(CharSequence csq, CharSequence defaultValue) {
        return StringUtils.isEmpty(csq) ? defaultValue : csq;
    }

    public static final String[] split(String s, char sep) {
        // String.split drops trailing empty fields, so "a,b,," split on ',' gives [a, b]; null
        // gives an empty array.
        return (s != null) ? s.split("" + sep) : new String[0];
    }

    public static final String[] splitFirst(final String s, final char sep) {
        String[] retval;
        // Splits at the first sep only, so "key = a=b" on '=' gives [key, a=b] with both halves
        // trimmed and empty halves null; with no sep the untrimmed input comes back with a null
        // second element, and a null s throws.
        final int i = s.indexOf(sep);
        if (i >= 0) {
            retval = new String[] {
                    StringUtils.emptyToNull(StringUtils.trimToNull(s.substring(0, i))),
                    StringUtils.emptyToNull(StringUtils.trimToNull(s.substring(i + 1)))
            };
        }
        else {
            retval = new String[] { s, null };
        }
        return retval;
    }

    public static char charAtOr(String s, int index, char defaultChar) {
        // Returns defaultChar for a null string or an index at or past the end.
        return (s != null && index < s.length()) ? s.charAt(index) : defaultChar;
    }

    public static String padLeftZeros(String text, int minLength) {
        final int zcount = minLength - text.length();
        // Prepends zeros from a twenty-zero constant, so "42" with minLength 5 gives "00042"; text
        // already at or over minLength is returned as is.
        return (zcount <= 0) ? text :
                ("00000000000000000000".substring(0, zcount) + text);
    }

    public static String stripTrailingZeros(String text) {
        int i = text.length() - 1;
        while (i >= 0 && text.charAt(i) == '0') {
            i--;
        }
        // "1.2500" returns "1.25"; a string of only zeros, or with no trailing zero, comes back
        // unchanged since then i < 0 or i + 1 equals the length.
        return (i < 0 || i + 1 >= text.length()) ? text : text.substring(0, i + 1);
    }

    /**
     * Natural ordering: null or empty sorts first, digit runs starting at the same index compare
     * by numeric value, and other characters compare case-insensitively, so "item2" sorts before
     * "item10". Any exception is logged and the result falls back to compareToIgnoreCase.
     */
    public static int compareAlphanumeric(final String s1, final String s2) {
        int retval = 0;
        try {
            if (StringUtils.isEmpty(s1) && StringUtils.isEmpty(s2)) {
                retval = 0;
            }
            else if (StringUtils.isEmpty(s1)) {
                retval = -1;
            }
            else if (StringUtils.isEmpty(s2)) {
                retval = 1;
            }
            else {
                outer: {
                    final int len = Math.min(s1.length(), s2.length());
                    for (int i = 0; i < len; i++) {
                        final char ch1 = s1.charAt(i);
                        if (ch1 >= '0' && ch1 <= '9') {
                            final char ch2 = s2.charAt(i);
                            if (ch2 >= '0' && ch2 <= '9') {
                                final String digits1 = leadingDigits(s1.substring(i));
                                final String digits2 = leadingDigits(s2.substring(i));
                                // Identical digit runs decide nothing, so the comparison recurses
                                // on the text after them.
                                if (digits1.equals(digits2)) {
                                    return compareAlphanumeric(s1.substring(i + digits1.length()), s2.substring(i + digits2.length()));
                                }
                                else {
                                    final long long1 = NumberUtil.parseLong(digits1);
                                    final long long2 = NumberUtil.parseLong(digits2);
                                    // Equal values written differently, such as 007 and 7, are
                                    // ordered by the remaining text first and only then by the
                                    // digit strings, where "007" sorts before "7".
                                    if (long1 == long2) {
                                        retval = compareAlphanumeric(s1.substring(i + digits1.length()), s2.substring(i + digits2.length()));
                                        if (retval == 0) {
                                            retval = digits1.compareTo(digits2);
                                        }
                                    }
                                    else if (long1 <= long2) {
                                        retval = -1;
                                    }
                                    else {
                                        retval = 1;
                                    }
                                    break outer;
                                }
                            }
                            else {
                                // A digit against a non-digit compares by uppercased char code, so
                                // a digit sorts before any letter.
                                retval = Character.toUpperCase(ch1) - Character.toUpperCase(ch2);
                                break outer;
                            }
                        }
                        else {
                            final char ch2 = s2.charAt(i);
                            if (ch1 != ch2) {
                                final char ch1Upper = Character.toUpperCase(ch1);
                                final char ch2Upper = Character.toUpperCase(ch2);
                                if (ch1Upper != ch2Upper) {
                                    retval = ch1Upper - ch2Upper;
                                    break outer;
                                }
                            }
                        }
                    }
                    // Every compared position matched ignoring case, so compareToIgnoreCase puts
                    // the shorter string first and gives 0 for equal-length matches; a break from
                    // the labelled block skips this line.
                    retval = s1.compareToIgnoreCase(s2);
                }
            }
        }
        catch (Throwable error) {
            AppLog.logException(StringUtils.class, error, "doCompareAlphanumeric");
            retval = s1.compareToIgnoreCase(s2);
        }
        return retval;
    }

    /**
     * Returns the run of ASCII digits at the start of s, or all of s if every char is a digit;
     * callers pass text that starts with a digit, so the run has at least one digit.
     */
    private static String leadingDigits(String s) {
        String retval = s;
        for (int i = 0, N = s.length(); i < N; i++) {
            char ch = s.charAt(i);
            if (ch < '0' || ch > '9') {
                retval = s.substring(0, i);
                break;
            }
        }
        return retval;
    }

}
