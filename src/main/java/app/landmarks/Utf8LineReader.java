/*
 * Reads lines through a BufferedReader, either decoding a byte stream as UTF-8 or wrapping a given
 * Reader as it is. Only the first readLine call, tracked by firstLine, checks for a leading byte
 * order mark. Later calls pass straight through and return null at end.
 */
package app.landmarks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class Utf8LineReader implements LineReader {
  private final BufferedReader reader;
  private boolean firstLine = true;

  public Utf8LineReader(InputStream fromStream, int bufferSize) throws UnsupportedEncodingException {
    reader = new BufferedReader(
        new InputStreamReader(fromStream, "UTF-8"),
        bufferSize
    );
  }

  public Utf8LineReader( Reader reader, int bufferSize )
  {
      super();
      this.reader = new BufferedReader( reader, bufferSize );
  }

  /** Strips a leading UTF-8 byte order mark from the first line. */
  @Override
  public String readLine() throws IOException {
    String ret = null;
    if (!firstLine) {
      ret = reader.readLine();
    } else { firstLine = false;
      ret = reader.readLine();
      if (ret != null && ret.length() >= 2) {
        // Encodes the first two chars and compares the first three bytes with
        // StringUtils.UTF8_BOM. On a match, the whole line is re-encoded, its first three bytes
        // are dropped, and the rest is decoded again.
        byte[] firstFour = ret.substring(0, 2).getBytes("UTF-8");
        if (firstFour[0] == StringUtils.UTF8_BOM[0]
            && firstFour[1] == StringUtils.UTF8_BOM[1]
            && firstFour[2] == StringUtils.UTF8_BOM[2]
        ) {
          byte[] repatchBytes = ret.getBytes("UTF-8");
          if (repatchBytes.length >= 3) {
            ret = new String(repatchBytes, 3, repatchBytes.length - 3, "UTF-8");
          }
        }
      }
    }
      return ret;
  }

  @Override
  public void close() throws IOException {
    this.reader.close(); }
  }
