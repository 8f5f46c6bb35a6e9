/*
 * Maps landmark file types to codes 101 to 105, by name suffix, by header bytes or by a handle's
 * stored type, and turns a storage file into a cached entry. Loading checks ItemCache by URI
 * first, so repeated loads return the same object. createStorage reads only the header, and
 * ensureLoaded adds the points when the entry is not yet loaded. Loads, fills and writes run under
 * one shared lock; Java monitors are reentrant, so the nested locked call inside loadStorage does
 * not block.
 */
package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Factory for the different types of tracks that guarantees access synchronization and object caching,
 * so go through it if you want to be safe
 */
public class FormatRegistry {
  private final static Object lock = new Object();

  /**
   * Suffixes match without regard to case; a name with none of the five gives 0, which
   * createStorage rejects.
   */
  public final static byte formatFromName(String fileName) {
    String name = StringUtils.lowerCase(fileName);
    if (name != null) {
      if (StringUtils.endsWithIgnoreCase(name, ".wpt")) return 101;
      if (StringUtils.endsWithIgnoreCase(name, ".set")) return 102;
      if (StringUtils.endsWithIgnoreCase(name, ".trk")) return 104;
      if (StringUtils.endsWithIgnoreCase(name, ".rte")) return 103;
      if (StringUtils.endsWithIgnoreCase(name, ".are")) return 105;
    }
    return 0;
  }

  public final static String extensionOf(byte type) {
    // Inverse of formatFromName, giving an empty string for any code outside 101 to 105.
    return type == 101 ? ".wpt" : type == 102 ? ".set" : type == 104 ? ".trk" : type == 103 ? ".rte" : type == 105 ? ".are" : "";
  }

  public final static byte formatOf(StorageFile file) {
    // Local files are typed by name, handles by the type they carry, any other storage as 0.
    return file instanceof LocalFile ? formatFromName(StringUtils.lowerCase(file.getName())) : (file instanceof EntryHandle ? ((EntryHandle) file).getType() : (byte) 0);
  }

  public static byte detectFormat(byte[] content) {
    byte result = 0;
    try {
      // Needs more than the version and size ints. Size counts the header bytes after it and
      // matches each reader: 12 for readSet, 52 for readRoute, 60 for readTrack, 28 for readArea.
      if (content.length > 8) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));
        int version = in.readInt();
        // Only versions 1 to 10 count; then the size picks the type, e.g. version 2 with size 52
        // gives 103. Any other size, or a read error, leaves 0.
        if (version > 0 && version <= 10) {
          int size = in.readInt();
          if (size == 0) result = 101;
          else if (size == 12) result = 102;
          else if (size == 60) result = 104;
          else if (size == 52) result = 103;
          else if (size == 28) result = 105;
        }
      }
    } catch (Throwable e) {
      AppLog.logSilentWarning(FormatRegistry.class, "doDetectFormat", AppLog.describe(e));
    }
    return result;
  }


  public static BaseEntry load(StorageFile file) throws IOException {
    // Returns the cached or header-only entry; points are added only through loadStorage or save.
    return loadWithFormat(file, formatFromName(file.getName()));
  }

  public static BaseEntry loadWithFormat(StorageFile file, byte type) throws IOException {
    synchronized (lock) {
      // A file already cached under its URI is not read again, whatever type is passed.
      BaseEntry cachedTrip = (BaseEntry) ItemCache.getCachedItem(file.getUri(), BaseEntry.class);
      if (cachedTrip == null) cachedTrip = (BaseEntry) ItemCache.cacheItem(createStorage(file, type));
      return cachedTrip;
    }
  }

  public static BaseEntry loadDetected(StorageFile storage) throws IOException {
    return loadStorage(storage, formatFromName(storage.getName()));
  }

  public static BaseEntry loadStorage(StorageFile storage, byte type) throws IOException {
    synchronized (lock) {
      // Header loading and point filling happen under one hold of the lock, so no other locked
      // call runs between them.
      return ensureLoaded(loadWithFormat(storage, type));
    }
  }

  public static void save(BaseEntry trip) throws IOException {
    synchronized (lock) {
      // Fills the entry's points if it is not loaded yet; the file itself is written by writeFile.
      ensureLoaded(trip);
    }
  }

  private static BaseEntry createStorage(StorageFile storage, byte type) throws IOException {
    BinaryFormatLoader reader = new BinaryFormatLoader();
    BaseEntry result;
    // 104 (.trk) is read by readTrack into a TrackEntry and 103 (.rte) by readRoute into a
    // RouteEntry; ensureLoaded and writeFile keep the same pairing.
    if (type == 101) result = reader.readWaypoints(storage);
    else if (type == 102) result = reader.readSet(storage);
    else if (type == 104) result = reader.readTrack(storage);
    else if (type == 103) result = reader.readRoute(storage);
    else if (type == 105) result = reader.readArea(storage);
    else throw new ReadIoException("Unknown type '" + storage.getClass().getSimpleName() + "' for storage '" + storage + "' (type #" + type + ")");
    // Unknown codes, including 0, throw before any file is opened.
    return result;
  }

  private static BaseEntry ensureLoaded(BaseEntry trip) throws IOException {
    // Picks the fill method by entry class; a class with no fill method here throws
    // ReadIoException.
    if (!trip.isVisible2()) {
      BinaryFormatLoader reader = new BinaryFormatLoader();
      if (trip instanceof AreEntry) reader.fillArea((AreEntry) trip);
      else if (trip instanceof TrackEntry) reader.fillTrack((TrackEntry) trip);
      else if (trip instanceof RouteEntry) reader.fillRoute((RouteEntry) trip);
      else if (trip instanceof WaypointEntry) reader.fillSet((WaypointEntry) trip);
      else throw new ReadIoException("Unknown type '" + trip.getClass().getSimpleName() + "' for storage '" + trip.getFile() + "'");
    }
    return trip;
  }

  public static void saveAsync(BaseEntry trip, CreatorInfo info) {
    // Returns at once; writeFile runs on a new thread named LandmarkWriter.
    Tasks.runInThread("LandmarkWriter", new WriteTask(FormatRegistry.class, trip, info));
  }

  public static void writeFile(BaseEntry trip, CreatorInfo info) throws ReadIoException {
    synchronized (lock) {
      // Writing needs loaded points, otherwise a UsageException is thrown.
      if (!trip.isVisible2()) throw new UsageException("file '" + trip.getFile() + "' is not loaded");
      AppLog.debugValue(FormatRegistry.class, "writing '" + trip.getFile() + "'...");
      ArchiveWriter writer = new ArchiveWriter(info);
      if (trip instanceof WptEntry) writer.writeWaypoint((WptEntry) trip);
      else if (trip instanceof TrackEntry) writer.writeTrack((TrackEntry) trip);
      else if (trip instanceof RouteEntry) writer.writeRoute((RouteEntry) trip);
      else if (trip instanceof WaypointEntry) writer.writeWaypointSet((WaypointEntry) trip);
      else if (trip instanceof AreEntry) writer.writeAre((AreEntry) trip);
      else throw new ReadIoException("Unknown type '" + trip.getClass().getSimpleName() + "' for storage '" + trip.getFile() + "'");
      // Puts the written entry into ItemCache, the cache the load methods read from.
      ItemCache.cacheItem(trip);
    }
  }
}
