/*
 * Runnable that renders the chart view's source layers between a start index and an end index
 * fixed at construction, passing null as the second argument.
 */
package app.landmarks;

class RangeTask
implements Runnable
{
	final ChartView cv;
	final int startIndex;
	final int endIndex;

	RangeTask(ChartView cv, int startIndex, int endIndex)
	{
		this.cv = cv;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public void run()
	{
		cv.render(cv.source.getLayers(), null, startIndex, endIndex);
	}
}
