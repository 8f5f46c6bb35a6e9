/*
 * Reads a run of bytes from a ChunkedFileStore that is split over a chain of data blocks. reset
 * sets the total byte count, the first block's length and the next block's offset. Each read first
 * lets fillBlock move to the next block once the current one is used up, then reads no more than
 * the block has left. Both reads return -1 once available reaches zero.
 */
package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

public class CacheInputStream extends InputStream {
    private final ChunkedFileStore source;

    private int available = 0;
    private int blockRemaining = 0;
    private long blockOffset = 0;

    public CacheInputStream(ChunkedFileStore source) {
        this.source = source;
    }

    public void reset(int available, int length, long nextBlock) {
        this.available = available;
        // The first block is capped by the total, so reset(100, 40, x) leaves 40 here and 60 for
        // the blocks reached through x.
        this.blockRemaining = Math.min(length, this.available);
        this.blockOffset = nextBlock;
    }

    @Override
    public int available() {
        return this.available;
    }

    @Override
    public int read(byte[] buffer, int start, int length) throws IOException {
        this.fillBlock();

        int actual = -1;

        if (this.blockRemaining > 0) {
            int needed = Math.min(length, this.blockRemaining);
            actual = this.source.readBytes(buffer, start, needed);

            if (actual > 0) {
                this.available -= actual;
                this.blockRemaining -= actual;
            }
        }
        return actual;
    }

    @Override
    public int read() throws IOException {
        this.fillBlock();

        int actual = -1;

        if (this.blockRemaining > 0) {
            actual = this.source.readByte();
            --this.available;
            --this.blockRemaining;
        }
        return actual;
    }

    // Follows the chain to the next chunk once the current one has been consumed.
    private void fillBlock() throws IOException {
        if (this.blockRemaining <= 0 && this.available > 0) {
            if (blockOffset <= 0) {
                throw new IOException("Cache corruption: failed to move to the next data block");

            } else {
                // Block header: the length int sits at offset 4 and the next-block long follows
                // it, and data starts 32 bytes in.
                long nextBlock = this.blockOffset + 32;
                this.source.seekAcrossChunks(this.blockOffset + 4);
                this.blockRemaining = Math.min(this.source.readInt(), this.available);
                this.blockOffset = this.source.readLong();
                this.source.seekWithinChunk(nextBlock);
            }
        }
    }
}
