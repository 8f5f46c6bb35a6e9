/*
 * ProgressState that reuses ProgressEntry objects across rounds. reset zeroes the counts without
 * clearing the list, and addEntry overwrites the slot at totalCount or appends a new entry.
 */
package app.landmarks;

import java.util.ArrayList;

public class ProgressCounter implements ProgressState
{
	private final ArrayList entries = new ArrayList();
	protected int positiveCount = 0;
	protected int totalCount = 0;
	protected String label = null;
	
	public String getLabelOr(final String defaultLabel)
	{
		if (label != null)
			return label;
		
		return defaultLabel;
	}

	@Override
	public int getPositiveCount()
	{
		return positiveCount;
	}

	@Override
	public int getTotalCount()
	{
		return totalCount;
	}

	@Override
	public ProgressEntry getEntry(final int index)
	{
		// Only indexes below totalCount are returned, so leftover entries from an earlier, longer
		// round stay hidden.
		if (index < totalCount)
			return (ProgressEntry)entries.get(index);
		
		return null;
	}
	
	protected void reset()
	{
		label = null;
		positiveCount = 0;
		totalCount = 0;
	}

	protected void addEntry(final boolean done, final float progress)
	{
		if (totalCount < entries.size())
			((ProgressEntry)entries.get(totalCount)).setValues(done, progress);
		else
			entries.add(new ProgressEntry(done, progress));
		
		++totalCount;
		if (done)
			++positiveCount;
	}
	
	protected void updateLabel()
	{
		// Example: 3 done entries out of 5 added gives "3/5".
		label = Integer.toString(positiveCount) + "/" + Integer.toString(totalCount);
	}
}
