package app.landmarks;

import java.util.ArrayList;
import java.util.List;

/**
 * Parse lines of CSV, TSV, TXT data. Is able to ignore delimiters in quoted
 * strings and to recognize and unescape quotes within quoted strings.<br>
 * 
 *
 * <table>
 * <tr><td>123,456,"guess it"</td></tr>
 * <tr><td>"guess ""it""!",123,456</td></tr>
 * </table>
 * 
 */
public class LineParser {
  private final char delimiter;
  
  public LineParser(char delimiter) {
    super();
    this.delimiter = delimiter;
  }

  /**
   * Splits the specified line into an array of tokens.
   * @param line	the line to split
   * @return	array of tokens, or null if there are none
   */
  public String[] split(final String line) {
    try {
      if (line == null || line.length() == 0) return null;
      List<String> list = new ArrayList<>();
      final int length = line.length();
      for (int i = 0; i < length; ) {
        // skip blanks and tabs that are not the delimiter
        char current = line.charAt(i);
        // Blanks and tabs are dropped unless they are the delimiter, so "a, b" with ',' gives "a"
        // and "b".
        if ((current == ' ' && delimiter != ' ') || (current == '\t' && delimiter != '\t')) {
          i++;
          continue;
        }
        // Two delimiters in a row give an empty item, e.g. "a,,b" gives "a", "", "b". A trailing
        // delimiter adds no item.
        if (current == delimiter) {		// missing value
          list.add("");
          i++;
          continue;
        }
        // A double or single quote opens a quoted value, which closes at the same character.
        if (current == '"' || current == '\'') {
          // quoted text
          int start = i + 1;
          boolean terminated = false;
          boolean done = false;
          while (!terminated && !done) {
            int end = line.indexOf(current, start);
            // If the quote is never closed, the value is read unquoted below, including the
            // opening quote.
            if (end < start)			// not found
              terminated = true;
            else if (end < (length - 1) && line.charAt(end + 1) == current)    // next char is quote -> continue
              start = end + 2;
            else {
              String text = line.substring(i + 1, end);
              // Doubled quotes are unescaped and the result goes through trimToNull. For example,
              // "guess ""it""!" gives guess "it"!.
              list.add(StringUtils.trimToNull(StringUtils.replaceText(text, new StringBuilder(Character.toString(current)).append(Character.toString(current)).toString(), Character.toString(current))));
              i = end + 1;
              while (i < length && line.charAt(i) != delimiter) i++;	// ignore text
              i++;
              done = true;
              continue;
            }
          }
          if (done)
            continue;
          // no text in quotes found, fall through
        }
        int next = line.indexOf(delimiter, i + 1);
        // no terminator found, add rest of line
        if (next == -1) {
          list.add(StringUtils.trimToNull(line.substring(i)));
          i = length;
        } else {
          // terminator found
          list.add(StringUtils.trimToNull(line.substring(i, next)));
          i = next + 1;
        }
      }
      // When nothing was found this returns null rather than an empty array.
      return list.size() > 0 ? list.toArray(new String[list.size()]) : null;
    } catch (Throwable e) {
      // Any exception is logged and the whole line yields null.
      AppLog.logSilentException(LineParser.class, e, "parseLine");
    }
    return null;
  }
}
