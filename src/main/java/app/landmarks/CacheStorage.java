package app.landmarks;

import java.io.IOException;

/** Reads and writes linked cache blocks in a chunked file store. */
public class CacheStorage {
  private final ChunkedFileStore store;
  private final CacheInputStream blockHelper;

  public CacheStorage(ChunkedFileStore store) {
    this.store = store;
    this.blockHelper = new CacheInputStream(this.store);
  }

  public long getLength() throws IOException {
    return store.getLength();
  }

  public long readTimeStamp(long storageOffset) throws IOException {
    long timestamp;

    store.seekAcrossChunks(storageOffset + 24);

    timestamp = store.readLong();

    return timestamp;
  }

  /**
   * Reads the ints at +16 and +20, the timestamp at +24 and the next-block address at +32. Data
   * starts at +64.
   */
  public CacheBlock readBlock(long storageOffset) throws IOException {
    int capacity;
    int bytesUsed;
    long nextAddress;
    long lastAccessTimestamp = 0;

    store.seekAcrossChunks(storageOffset + 16);

    bytesUsed = store.readInt(); //byte count
    capacity = store.readInt(); //get current capacity
    lastAccessTimestamp = store.readLong();

    nextAddress = store.readLong();

    store.seekWithinChunk(storageOffset + 64);

    blockHelper.reset(bytesUsed, capacity, nextAddress);

    return new CacheBlock(blockHelper, lastAccessTimestamp, capacity, bytesUsed);
  }

  /**
   * Primary header fields are type 1, fromId, toId, retentionPolicy, byte count, capacity,
   * timestamp and next address. Capacity is 20% above the data size with a floor of 10000, so
   * 20000 bytes give 24000 and 500 give 10000.
   */
  public boolean writeBlock(long storageOffset, byte[] data, int fromId, int toId, int retentionPolicy) throws IOException {
    int length = data.length;
    int capacity = Math.max(Math.round(length * 1.2f), 10000);

    store.seekAcrossChunks(storageOffset);
    store.writeInt(1); // type
    store.writeInt(fromId);
    store.writeInt(toId);
    store.writeInt(retentionPolicy);
    store.writeInt(length); //byte count
    store.writeInt(capacity); //block size capacity
    store.writeLong(System.currentTimeMillis()); //timestamp

    store.writeLong(0); //no linked block next

    store.seekWithinChunk(storageOffset + 64);
    store.writeBytes(data);

    // Writing the last byte extends the file over the whole block.
    store.seekWithinChunk(storageOffset + 64 + capacity - 1); //seek to the last byte of the block
    store.writeByte(0); //reserve the full block capacity

    return true;
  }

  /**
   * Rewrites data into the existing chain, reusing linked blocks and appending new ones at the
   * store end when the chain runs out. Empty data only updates the count and the timestamp.
   */
  public boolean updateBlock(long storageOffset, byte[] data, int fromId, int toId, int retentionPolicy) throws IOException {
    int byteCount = data.length;
    long dataPosition = storageOffset + 64;
    long nextBlockPointerOffset = storageOffset + 32; //location of the next block offset
    long nextBlockOffset;

    store.seekAcrossChunks(storageOffset + 16);
    store.writeInt(byteCount); //byte count

    // The position has moved past the count just written, so this reads the capacity at +20.
    final int capacity = store.readInt();
    final int byteSize = byteCount;

    //last access time
    store.writeLong(System.currentTimeMillis());

    nextBlockOffset = store.readLong();

    long nextAddress;
    long blockAddress = storageOffset;

    // A negative next address is logged and treated as the end of the chain.
    if (nextBlockOffset < 0) {
      AppLog.logSilentConcern(this, "updateBlock", "Cache corruption: invalid next block found in the local storage (" + fromId + "/" + toId + "/" + retentionPolicy + ")");

      nextAddress = 0;
      nextBlockOffset = 0;
    } else {
      nextAddress = nextBlockOffset;
    }

    int offset = 0;
    int writeLength = capacity;
    int remLength = byteSize;

    while (remLength > 0) {
      if (AppLog.debugEnabled) {
        AppLog.debugValue(this, "  writing block #" + blockAddress + ", block size: "
            + writeLength + "B, remaining size: " + remLength + "B, next block: #" + nextAddress);
      }

      writeLength = Math.min(writeLength, remLength);

      store.seekWithinChunk(dataPosition);
      store.writeBytes(data, offset, writeLength);

      offset += writeLength;
      remLength -= writeLength;

      if (remLength > 0) {
        if (nextBlockOffset == 0) {
          //creating a new additional block chunk
          writeLength = Math.max(Math.round(remLength * 1.2f), 10000);
          long nextLocationOffset = store.getLength();

          if (AppLog.debugEnabled)
            AppLog.debugValue(this, "  allocating new addition block #" + nextLocationOffset + " of " + writeLength + "B");

          //update the address of the current block to point to the next block about to create
          store.seekWithinChunk(nextBlockPointerOffset);
          store.writeLong(nextLocationOffset);

          //header of the new block
          store.seekAcrossChunks(nextLocationOffset);
          store.writeInt(2);
          store.writeInt(writeLength);
          store.writeLong(0); //end of chain
          store.writeLong(blockAddress); //link to prev linked block
          store.seekWithinChunk(nextLocationOffset + 32 + writeLength - 1); //seek to the last byte of the block
          store.writeByte(0); //reserve the full block capacity

          //set-up for the next block to possibly follow it
          dataPosition = nextLocationOffset + 32;
          nextBlockPointerOffset = nextLocationOffset + 8;
          nextAddress = 0; //no more chunks
          blockAddress = nextLocationOffset;
        } else {
          //continue with the next linked block

          dataPosition = nextBlockOffset + 32;
          nextBlockPointerOffset = nextBlockOffset + 8;

          store.seekAcrossChunks(nextBlockOffset + 4);
          writeLength = store.readInt();
          nextAddress = store.readLong();

          blockAddress = nextBlockOffset;
          nextBlockOffset = nextAddress;
        }
      }
    }

    return true;
  }

}
