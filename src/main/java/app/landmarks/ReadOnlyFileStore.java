/*
 * Read-only SeekableReader over one file opened with mode r. seek and getPosition move the
 * FileChannel and reads go through the RandomAccessFile; they share one position, so a read starts
 * where the last seek left it. Unlike FileChannelStore, exceptions pass through unconverted, and
 * close keeps raf and channel set, so later calls work on the closed file.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class ReadOnlyFileStore implements SeekableReader {
  private File file = null;
  protected final RandomAccessFile raf;
  protected final FileChannel channel;

  public ReadOnlyFileStore(File file) throws FileNotFoundException {
    this.file = file;
    this.raf = new RandomAccessFile(file, "r");
    this.channel = raf.getChannel();
  }

  public void close() throws IOException {
    raf.close();
    file = null;
  }

  public long getSize() throws IOException {
    return channel.size();
  }

  public void seek(long position) throws IOException {
    channel.position(position);
  }

  public long getPosition() throws IOException {
    return channel.position();
  }

  public int readBytes(byte[] bytes, int offset, int length) throws IOException {
    return raf.read(bytes, offset, length);
  }

  public void readFully(byte[] bytes, int offset, int length) throws IOException {
    raf.readFully(bytes, offset, length);
  }

  public int readByte() throws IOException {
    return raf.read();
  }

  public int readInt() throws IOException {
    return raf.readInt();
  }

  public long readLong() throws IOException {
    return raf.readLong();
  }

}
