package app.landmarks;

import java.io.IOException;

/** Abstraction for writers of markup tags. */
public interface TagWriter {
  /**
   * Use this method to write an opening tag.
   *
   * @throws IOException
   */
  void startTag(String markup) throws IOException;

  /**
   * Writes a whole element with its attributes. Implementations may stop parsing by throwing
   * ParseStopException.
   */
  void writeElement(String markup, AttributeSet2 attributes) throws IOException, ParseStopException;

  void writeAttribute(String name, String value) throws ConfigException;
}
