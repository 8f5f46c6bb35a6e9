/*
 * Writes chosen columns of a float table to a UTF-8 comma-separated file: a header line from the
 * given labels, then one line per table row. Header labels and column indexes are matched only by
 * position, so both arrays need the same order. A column without data prints - in every row.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class FloatTableWriter {
  private final File file;
  private final char delimiter;

  public FloatTableWriter(File file) {
    super();
    this.delimiter = ',';
    this.file = file;
  }

  public void writeTable(TableView table, int[] columns, String[] headers) throws FileNotFoundException, UnsupportedEncodingException {
    // Creates or truncates the file and throws FileNotFoundException if it cannot be opened.
    PrintWriter writer = new PrintWriter(file, "UTF-8");
    try {
      writeHeader(writer, headers);
      for (int r = 0; r < table.rowCount(); r++) {
        writeRow(writer, table, columns, r);
      }
      // closeWriter adds the final newline, flushes and closes; the second close in finally has no
      // effect on a closed PrintWriter.
      closeWriter(writer);
    } finally {
      writer.close();
    }
  }

  private void writeRow(PrintWriter writer, TableView table, int[] columns, int row) {
    boolean virgin = true;
    for (int column : columns) {
      if (virgin) virgin = false;
      else writer.print(", ");
      // Float.toString gives text such as 1.5, or 1.0E-5 for very small values.
      if (table.hasData(column)) writer.print(Float.toString(table.valueAt(column, row)));
      else writer.print("-");
    }
    writer.print("\n");
  }

  public void writeHeader(PrintWriter writer, String[] headers) {
    boolean virgin = true;
    for (String header : headers) {
      if (virgin) virgin = false;
      else writer.print(", ");
      writer.print(header);
    }
    writer.print("\n");
  }

  public void closeWriter(PrintWriter writer) {
    writer.print("\n");
    writer.flush();
    writer.close();
  }
}
