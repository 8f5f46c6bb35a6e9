package app.landmarks;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {

  /**
   * Close failures are logged, not thrown; null is ignored.
   */
  public static void closeQuietly(Closeable readerOrWriter) {
    if (readerOrWriter != null) {
      try {
        readerOrWriter.close();

      } catch (IOException ioe) {
        AppLog.logWarning(IoUtil.class, "doClose",
          "failed to close stream: " + AppLog.describe(ioe));
      }
    }
  }

  public static int readUpTo(InputStream in, byte[] into) throws IOException {
    return readUpToAt(in, into, 0/*intoOffset*/, into.length/*readLen*/);
  }

  /* Stream.read does not guarantee that the whole requested buffer
   * will be filled. This utility method keeps reading from the stream
   * until either the (requested len of the) buffer is full, or the
   * stream reaches EOF.
   */
  public static int readUpToAt(
    InputStream in, byte[] into, int intoOffset, int readLen
  ) throws IOException {
    int total = 0;
    // Returns less than readLen only at EOF; readLen 0 returns 0 without reading.
    while (total < readLen) {
      int read = in.read(into, intoOffset + total, readLen - total);
      if (read < 0) { break; } // reached EOF
      total += read;
    }
    return total;
  }

  // Method contract/behavior is such that this is just
  //    'read bytes into or throw'
  /**
   * Read exactly the requisite number of bytes from the provided stream.
   *
   * @return The buffer passed in (convenience), after having been filled with the
   * requisite number of bytes. Upon `IOException`, the buffer retains the
   * effects of partial reads (if any) and the underlying stream position is
   * indeterminate.
   */
  public static byte[] readFully(InputStream source, byte[] into) throws IOException {
    readFullyAt(source, into, 0, into.length);
    return into;
  }

  /** Reads exactly `read` bytes into `into` starting at `offs`, or throws
      EOFException if the stream ends first. */
  public static byte[] readFullyAt(InputStream source, byte[] into, int offs, int read) throws IOException {
    // Partial reads before an EOF stay in into.
    int total = 0;
    while (total < read) {
      int justRead = source.read(into, offs + total, read - total);
      if (justRead < 0) { throw new EOFException("StreamUtils.doReadFully"); }
      total += justRead;
    }

    return into;
  }

  public static byte[] readAll(InputStream in) throws IOException {
    return readAllInto(in, new ByteArrayOutputStream(8192));
  }

  public static byte[] readAllInto(
      InputStream in, ByteArrayOutputStream toPop) throws IOException {
    byte[] readBuf = new byte[8192];
    for (;;) {
      int r = readUpTo(in, readBuf);
      if (r > 0) { toPop.write(readBuf, 0, r); }
      // readUpTo only comes up short at EOF, so a short chunk ends the loop. Input of an exact
      // multiple of 8192 bytes needs one more read that returns 0.
      if (r < readBuf.length) { break; }
    }
    return toPop.toByteArray();
  }

  /**
   * A single read call, so fewer than tot bytes may come back before EOF; EOF or nothing read
   * gives an empty array.
   */
  public static byte[] readBytes(
      InputStream in, int tot, boolean andClose) throws IOException {
    byte[] bytes = new byte[tot];
    int read = in.read(bytes);
    byte[] ret;
    if (andClose) { in.close(); }
    if (read < tot) {
      if (read > 0) {
        ret = new byte[read];
        System.arraycopy(bytes, 0, ret, 0, read);
      } else {
        ret = new byte[0];
      }
    } else {
      ret = bytes;
    }
    return ret;
  }

  /**
   * Big-endian, three bytes: 01 02 03 gives 0x010203, which is 66051.
   */
  public static int readUInt24(DataInputStream ds) throws IOException {
    return (ds.readByte()&0xFF) << 16
        | (ds.readByte()&0xFF) << 8
        | (ds.readByte()&0xFF)
    ;
  }

  /**
   * Read back a byte array using the `writeByteArray` method's implementation.
   *
   * @param ds Stream to read from (not closed)
   * @return A byte array read from the stream. May be null.
   * @throws IOException
   */
  public static byte[] readByteArray(DataInputStream ds) throws IOException {
    byte[] ret;
    int len = ds.readInt();
    // An empty array is also written as length 0, so it reads back as null.
    if (len == 0) { // 0 means null
      ret = null;
    } else {
      ret = readLengthPrefixed(ds, len);
    }

    return ret;
  }

  /**
   * Shared by byte arrays and strings; a negative length is rejected before any allocation.
   */
  private static byte[] readLengthPrefixed(DataInputStream ds, int len) throws IOException {
    if (len < 0) { throw new ParseIoException("Invalid length: " + len); }
    // At most 8 KB is allocated up front, so a huge bogus length fails at EOF instead of reserving
    // the full size.
    byte[] chunk = new byte[Math.min(len, 8192)];
    if (chunk.length == len) {
      ds.readFully(chunk);
      return chunk;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
    int remaining = len;
    while (remaining > 0) {
      int n = Math.min(remaining, chunk.length);
      ds.readFully(chunk, 0, n);
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  /**
   * toWrite must not be null; write null arrays as length 0 directly.
   */
  public static void writeByteArray(DataOutputStream ds, byte[] toWrite) throws IOException {
    ds.writeInt(toWrite.length);
    if (toWrite.length > 0) {
      ds.write(toWrite);
    }
  }

  public static void skipByteArray(DataInputStream ds) throws IOException {
    int len = ds.readInt();
    // DataInputStream.skipBytes may skip fewer than len bytes, and the shortfall is not checked.
    if (len > 0) { ds.skipBytes(len); }
  }

  /**
   * Read back a string using the `writeString` method's implementation
   * @param ds Stream to read from (not closed)
   * @return A string read from the stream. May be null.
   * @throws IOException
   */
  public static String readString(DataInputStream ds) throws IOException {
    // Reads the 4-byte length that writeString writes ahead of the bytes.
    return readStringOfLength(ds, ds.readInt());
  }

  public static String readStringOfLength(DataInputStream ds, int len) throws IOException {
    String ret;
    if (len == 0) {
      ret = null;
    } else {
      byte[] bytes = readLengthPrefixed(ds, len);
      ret = new String(bytes, "UTF-8");
    }
    return ret;
  }

  /**
   * The prefix counts UTF-8 bytes, not chars. An empty string also writes 0 and so reads back as
   * null.
   */
  public static void writeString(DataOutputStream ds, String toWrite) throws IOException {
    if (toWrite == null) {
      ds.writeInt(0);

    } else {
      byte[] bytes = toWrite.getBytes("UTF-8");
      ds.writeInt(bytes.length);
      ds.write(bytes);
    }
  }

  public static void skipString(DataInputStream ds) throws IOException {
    skipBytes(ds, ds.readInt());
  }

  public static void skipBytes(DataInputStream ds, int len) throws IOException {
    if (len > 0) { ds.skipBytes(len); }
  }
}
