/*
 * Reports file-system block figures for a path through a StatFs built once, widening its int
 * counts to long. Free bytes are the block size times the available blocks, for example 4096 ×
 * 1000 = 4,096,000.
 */
package app.landmarks;

import android.os.StatFs;

/**
 * File system block counts read as int values (before API 18).
 */
class LegacyFileFilter implements FileNameFilter
{
  private final StatFs stats;

  LegacyFileFilter(String path)
  { stats = new StatFs(path); }

  @Override
  @SuppressWarnings("deprecation")
  public long getBlockSize()
  { return stats.getBlockSize(); }

  @Override
  @SuppressWarnings("deprecation")
  public long getBlockCount()
  { return stats.getBlockCount(); }

  @Override
  @SuppressWarnings("deprecation")
  public long getAvailableBlocks()
  { return stats.getAvailableBlocks(); }
}
