/*
 * Mutable pair of a done flag and a progress value; setValues lets ProgressCounter reuse
 * instances.
 */
package app.landmarks;

public class ProgressEntry
{
	public boolean done;
	public float progress;

	public ProgressEntry(final boolean done, final float progress)
	{
		setValues(done, progress);
	}
	
	public void setValues(final boolean done, final float progress)
	{
		this.done = done;
		this.progress = progress;
	}
}
