/*
 * Read-only view of progress: the done count, the total count and an entry for each index.
 */
package app.landmarks;

public interface ProgressState
{
   public int getPositiveCount();

   public int getTotalCount();
   
   public ProgressEntry getEntry(int index);
}
