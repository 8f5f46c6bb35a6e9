/*
 * Declares a stored item's handle: its owning store and node, name, size and length, and input or
 * output streams, optionally given a context object and size hints.
 */
package app.landmarks;

import java.io.IOException;
import java.io.OutputStream;

public interface Content
{

   DocumentStore getStore();

   Node2 getNode();

   String getName();

   int getSize();

   long getLength() throws IOException;

   SeekableStream openInput() throws IOException;

   OutputStream openOutput(Object context) throws IOException;

   OutputStream openOutput(Object context, long dataSize, double compressionFactor) throws IOException;

   SeekableStream openInput(Object context) throws IOException;

   void flush() throws IOException;

   boolean isReady();

   boolean isValid();

}
