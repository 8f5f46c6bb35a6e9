package app.landmarks;

public class PreviewLoader extends TagMapper {
  private final StorageFile sourceFile;

  public PreviewLoader(StorageFile sourceFile) {
    super();
    this.sourceFile = sourceFile;
  }

  /**
   * Reads the header line (if any) and the first data line of the source file.
   * */
  @Override
  public StringArrayPair extractStrings(ExtendedOptions options) {
    StringArrayPair strings = null;
    try {
      // Any options type other than ImportOptions2 fails the cast and gives null below.
      ImportOptions2 importOptions = (ImportOptions2) options;
      // the dataSource reader selects the charset
      LineReader lineReader = FileUtil2.openTextReader(sourceFile.openInput(), importOptions.encoding);
      LineParser parser = new LineParser(importOptions.delimiter);
      String[][] data = new String[2][];
      // without a header line the first row stays empty
      int rows = importOptions.hasHeader ? 0 : 1;
      try {
        String line;
        while ((line = lineReader.readLine()) != null) {
          // Uses the same skip rules as the import: empty lines, lines starting with '#' or '/',
          // and lines with fewer than two items.
          if (line.length() > 0 && line.charAt(0) != '#' && line.charAt(0) != '/') {
            final String[] items = parser.split(line);
            if (items == null || items.length < 2) {
              continue;
            }
            data[rows++] = items;
            if (rows < 2) continue;
            break;
          }
        }
      } finally {
        lineReader.close();
      }
      strings = (data[1] != null) ? new StringArrayPair(data[0], data[1]) : null;
    } catch (Throwable e) {
      AppLog.logSilentException(this, e, "loadPreviewOpt");
    }
    return strings;
  }
}
