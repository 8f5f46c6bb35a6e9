/*
 * Holds delimited-text import settings: header flag, delimiter and placemark kind.
 */
package app.landmarks;

public class ImportOptions2 extends ExtendedOptions {
  public boolean hasHeader = true;
  public char delimiter = ' ';
  /** 1 = set, 2 = route, 3 = track, 4 = area */
  public int placemarkType = 1;
}
