/*
 * Adds writing and resizing to SeekableReader; ChunkedFileStore rejects setLength while
 * FileChannelStore resizes its file.
 */
package app.landmarks;

import java.io.IOException;

public interface SeekableStore extends SeekableReader {

  long getLength() throws IOException;

  void writeByte(int b) throws IOException;

  void setLength(long newLength) throws IOException;

  void writeBytes(byte[] b) throws IOException;

  void writeBytes(byte[] bytes, int offset, int count) throws IOException;

  void writeInt(int value) throws IOException;

  void writeLong(long value) throws IOException;
}
