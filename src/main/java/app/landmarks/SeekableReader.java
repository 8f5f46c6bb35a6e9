/*
 * Read side of the random-access contract, implemented by ReadOnlyFileStore and extended by
 * SeekableStore; seek takes and getPosition reports byte positions.
 */
package app.landmarks;

import java.io.IOException;

//------------------------------------------------------------------------------
//RandomAccessFile functions
//------------------------------------------------------------------------------
public interface SeekableReader {

  void close() throws IOException;

  long getSize() throws IOException;

  void seek(long value) throws IOException;

  long getPosition() throws IOException;

  /**
   * readBytes may return fewer bytes than asked, while readFully reads all of them.
   */
  int readBytes(byte[] bytes, int offset, int length) throws IOException;

  void readFully(byte[] bytes, int offset, int length) throws IOException;

  int readByte() throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

}
