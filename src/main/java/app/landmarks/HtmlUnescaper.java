package app.landmarks;

import java.util.HashMap;

public class HtmlUnescaper {

  /**
   * Keys are entity bodies without '&' and ';'; lookups are case-sensitive.
   */
  private static final HashMap ENTITIES = new HashMap();
  static {
    ENTITIES.put("amp", "&");
    ENTITIES.put("lt", "<");
    ENTITIES.put("gt", ">");
    ENTITIES.put("quot", "\"");
    ENTITIES.put("apos", "'");
    ENTITIES.put("nbsp", "\u00A0");
    ENTITIES.put("cent", "\u00A2");
    ENTITIES.put("pound", "\u00A3");
    ENTITIES.put("yen", "\u00A5");
    ENTITIES.put("euro", "\u20AC");
    ENTITIES.put("copy", "\u00A9");
    ENTITIES.put("reg", "\u00AE");
  }

  /** Replaces the named entities above and decimal or hex numeric character
      references; on any failure, logs and returns the input unchanged. */
  public static String unescape(String s) {
    // sb is created on the first replacement; while it stays null the input is returned as is.
    String out = s; StringBuffer sb = null; // hmmm sb null if no work to do
    try {
      if (!StringUtils.isEmpty(s)) {
        int ampIdx = 0; int p = 0; int lastPos = 0;
        int l = s.length();
        for (; p < l; p++) {
          if (s.charAt(p) == '&') {
            ampIdx = s.indexOf(';', p+1);
            // only entity bodies of 2 to 5 characters
            if ((ampIdx > 0) && ((ampIdx - p - 1) >= 2) && ((ampIdx - p - 1) <= 5)) {
              // Example: "&#x41;" has body "#x41" (4 chars) and is parsed in base 16 as 65. A body
              // of 6 or more chars is left as text.
              String ent = s.substring(p+1, ampIdx);

              if (ent.charAt(0) == '#') { try {
                // Bodies such as "#x" or "#zz" throw NumberFormatException; continue then moves on
                // one char, keeping the '&' as text and skipping the named lookup.
                char afterPound = ent.charAt(1);
                String n = (afterPound == 'x' || afterPound == 'X')
                  ? ent.substring(2) : ent.substring(1);
                int radix = (afterPound == 'x' || afterPound == 'X') ? 16 : 10;
                int v = Integer.parseInt(n, radix);
                // The cast keeps only the low 16 bits of the parsed value.
                char c = (char)v;
                sb = appendSegment(sb, s, lastPos, p, Character.toString(c));
                p = ampIdx;
                lastPos = ampIdx + 1;
              } catch (NumberFormatException nfe) { continue; } }

              // fall-through
              String fill = (String) ENTITIES.get(ent); if (fill == null) { continue; }
              // Copies the text since lastPos and then the replacement; p jumps to the ';' so
              // scanning resumes after it.
              sb = appendSegment(sb, s, lastPos, p, fill);
              p = ampIdx;
              lastPos = ampIdx + 1;
            }
          }
        }

        // lastPos stays 0 only when nothing was replaced, so the tail copy is skipped and out
        // remains the input.
        if (lastPos > 0) {
          sb = appendSegment(sb, s, lastPos, l, null);
        }
        if (sb != null) { out = sb.toString(); }
      }
    } catch (Throwable t) {
      // Any failure, including a null input, is logged and the input is returned unchanged.
      AppLog.logSilentConcern(HtmlUnescaper.class,
        "unescape('" + s + "')", AppLog.describe(t));
    }
    return out;
  }

  private static StringBuffer appendSegment(
      StringBuffer sb, String in, int from, int to, String sub) {
    // Presized to the input length, which replacements never exceed, since each one is shorter
    // than the text it replaces.
    if (sb == null) { sb = new StringBuffer(in.length()); }

    if (to - from > 0) {
      sb.append(in.subSequence(from, to));
    }
    if (sub != null) {
      sb.append(sub);
    }
    return sb;
  }
}
