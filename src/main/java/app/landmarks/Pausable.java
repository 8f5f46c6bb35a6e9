/*
 * Declares one method asking an implementer to clear its cache.
 */
package app.landmarks;

public interface Pausable
{
  public void clearCache();
}
