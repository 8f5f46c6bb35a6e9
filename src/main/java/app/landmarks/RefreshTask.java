/*
 * Runnable that refreshes the given chart view each time it runs.
 */
package app.landmarks;

class RefreshTask
implements Runnable
{
	final ChartView cv;

	RefreshTask(ChartView cv)
	{
		this.cv = cv;
	}

	@Override
	public void run()
	{
		cv.refresh();
	}
}
