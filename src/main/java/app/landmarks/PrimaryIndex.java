/*
 * Pointer slots in primary index blocks: slot base at index+base*4 leads to an 80-byte block, and
 * slot base+10 at index+(base+10)*4 leads to a 120-byte one.
 */
package app.landmarks;

import java.io.IOException;

public class PrimaryIndex extends IndexTable {
    public PrimaryIndex(FileChannelStore file) {
        super(file);
    }

    public int getPrimaryBlock(boolean newBlock, int index, int base) throws IOException {
        return readOrAllocate((base << 2) + index, newBlock, 80);
    }

    public int getSecondaryBlock(boolean newBlock, int index, int base) throws IOException {
        return readOrAllocate(((base + 10) << 2) + index, newBlock, 120);
    }
}
