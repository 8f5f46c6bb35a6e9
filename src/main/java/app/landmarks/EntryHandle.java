package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One record file inside an .ldk archive: a data item (Content) of an archive folder. A new handle
 * gets its data on the first openOutput. Its type is the record format code (101 WPT .. 105 ARE),
 * given when created or else found from the record's header.
 */
public class EntryHandle implements StorageFile
{
    private final ArchiveNode node;
    private Content content;
    private byte type;

    private EntryHandle(ArchiveNode node, Content content, byte type)
    {
        this.node = node;
        this.content = content;
        this.type = type;
    }

    /** A new record of the given format in the folder. */
    public static EntryHandle of(ArchiveNode node, byte type)
    {
        return new EntryHandle(node, null, type);
    }

    /** The record stored in content. */
    public static EntryHandle of(ArchiveNode node, Content content)
    {
        return new EntryHandle(node, content, (byte) 0);
    }

    @Override
    public String toString()
    {
        return getUri();
    }

    public byte getType()
    {
        if (type == 0 && content != null)
        {
            try
            {
                InputStream in = content.openInput();
                try
                {
                    byte[] header = new byte[16];
                    int count = IoUtil.readUpTo(in, header);
                    byte[] read = new byte[Math.max(count, 0)];
                    System.arraycopy(header, 0, read, 0, read.length);
                    type = FormatRegistry.detectFormat(read);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                AppLog.logSilentWarning(this, "getType", AppLog.describe(e));
            }
        }
        return type;
    }

    public Archive getLocation()
    {
        return node.getArchive();
    }

    public Content getContent()
    {
        return content;
    }

    /** Reads the record on a stream of its own, apart from the archive's shared stream. */
    public InputStream openStream() throws IOException
    {
        return content.openInput();
    }

    @Override
    public boolean exists()
    {
        return content != null && content.isValid();
    }

    @Override
    public boolean canWrite()
    {
        // Archive files are opened read-write (FileChannelStore).
        return true;
    }

    @Override
    public long length()
    {
        try
        {
            return content != null ? content.getLength() : 0;
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    @Override
    public long lastModified()
    {
        File file = getFile();
        return file != null ? file.lastModified() : 0;
    }

    /** The data's uid with the extension of the format, such as "1234.wpt". */
    @Override
    public String getName()
    {
        String path = content != null ? content.getName() : "";
        return path.substring(path.lastIndexOf('/') + 1) + FormatRegistry.extensionOf(getType());
    }

    /** "archive file>data path", the form that ArchiveFiles.findEntry resolves. */
    @Override
    public String getAbsolutePath()
    {
        return node.getDir().getStore().getPath() + '>' + (content != null ? content.getName() : node.getDir().getPath());
    }

    @Override
    public String getUri()
    {
        return getAbsolutePath();
    }

    @Override
    public StorageFolder getParent()
    {
        return ArchiveNode2.of(node);
    }

    @Override
    public StorageFile resolve(String localName) throws ParseIoException
    {
        throw new ParseIoException("cannot resolve '" + localName + "' from archive entry '" + getUri() + "'");
    }

    @Override
    public File getFile()
    {
        return node.getArchive().getArchiveFile();
    }

    @Override
    public File getRawFile()
    {
        return getFile();
    }

    /** Removes the data from the archive. */
    @Override
    public void delete() throws IOException
    {
        if (content != null)
        {
            content.flush();
            content = null;
        }
    }

    @Override
    public InputStream openInput() throws IOException
    {
        if (content == null)
            throw new IOException("archive entry '" + getUri() + "' has no data");
        return content.openInput(this);
    }

    @Override
    public OutputStream openOutput() throws IOException
    {
        if (content == null)
            content = node.getDir().getContent();
        return content.openOutput(this);
    }
}
