/*
 * Shared helpers for the index tables kept in one FileChannelStore: raw long access at a position,
 * and int pointer slots that can grow the file on demand. A pointer of 0 means the child block
 * does not exist yet.
 */
package app.landmarks;

import java.io.IOException;

public abstract class IndexTable {
    protected final FileChannelStore file;

    public IndexTable(FileChannelStore file) {
        this.file = file;
    }

    public long readLong(int offset) throws IOException {
        file.seek(offset);
        return file.readLong();
    }

    public void writeLong(int offset, long value) throws IOException {
        file.seek(offset);
        file.writeLong(value);
    }

    /**
     * New blocks always go at the current end of the file, and their int start offset becomes the
     * pointer.
     */
    protected int allocateBlock(int blockSize) throws IOException {
        long offset = file.getSize();
        file.seek(offset);
        file.writeBytes(new byte[blockSize]);
        return (int) offset;
    }

    // Reads the block pointer stored at the address; a missing block is appended zeroed when requested.
    protected int readOrAllocate(int address, boolean newBlock, int blockSize) throws IOException {
        file.seek(address);
        int offset = file.readInt();
        if (offset == 0 && newBlock) {
            offset = allocateBlock(blockSize);
            file.seek(address);
            file.writeInt(offset);
        }
        return offset;
    }
}
