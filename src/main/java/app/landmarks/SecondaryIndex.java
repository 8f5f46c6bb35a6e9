package app.landmarks;

import java.io.IOException;

public class SecondaryIndex extends IndexTable {
    public SecondaryIndex(FileChannelStore file) {
        super(file);
    }

    /**
     * A 120-byte block holds ten 4-byte leaf pointers, then ten 8-byte addresses; address slot 7
     * sits at byte 96.
     */
    public int getLeafBlock(boolean newBlock, int index, int pos) throws IOException {
        return readOrAllocate((pos << 2) + index, newBlock, 120);
    }

    // Each leaf slot holds an 8-byte address, stored after the ten child pointers.
    public int computeOffset(int index, int pos) {
        return ((pos * 2 + 10) << 2) + index;
    }
}
