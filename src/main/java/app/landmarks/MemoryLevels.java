package app.landmarks;

/**
 * Current 'intended' memory levels, by max heap size:<br/>
 * <code>0:MEMORY_LIMITED</code> &lt;= 50 mb<br/>
 * <code>1:MEMORY_MEDIUM</code> &lt;= 150 mb<br/>
 * <code>2:MEMORY_LARGE</code> &lt;= 500 mb<br/>
 * <code>3:MEMORY_EXTRA_LARGE</code> &gt; 500 mb<br/>
 */
public class MemoryLevels {

  /**
   * Any level outside 0 to 3 gets the unknown name, never null.
   */
  static public String describe(int toLevel) {
    String ret = null;
    switch (toLevel) {
      case 0: ret = "MEMORY_LIMITED"; break;
      case 1: ret = "MEMORY_MEDIUM"; break;
      case 2: ret = "MEMORY_LARGE"; break;
      case 3: ret = "MEMORY_EXTRA_LARGE"; break;
      default: ret = "MEMORY_UNKONWN"; break;
    }
    return ret;
  }

  public static float getMaxHeapMb() {
    Runtime rt = Runtime.getRuntime();
    // Bytes to megabytes: a 256 MB limit gives 256.0. Without a heap limit maxMemory reports
    // Long.MAX_VALUE, which maps to level 3.
    return rt.maxMemory() / (1024 * 1024f);
  }

  public static int level() {
    float virtualHeapMb = getMaxHeapMb();
    // Boundaries are inclusive: exactly 50 MB is level 0, and 150.5 MB is level 2.
    return ((virtualHeapMb <= 50)
      ? 0
      : ( (virtualHeapMb <= 150)
        ? 1
        : ( (virtualHeapMb <= 500) ? 2 : 3)));
  }
}
