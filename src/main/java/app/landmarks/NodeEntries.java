package app.landmarks;

import java.io.IOException;

/**
 * The entries of an archive node: an EntryTable (chained entry blocks of a DirectoryNode) or a
 * FileTable (the fixed slots of a FileNode). Each entry slot is an 8-byte pointer and a 4-byte uid.
 */
public interface NodeEntries extends Pausable
{
    ArchiveNode3 getNode();

    int getChildCount() throws IOException;

    /** The file position stored in the slot of the given child node. */
    long getChildPosition(ArchiveNode3 node) throws IOException;

    /** The file position stored in the slot of the given data. */
    long getDataPointer(DataNode data) throws IOException;

    void deleteData(DataNode data) throws IOException;
}
