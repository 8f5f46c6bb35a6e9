/*
 * Keeps one shared, reference-counted cache per path and maps three integer keys to records in a
 * CacheStorage. open returns the existing instance for a path, compared lower-cased, or builds a
 * new one; each close drops one user, and the last close shuts both files. Reads and writes run
 * under one lock, walk the index tree from the root block at position 1, and end at an 8-byte slot
 * that holds the record's address. Writes create missing index blocks along the way, while reads
 * stop at the first missing one.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class OnlineMapCache2 {
    /**
     * Keyed by the lower-cased path and guarded by its own monitor, which also guards users.
     */
    private final static HashMap instances = new HashMap();

    private final Object lock = new Object();
    /**
     * Starts at 1 for the caller of open that created the instance.
     */
    private int users = 1;

    private final String name, path;

    private final FileChannelStore file;
    private final PrimaryIndex primaryIndex;
    private final SecondaryIndex secondaryIndex;
    private final RootIndex rootIndex;
    private final ChunkedFileStore dataStore;
    private final CacheStorage blocks;

    private OnlineMapCache2(String fullPath, String cachePath) throws IOException {
        File root = new File(fullPath);
        File directory = root.getParentFile();
        if (directory != null) directory.mkdirs();

        name = root.getName();
        path = fullPath;
        AppLog.logValue(this, "creating new instance of '" + name + "'");

        file = new FileChannelStore(new File(fullPath), false);
        primaryIndex = new PrimaryIndex(file);
        secondaryIndex = new SecondaryIndex(file);
        rootIndex = new RootIndex(file);

        try {
            dataStore = new ChunkedFileStore(cachePath);
        } catch (IOException e) {
            // Without this, a failed data store would leave the index file open, because the
            // instance never reaches the map.
            try {
                file.close();
            } catch (Throwable ignored) {
            }
            throw e;
        }
        blocks = new CacheStorage(dataStore);
    }

    public static OnlineMapCache2 open(String fullPath, String cachePath) throws IOException {
        AppLog.logValue(OnlineMapCache2.class, "requesting instance for '" + fullPath + "'");

        synchronized (instances) {
            OnlineMapCache2 instance = (OnlineMapCache2) instances.get(StringUtils.lowerCase(fullPath));

            if (instance == null) {
                instance = new OnlineMapCache2(fullPath, cachePath);
                instances.put(StringUtils.lowerCase(fullPath), instance);

            } else {
                instance.incrementUsers();
            }

            return instance;
        }
    }

    public void close() {
        AppLog.logValue(OnlineMapCache2.class, "releasing instance of '" + name + "'");

        synchronized (instances) {
            // Only the last matching close destroys the instance; earlier ones just count down.
            if (--users <= 0) {
                AppLog.logValue(this, "deleting instance of '" + name + "'");

                if (instances.remove(StringUtils.lowerCase(path)) == null) {
                    AppLog.logConcern(this, "realeaseInstance", "Failed to correctly destroy the online map...");

                } else {
                    destroy();
                }
            }
        }
    }

    /**
     * The same monitor guards readValue, readEntry, writeValue and destroy, so a caller holding it
     * can group several of them.
     */
    public Object getLock() {
        return this.lock;
    }

    private void destroy() {
        AppLog.debugProperty(this, "_destroy('" + name + "')");

        synchronized (lock) {
            // Close failures are logged, each on its own, so close never throws.
            try {
                file.close();
            } catch (Throwable e) {
                AppLog.logSilentException(this, e, "_destroy");
            }
            try {
                dataStore.close();
            } catch (Throwable e) {
                AppLog.logSilentException(this, e, "_destroy");
            }
        }
    }

    private void incrementUsers() {
        AppLog.debugProperty(this, "incUsers('" + name + "')");

        synchronized (instances) {
            ++users;
        }
    }

    public long readValue(int levelA, int levelB, int levelC) throws IOException {
        long value = 0;

        synchronized (lock) {
            long position = lookupBlock(levelA, levelB, levelC);
            // A missing slot yields 0 rather than an exception.
            if (position > 0) value = readBlock(position);
            return value;
        }
    }

    public CacheBlock readEntry(int levelA, int levelB, int levelC) throws IOException {
        synchronized (lock) {
            long position = lookupBlock(levelA, levelB, levelC);
            return position > 0 ? loadEntry(position) : null;
        }
    }

    public boolean writeValue(int levelA, int levelB, int levelC, byte[] value) throws IOException {
        synchronized (lock) {
            return writeBytes(value, levelA, levelB, levelC);
        }
    }

    // Walks the index tree to the slot holding the data block address; 0 when it does not exist.
    private int resolveIndex(boolean newBlock, int position, int levelA, int levelB, int levelC) throws IOException {
        // A negative levelA or levelB first follows the header pointer at position+0 or position+4
        // and retries with the sign flipped; for example, levelA -3 reads the pointer at 1 and
        // continues at that block with 3. Otherwise levelC picks a root slot at
        // position+(levelC+2)*4.
        if (levelA < 0) {
            int child = rootIndex.getHeaderBlock(newBlock, position);
            return child > 0 ? resolveIndex(newBlock, child, -levelA, levelB, levelC) : 0;

        } else if (levelB < 0) {
            int child = rootIndex.getNextHeaderBlock(newBlock, position);
            return child > 0 ? resolveIndex(newBlock, child, levelA, -levelB, levelC) : 0;

        } else {
            int child = rootIndex.getBlockAt(newBlock, position, levelC);
            return child > 0 ? resolveLevel2(newBlock, child, levelA, levelB) : 0;
        }
    }

    private int resolveLevel2(boolean newBlock, int position, int levelA, int levelB) throws IOException {
        // levelA is used one decimal digit at a time from the right: every digit but the last
        // follows a primary block, and the last follows a secondary one. So levelA 47 takes
        // primary slot 7, then secondary slot 4, and then passes levelB on.
        int childIndex = levelA % 10;
        int parentIndex = levelA / 10;

        if (parentIndex == 0) {
            int child = primaryIndex.getSecondaryBlock(newBlock, position, childIndex);
            return child > 0 ? resolveLevel1(newBlock, child, levelB) : 0;

        } else {
            int child = primaryIndex.getPrimaryBlock(newBlock, position, childIndex);
            return child > 0 ? resolveLevel2(newBlock, child, parentIndex, levelB) : 0;
        }
    }

    private int resolveLevel1(boolean newBlock, int position, int levelA) throws IOException {
        // levelB gets the same digit walk, except that its last digit names the leaf slot itself:
        // levelB 3 gives position+64.
        int childIndex = levelA % 10;
        int parentIndex = levelA / 10;

        if (parentIndex == 0) {
            return secondaryIndex.computeOffset(position, childIndex);

        } else {
            int child = secondaryIndex.getLeafBlock(newBlock, position, childIndex);
            return child > 0 ? resolveLevel1(newBlock, child, parentIndex) : 0;
        }
    }

    private long lookupBlock(int levelA, int levelB, int levelC) throws IOException {
        // Position 1 is the root block that the RootIndex constructor writes into an empty file.
        int index = resolveIndex(false, 1, levelA, levelB, levelC);
        return index <= 0 ? 0 : secondaryIndex.readLong(index);
    }

    private long readBlock(long blockAddress) throws IOException {
        return blocks.readTimeStamp(blockAddress);
    }

    private CacheBlock loadEntry(long blockAddress) throws IOException {
        return blocks.readBlock(blockAddress);
    }

    private boolean writeBytes(byte[] data, int levelA, int levelB, int levelC) throws IOException {
        int offset = resolveIndex(true, 1, levelA, levelB, levelC);
        // A write must end at a slot, so getting 0 here is treated as a broken index file.
        if (offset <= 0) throw new IOException("Failed to read the IDX file");

        boolean updated;
        long address = secondaryIndex.readLong(offset);

        // A nonzero address means a record already exists, so updating it is tried first.
        if (address > 0) {
            try {
                updated = blocks.updateBlock(address, data, levelA, levelB, levelC);
            } catch (IOException e) {
                AppLog.logSilentConcern(this, "_writeData", "failed to update the existing block, trying to allocate a new one... " + AppLog.describe(e));
                // Clearing first means that when appendBlock writes nothing, the slot no longer
                // points at the block that failed.
                secondaryIndex.writeLong(offset, 0);
                updated = appendBlock(offset, data, levelA, levelB, levelC);
            }

        } else {
            updated = appendBlock(offset, data, levelA, levelB, levelC);
        }

        return updated;
    }

    private boolean appendBlock(int offset, byte[] data, int levelA, int levelB, int levelC) throws IOException {
        // Records are appended at the storage's current length; a length of 0 writes nothing and
        // returns false.
        long address = blocks.getLength();

        if (address > 0) {
            // The slot is pointed at the new address before the record is written.
            secondaryIndex.writeLong(offset, address);
            return blocks.writeBlock(address, data, levelA, levelB, levelC);
        }
        return false;
    }
}
