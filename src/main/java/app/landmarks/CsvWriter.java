/*
 * Writes the features of a landmark node to a UTF-8 text file, one line per feature and one cell
 * per configured column. The header flag, delimiter and column array are read once at
 * construction. write emits an optional header of column names, then the rows, then a trailing
 * blank line, and closes the file even when writing fails.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class CsvWriter {
  private final File file;
  private final boolean hasHeader;
  private final char delimiter;
  private final Column[] columns;

  public CsvWriter(File file, ExportOptions options) {
    super();
    this.file = file;
    this.hasHeader = options.hasHeader;
    this.delimiter = options.delimiter;
    this.columns = options.columns;
  }


  public void write(LandmarkNode node) throws IOException {
    Writer writer = FileUtil2.openUtf8Writer(file);
    try {
      if (hasHeader) {
        writeHeader(writer);
      }
      // data
      for (int i = 0; i < node.size(); i++) {
        writeRow(writer, node.featureAt(i));
      }
      writeFooter(writer);
    } finally {
      writer.close();
    }
  }

  private void writeHeader(Writer writer) throws IOException {
    boolean virgin = true;
    for (Column column : columns) {
      if (virgin) virgin = false;
      else writer.write(delimiter + " ");
      writer.write(column.getName());
    }
    writer.write("\n");
  }

  private void writeFooter(Writer writer) throws IOException {
    writer.write("\n");
  }

  private void writeRow(Writer writer, Feature node) throws IOException {
    boolean virgin = true;
    for (Column column : columns) {
      if (virgin) virgin = false;
      else writer.write(delimiter + " ");
      writer.write(column.getValue(node));
    }
    writer.write("\n");
  }
}
