/*
 * Wraps one RandomAccessFile and its FileChannel as a SeekableStore: position and size go through
 * the channel, reads and writes through the file, and the two share one file position. open closes
 * any earlier file before opening the new one. Each stream method turns a caught Throwable into an
 * IOException through toIOException, so a call made after close, when the fields are null,
 * surfaces as NullIOException.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileChannelStore implements SeekableStore {
  private File file = null;
  private boolean writable = false;

  protected RandomAccessFile raf = null;
  protected FileChannel channel = null;

  public FileChannelStore(File file, boolean writable) throws FileNotFoundException {
    open(file, writable);
  }

  public File getFile() {
    return file;
  }

  /**
   * With a null file this only closes the earlier file and leaves the store closed.
   */
  public void open(File file, boolean writable) throws FileNotFoundException {
    if (this.file != null) {
      try {
        close();
      } catch (Throwable e) {
        // A failed close is logged and does not stop the new file from opening.
        AppLog.logSilentConcern(this, "setFile", "failed to close previous channel file: " + AppLog.describe(e));
      }
    }

    if (file != null) {
      AppLog.debugValue(this, "openning file channel '" + file.getAbsolutePath() + "' (" + file.length() + "B)");

      // Cleared first so a failing open leaves no reference to the earlier file, even if its close
      // threw before raf was reset.
      raf = null;
      channel = null;

      if (writable) {
        try {
          raf = new RandomAccessFile(file, "rw");
          this.file = file;
          this.writable = true;
        } catch (FileNotFoundException e) {
          raf = new RandomAccessFile(file, "r");
          this.file = file;
          this.writable = false;
          AppLog.logSilentConcern(this, "setFile", "file channel '" + file + "' opened in read-only mode");
        }
      } else {
        raf = new RandomAccessFile(file, "rw");
        this.file = file;
        this.writable = true;
      }

      channel = raf.getChannel();
    } else {
      AppLog.debugValue(this, "deleting file channel...");
    }
  }

  /**
   * NullPointerException becomes NullIOException, an IOException is returned as it is, and
   * anything else goes through IoExceptions.wrap.
   */
  public static IOException toIOException(Throwable e) {
    return e instanceof NullPointerException ? new NullIOException()
        : e instanceof IOException ? (IOException) e : IoExceptions.wrap(e);
  }

  public String getPath() {
    return file != null ? file.getAbsolutePath() : null;
  }

  /**
   * file and channel are cleared before raf.close, so isClosed reports true even if that close
   * throws; raf is reset only after a successful close.
   */
  public void close() throws IOException {
    writable = false;
    file = null;
    channel = null;

    if (raf != null)
      raf.close();

    raf = null;
  }

  public boolean isClosed() {
    return file == null;
  }


  /**
   * A closed store also counts as read-only.
   */
  public boolean isReadOnly() {
    return file == null || !writable;
  }
  public long getSize() throws IOException {
    try {
      return channel.size();
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }


  public long getLength() throws IOException {
    try {
      return channel.size();
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  /**
   * Resizes through the RandomAccessFile, and the channel size follows since both use the same
   * file.
   */
  public void setLength(long length) throws IOException {
    try {
      raf.setLength(length);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  /**
   * Moves the channel position, which the RandomAccessFile shares, so the next read or write
   * starts here.
   */
  public void seek(long position) throws IOException {
    try {
      channel.position(position);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public long getPosition() throws IOException {
    try {
      return channel.position();
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public int readBytes(byte[] bytes, int offset, int length) throws IOException {
    try {
      return raf.read(bytes, offset, length);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public void readFully(byte[] bytes, int offset, int length) throws IOException {
    try {
      raf.readFully(bytes, offset, length);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public int readByte() throws IOException {
    try {
      return raf.read();
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public int readInt() throws IOException {
    try {
      return raf.readInt();
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public long readLong() throws IOException {
    try {
      return raf.readLong();
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public void writeBytes(byte[] b) throws IOException {
    try {
      raf.write(b);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public void writeBytes(byte[] b, int offset, int length) throws IOException {
    try {
      raf.write(b, offset, length);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public void writeByte(int b) throws IOException {
    try {
      raf.write(b);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public void writeInt(int v) throws IOException {
    try {
      raf.writeInt(v);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

  public void writeLong(long v) throws IOException {
    try {
      raf.writeLong(v);
    } catch (Throwable e) {
      throw toIOException(e);
    }
  }

}
