/*
 * An input stream that can also jump to a given position and report its length.
 */
package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

public abstract class SeekableStream extends InputStream
{

   public abstract void seek(long newPos) throws IOException;

   public abstract long length() throws IOException;

}
