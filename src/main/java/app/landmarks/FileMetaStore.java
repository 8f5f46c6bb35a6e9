/*
 * Saves and loads a PrefStore of metadata for a given file in a cache folder, under a name built
 * from the file's name, length and path hash. Each stored store records the file's absolute path.
 * load returns a store only when that path matches, and it falls back to an older naming scheme
 * when the new-style file is absent. Failures in either direction are logged and swallowed.
 */
package app.landmarks;

import java.io.File;

public class FileMetaStore {
  public static void store(File file, PrefStore meta) {
    try {
      File metaFile = metaFile(file, true);
      metaFile.getParentFile().mkdirs();
      // Writes the path into the caller's own store, so load can tell when another file maps to
      // the same name.
      meta.putString("fbmcache-path", file.getAbsolutePath());
      PrefStore.save(metaFile, meta);
      AppLog.debugValue(FileMetaStore.class, "info of '" + file + "' stored to '" + metaFile + "'...");
    } catch (Throwable ex) {
      AppLog.logSilentConcern(FileMetaStore.class, "", "failed to store file file based meta file: " + AppLog.describe(ex));
    }
  }

  public static PrefStore load(File file) {
    try {
      File metaFile = metaFile(file, false);
      if (metaFile.exists()) {
        PrefStore meta = PrefStore.load(metaFile, new PrefStore());
        if (StringUtils.equalsNullSafe(meta.getString("fbmcache-path"), file.getAbsolutePath())) {
          return meta;
        }
        AppLog.logSilentConcern(FileMetaStore.class, "", "mismatching fbmcache file: wanted '" + file.getAbsolutePath()
            + "', found '" + meta.getString("fbmcache-path") + "'");
      } else {
        File legMetaFile = legacyMetaFile(file);
        if (legMetaFile.exists()) {
          PrefStore meta = PrefStore.load(legMetaFile, new PrefStore());
          if (StringUtils.equalsNullSafe(meta.getString("fbmcache-path"), file.getAbsolutePath())) {
            return meta;
          }
          AppLog.logSilentConcern(FileMetaStore.class, "", "mismatching fbmcache file: wanted '" + file.getAbsolutePath()
              + "', found '" + meta.getString("fbmcache-path") + "'");
        }
      }
    } catch (Throwable ex) {
      AppLog.logSilentConcern(FileMetaStore.class, "", "failed to read file file based meta file: " + AppLog.describe(ex));
    }
    return null;
  }

  private static File legacyMetaFile(File file) {
    int hash = file.getAbsolutePath().hashCode();
    // Old scheme with length and hash only: length 1024 and hash 77 give "1024+77.meta".
    String name = file.length() + ((hash >= 0) ? "+" : "") + hash + ".meta";
    return new File(AppEnvironment.paths.getCachePath() + "fbmcache" + "/" + name);
  }

  private static File metaFile(File file, boolean create) {
    int hash = file.getAbsolutePath().hashCode();
    // A negative hash gets no "+" because its minus sign separates it: "a.map", 1024 bytes, hash
    // -5 gives "a.map+1024-5.meta". A file whose length changes maps to a new name.
    String name = file.getName() + "+" + file.length() + ((hash >= 0) ? "+" : "") + hash + ".meta";
    return new File(AppEnvironment.paths.getCacheSubPath("fbmcache", create) + name);
  }
}
