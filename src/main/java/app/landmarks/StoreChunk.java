/*
 * One file of a ChunkedFileStore, mapping global positions to file positions by subtracting its
 * start offset.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class StoreChunk extends FileChannelStore {
  private final int index;
  private final long offset;

  public StoreChunk(File file, boolean writable, int index, long offset) throws IOException {
    super(file, writable);

    this.index = index;
    this.offset = offset;

    // An empty file gets one zero byte, so every chunk is at least one byte long.
    if (channel.size() == 0) {
      channel.position(0);
      raf.write(0);
    }
  }

  public RandomAccessFile getAccessFile() {
    return raf;
  }

  public int getIndex() {
    return index;
  }

  public void seek(long position) throws IOException {
    channel.position(position - offset);
  }

  public long getPosition() throws IOException {
    return offset + channel.position();
  }

  /**
   * Inclusive at the end: with offset 100 and size 50, positions 100 to 150 match, so 150 is also
   * claimed by the chunk that starts there.
   */
  public boolean contains(long position) throws IOException {
    return position >= offset && position <= offset + channel.size();
  }

  public long getOffset() {
    return offset;
  }

  public long getEnd() throws IOException {
    return offset + channel.size();
  }

}
