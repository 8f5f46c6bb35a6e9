/*
 * Presents a base file plus sibling files named by appending 1, 2 and so on to the base path as
 * one address space, each StoreChunk covering the span that starts where the previous chunk ends.
 * seekAcrossChunks picks the chunk holding a position and makes its RandomAccessFile current, and
 * every read and write then goes to that one file without rolling into the next. getLength is the
 * call that grows the store, opening a new chunk once the last one is past a size threshold.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Seekable stream working beyond the 2GB limit.
 */
public class ChunkedFileStore implements SeekableStore {
  /**
   * Chunks in index order, so findChunk scans them front to back and returns the first match.
   */
  private final ArrayList chunks = new ArrayList<>();
  /**
   * True while only the base file is open, which lets seekAcrossChunks skip the chunk lookup
   * entirely.
   */
  private boolean singleChunk = true;
  private StoreChunk currentChunk = null;
  private RandomAccessFile currentFile = null;
  private final String basePath;

  public ChunkedFileStore(String basePath) throws IOException {
    File file;

    this.basePath = basePath;
    file = new File(basePath);

    StoreChunk chunk = new StoreChunk(file, false, 0, 0);

    chunks.add(chunk);
    currentChunk = chunk;
    currentFile = chunk.getAccessFile();
    singleChunk = true;

    // Offsets accumulate: with a 500-byte base file and a 300-byte file with suffix 1, the second
    // chunk covers positions 500 to 800. Scanning stops at the first missing suffix, so files
    // after a gap are not opened.
    long position = chunk.getSize();
    int index = 1;

    file = new File(basePath + Integer.toString(index));

    while (file.exists()) {
      chunk = new StoreChunk(file, false, index, position);

      chunks.add(chunk);
      ++index;
      position += chunk.getSize();

      file = new File(basePath + Integer.toString(index));
      singleChunk = false;
    }

    for (StoreChunk entry : (ArrayList<StoreChunk>) chunks)
      AppLog.logValue(this,
          " - chunck #" + entry.getIndex() + ", size: " + entry.getSize() + "B (" + FileUtil2.formatSize(entry.getSize()) + "), " +
              "positions: #" + entry.getOffset() + " to #" + entry.getEnd());
  }

  public void close() throws IOException {
    for (StoreChunk entry : (ArrayList<StoreChunk>) chunks)
      entry.close();
  }

  /**
   * Unlike getLength, this never opens a new chunk.
   */
  public long getSize() throws IOException {
    return ((StoreChunk) chunks.get(chunks.size() - 1)).getEnd();
  }

  public void seek(long position) throws IOException {
    seekAcrossChunks(position);
  }

  /**
   * Global position: the current chunk's start offset plus its file position.
   */
  public long getPosition() throws IOException {
    return currentChunk.getPosition();
  }

  public void setLength(long length) throws IOException {
    throw new IOException("Unsupported operation: setLength");
  }

  /**
   * A position equal to a chunk's end matches that chunk, so with chunks 0 to 500 and 500 to 800,
   * seeking to 500 lands at the end of the first file. A position past the last end makes
   * findChunk throw.
   */
  public void seekAcrossChunks(long position) throws IOException {
    if (!singleChunk && !currentChunk.contains(position)) {
      currentChunk = findChunk(position);
      currentFile = currentChunk.getAccessFile();
    }

    currentChunk.seek(position);
  }

  /**
   * Skips the chunk lookup, so the position must lie in the current chunk; CacheStorage seeks to a
   * block header with seekAcrossChunks and then uses this for offsets inside the same block.
   */
  public void seekWithinChunk(long position) throws IOException {
    currentChunk.seek(position);
  }


  private StoreChunk findChunk(long position) throws IOException {
    for (StoreChunk chunk : (ArrayList<StoreChunk>) chunks)
      if (chunk.contains(position))
        return chunk;

    throw new IOException("no channel chunck found for position #" + position + " (last position is #"
        + ((StoreChunk) chunks.get(chunks.size() - 1)).getEnd() + ")");
  }

  /**
   * When the last chunk is at or under the threshold its end is the length; otherwise a new chunk
   * starts at that end, and because StoreChunk writes one byte into an empty file, a newly created
   * chunk makes the returned length one past the old end. CacheStorage uses this value as the
   * address of a newly allocated block.
   */
  public long getLength() throws IOException {
    final StoreChunk last = (StoreChunk) chunks.get(chunks.size() - 1);
    long length;

    if (last.getSize() <= 2146435071L) {
      length = last.getEnd();
    } else {
      final int index = last.getIndex() + 1;
      final long position = last.getEnd();
      final File file = new File(basePath + Integer.toString(index));

      AppLog.debugValue(this, "creating new channel chunck " + "(last size: " + last.getSize() + "B, new index: #" + index
          + ", new offset: #" + position + ")");

      StoreChunk chunk = new StoreChunk(file, false, index, position);

      chunks.add(chunk);

      singleChunk = false;
      length = chunk.getEnd();
    }

    return length;
  }

  /**
   * Reads and writes go to the file chosen by the last seekAcrossChunks.
   */
  public int readBytes(byte[] bytes, int offset, int length) throws IOException {
    return currentFile.read(bytes, offset, length);
  }

  /**
   * Reads fully a byte chunk from the current position.
   * @param bytes the data out buffer.
   * @param offset the data out buffer offset.
   * @param count the number of bytes to read.
   */
  public void readFully(byte[] bytes, int offset, int count) throws IOException {
    currentFile.readFully(bytes, offset, count);
  }

   public int readByte() throws IOException {
    return currentFile.read();
  }

  public int readInt() throws IOException {
    return currentFile.readInt();
  }

  public long readLong() throws IOException {
    return currentFile.readLong();
  }

  public void writeBytes(byte[] b) throws IOException {
    currentFile.write(b);
  }

  public void writeBytes(byte[] b, int offset, int count) throws IOException {
    currentFile.write(b, offset, count);
  }

  public void writeByte(int b) throws IOException {
    currentFile.write(b);
  }

  public void writeInt(int v) throws IOException {
    currentFile.writeInt(v);
  }

  public void writeLong(long v) throws IOException {
    currentFile.writeLong(v);
  }

}
