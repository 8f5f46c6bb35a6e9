/*
 * Builds a MapFileList from XML in the shape MapFileListWriter produces, driven by XmlParser
 * callbacks. writeElement opens the list on a files element and starts an entry on a file element.
 * writeAttribute fills the open entry from named child values, and startTag with the name file
 * closes the entry and adds it. The list and the open entry live in fields, so callbacks must
 * arrive in document order, and the files element must come before any file is closed.
 */
package app.landmarks;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class MapFileListParser implements TagWriter
{
  private MapFileList files = null;
  private MapFileInfo current = null;
  private String message = null;

  // parse
  public MapFileList parseFile(File file)
  {
    try
    {
      if (file.exists())
      {
        BufferedReader reader = new BufferedReader(new FileReader(file), 8192);
        try
        {
          parseReader(reader);
        }
        finally
        {
          reader.close();
        }
      }
    }

    catch (Throwable error)
    {
      AppLog.logSilentException(this, error, "doParse");
    }

    return files;
  }

  // parser
  public MapFileList parseBytes(byte[] bytes) throws IOException, ConfigException
  {
    return parseReader(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
  }

  private MapFileList parseReader(Reader stream) throws IOException, ConfigException
  // NOTE: DO NOT CATCH Exception! This would hide IOException and ConfigException!
  {
    // parse and write file contents to tree structure
    XmlParser parser = new XmlParser(this);
    parser.parse(stream);

    return files;
  }

  @Override
  public void writeElement(String name, AttributeSet2 tags)
  {
    // check tag
    if ("files".equals(name))
    {
      // add new file list
      files = new MapFileList();
    }

    // check tag
    else if ("file".equals(name))
    {
      String sID = tags.getValue("id");
      if (sID != null)
      {
        // A file element without an id leaves the previous state in place, so its version and
        // child values go nowhere when no entry is open.
        current = new MapFileInfo(Integer.parseInt(sID));
      }
      sID = tags.getValue("version");
      if (sID != null)
      {
        if (current != null)
        {
          current.setVersion(Integer.parseInt(sID));
        }
      }
    }
  }

  @Override
  public void writeAttribute(String name, String text)
  {
    if (current != null)
    {
      // check tag
      if ("name".equals(name))
      {
        current.setName(text);
      }

      // check tag
      else if ("source".equals(name))
      {
        // Sources are stored with "(c)" replaced by "©".
        current.setSource(text.replace("(c)", "©"));
      }

      // check tag
      else if ("regions".equals(name))
      {
        current.setRegions(text);
      }

      // check tag
      else if ("types".equals(name))
      {
        current.setTypes(text);
      }

      // check tag
      else if ("date".equals(name))
      {
        // Date and count must be plain numbers; a parse failure here aborts the whole parse.
        current.setDate(Long.parseLong(text));
      }

      // check tag
      else if ("count".equals(name))
      {
        current.setCount(Integer.parseInt(text));
      }
    }

    // A message value is captured whether or not an entry is open.
    if ("message".equals(name))
    {
      message = text;
    }
  }

  @Override
  public void startTag(String name)
  {
    if (current != null)
    {
      // check tag
      if ("file".equals(name))
      {
        // add new file
        if (current.getVersion() <= 10)
        {
          files.addFile(current);
        }

        // clear current
        current = null;
      }
    }
  }
}
