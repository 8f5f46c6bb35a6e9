/*
 * Writes a MapFileList to an XML file in the shape MapFileListParser reads: a files element
 * holding one file element for each entry. Id and version are attributes, and the other values are
 * child elements. write emits the header, then each entry in list order, then the footer, and
 * closes the writer.
 */
package app.landmarks;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class MapFileListWriter
{
  private final MapFileList files;

  public MapFileListWriter(MapFileList list)
  {
    files = list;
  }

  // write
  public void write(File file) throws IOException
  {
    // FileWriter replaces any existing file.
    FileWriter writer = new FileWriter(file);

    writeHeader(writer);
    for (Object file2 : files)
    {
      MapFileInfo info = (MapFileInfo) file2;
      writeFile(writer, info);
    }
    writeFooter(writer);

    writer.close();
  }

  private void writeHeader(Writer writer) throws IOException
  {
    // create XML string
    StringBuffer buffer = new StringBuffer("");
    buffer.append("<files>\n");

    writer.write(buffer.toString());
  }

  private void writeFile(Writer writer, MapFileInfo info) throws IOException
  {
    // create XML string
    StringBuffer buffer = new StringBuffer("");
    buffer.append("<file id=\"").append(info.getId()).append("\" version=\"")
      .append(info.getVersion()).append("\">\n");
    buffer.append("\t<name>").append(info.getName()).append("</name>\n");
    // Source, regions and types are written only when set, so a null value survives a round trip
    // as an absent element. Date and count are always written.
    if (info.getSource() != null)
    {
      buffer.append("\t<source>").append(info.getSource()).append("</source>\n");
    }
    if (info.getRegions() != null)
    {
      buffer.append("\t<regions>").append(info.getRegions()).append("</regions>\n");
    }
    if (info.getTypes() != null)
    {
      buffer.append("\t<types>").append(info.getTypes()).append("</types>\n");
    }
    buffer.append("\t<date>").append(info.getDate()).append("</date>\n");
    buffer.append("\t<count>").append(info.getCount()).append("</count>\n");
    buffer.append("</file>\n");

    // write it
    writer.write(buffer.toString());
  }

  private void writeFooter(Writer writer) throws IOException
  {
    // create XML string
    StringBuffer buffer = new StringBuffer("");
    buffer.append("</files>\n");

    writer.write(buffer.toString());
  }
}
