package app.landmarks;

/**
 * Plain public settings. CsvWriter copies delimiter, hasHeader and columns when it is built, so
 * later changes do not reach an existing writer.
 */
public class ExportOptions {
  /** the separator between the fields */
  public char delimiter = ' ';
  /** whether the file starts with a header line */
  public boolean hasHeader = true;
  /** whether column values have to be enclosed by double quotes */
  public boolean quoteValues = true;
  /** the projection */
  public LocationFormat projection = null;
  /** the columns to export */
  public Column[] columns = null;
}
