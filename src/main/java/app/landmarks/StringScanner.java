/*
 * Consumes a string from the front in pieces. remaining holds the unread tail and is null once
 * exhausted, since empty text is turned into null. lastChar and lastString record what the latest
 * call matched. Example: "a,b;c" with nextUntil(',', ';') yields "a" (lastChar ','), then "b"
 * (';'), then "c" with lastChar '\1' and nothing left.
 */
package app.landmarks;

public class StringScanner {
  private String remaining = null;
  private char lastChar = '\0';
  private String lastString = "";

  public StringScanner(String s) {
    this.remaining = StringUtils.emptyToNull(s);
  }

  public boolean lastCharIs(char ch) {
    return lastChar == ch;
  }

  public String nextUntil(char... chars) {
    String ret = null;
    lastChar = '\0';
    if (remaining != null) {
      int indexOfFirst = indexOfAnyChar(remaining, chars);
      if (indexOfFirst < 0) {
        ret = remaining;
        lastChar = '\1';
        remaining = null;
      } else {
        // An empty field, such as between two adjacent delimiters, is returned as null rather than
        // as an empty string.
        ret = StringUtils.emptyToNull(remaining.substring(0, indexOfFirst));
        remaining =
          StringUtils.emptyToNull(remaining.substring(indexOfFirst+1));
      }
    }
    return ret;
  }

  public boolean skipPast(String... strings) {
    boolean ret = false;
    lastString = "";
    if (remaining != null) {
      int indexOfFirst = indexOfAnyString(remaining, strings);
      if (indexOfFirst < 0) {
        // A miss ends the scan: remaining is dropped, and lastString becomes "EOF".
        lastString = "EOF";
        remaining = null;
      } else {
        // indexOfAnyString has just set lastString to the matched string, so its length skips past
        // the matched text.
        remaining = StringUtils.emptyToNull(
          remaining.substring(indexOfFirst + lastString.length()));
        ret = true;
      }
    }
    return ret;
  }

  public boolean skipPastChar(char ...chars) {
    boolean ret = false;
    lastChar = '\0';
    if (remaining != null) {
      int indexOfFirst = indexOfAnyChar(remaining, chars);
      // Unlike skipPast, a miss here leaves remaining untouched for later calls.
      if (indexOfFirst < 0) {
        lastChar = '\0';
      } else {
        remaining =
          StringUtils.emptyToNull(remaining.substring(indexOfFirst+1));
        ret = true;
      }
    }
    return ret;
  }

  private int indexOfAnyChar(String ofWhat, char[] lookingFor) {
    int ret = Integer.MAX_VALUE;
    // With a single candidate, lastChar is set even when that char is absent. nextUntil and
    // skipPastChar then overwrite it on a miss.
    if (lookingFor.length == 1) {
      lastChar = lookingFor[0];
      ret = ofWhat.indexOf(lookingFor[0]);
    } else {
      // Keeps the earliest occurrence across all candidates. Integer.MAX_VALUE means none was
      // found and is mapped to -1 below.
      for (char ch : lookingFor) { int newOne = ofWhat.indexOf(ch);
        if (newOne >= 0 && newOne < ret) {
          lastChar = ch; ret = newOne; } }
      if (ret == Integer.MAX_VALUE) { ret = -1; }
    }
    return ret;
  }

  private int indexOfAnyString(String ofWhat, String[] lookingFor) {
    int ret = Integer.MAX_VALUE;
    if (lookingFor.length == 1) {
      lastString = lookingFor[0];
      ret = ofWhat.indexOf(lookingFor[0]);
    } else {
      for (String ch : lookingFor) { int newOne = ofWhat.indexOf(ch);
        if (newOne >= 0 && newOne < ret) {
          lastString = ch; ret = newOne; } }
      if (ret == Integer.MAX_VALUE) { ret = -1; }
    }
    return ret;
  }
}
