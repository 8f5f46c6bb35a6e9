package app.landmarks;

import android.os.StatFs;

/**
 * File system block counts read as long values (API 18 and later).
 */
class ExtensionFileFilter implements FileNameFilter
{
  private final StatFs stats;

  ExtensionFileFilter(String path)
  { stats = new StatFs(path); }

  @Override
  public long getBlockSize()
  { return stats.getBlockSizeLong(); }

  @Override
  public long getBlockCount()
  { return stats.getBlockCountLong(); }

  @Override
  public long getAvailableBlocks()
  { return stats.getAvailableBlocksLong(); }
}
