/*
 * Root and header blocks of the index file, each 92 bytes: two header pointers at +0 and +4, then
 * slots for pos at +(pos+2)*4 that lead to 80-byte blocks.
 */
package app.landmarks;

import java.io.IOException;

public class RootIndex extends IndexTable {
    public RootIndex(FileChannelStore file) throws IOException {
        super(file);
        // An empty file gets the zeroed root block at position 1, where lookups start.
        if (file.getSize() == 0) {
            file.seek(1);
            file.writeBytes(new byte[92]);
        }
    }

    public int getHeaderBlock(boolean alloc, int offset) throws IOException {
        return readOrAllocate(offset + 0, alloc, 92);
    }

    public int getNextHeaderBlock(boolean alloc, int offset) throws IOException {
        return readOrAllocate(offset + 4, alloc, 92);
    }

    public int getBlockAt(boolean alloc, int offset, int pos) throws IOException {
        return readOrAllocate(((pos + 2) << 2) + offset, alloc, 80);
    }
}
