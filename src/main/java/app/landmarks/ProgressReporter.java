/*
 * Registers and removes progress listeners and supplies a label, or a given default when it has
 * none.
 */
package app.landmarks;

public interface ProgressReporter
{
   abstract void addListener(ProgressListener2 listener);

   abstract void removeListener(ProgressListener2 listener);
   
   public String getLabelOr(String defaultLabel);
}
