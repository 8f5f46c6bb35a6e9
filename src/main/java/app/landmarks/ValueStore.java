/*
 * Declares lookup by string key, a setting for a numeric range, and a readiness check.
 */
package app.landmarks;

public interface ValueStore
{
  public String lookup(String key);
  
  public void setRange(long from, long to);
  
  public boolean isReady();
}
