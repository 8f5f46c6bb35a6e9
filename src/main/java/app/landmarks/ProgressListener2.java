/*
 * Callback that receives the current ProgressState when progress changes.
 */
package app.landmarks;

public interface ProgressListener2
{
   abstract void onProgressChanged(ProgressState state);
}
