/*
 * An ordered, lock-guarded list of view sources that an adapter flattens into one list. The lock
 * is the list object itself, so callers that synchronize on the object share a monitor with these
 * methods.
 */
package app.landmarks;

import java.util.ArrayList;

public class ViewSourceList implements Cancellable
{
    protected final ArrayList sources;
    /**
     * Subclasses such as PlaceNavigator use this lock to widen the guarded region around their own
     * state.
     */
    protected final Object lock = this;

    public ViewSourceList(ArrayList sources)
    {
        super();

        this.sources = sources;
    }

    public ViewSourceList()
    {
        this(new ArrayList());
    }

    @Override
    public void cancel()
    {
        synchronized(lock)
        {
            sources.clear();
        }
    }

    public int getTotalCount()
    {
        synchronized(lock)
        {
            int count = 0;

            for(Object o: sources)
            {
                // Counts are read live, so the total reflects each source's size at the moment of
                // the call.
                count += ((ViewSource)o).getCount();
            }
            return count;
        }
    }

    public void clearSources()
    {
        synchronized(lock)
        {
            sources.clear();
        }
    }

    public void setSources(ArrayList sources)
    {
        synchronized(lock)
        {
            this.sources.clear();
            // Copies the entries into the owned list; the caller's list itself is not kept.
            this.sources.addAll(sources);
        }
    }

    public void add(ViewSource source)
    {
        synchronized(lock)
        {
            // Sources with no rows at add time are dropped, so a source that gains rows later must
            // be added again to be shown.
            if(source.getCount()>0)
			{
				sources.add(source);
			}
        }
    }

    public void insert(int index, ViewSource source)
    {
        synchronized(lock)
        {
            if(source.getCount()>0)
            {
                sources.add(index, source);
            }
        }
    }

    public ViewSource getSource(int index)
    {
        synchronized(lock)
        {
            return (ViewSource) sources.get(index);
        }
    }

	public int size()
	{
		synchronized(lock)
		{
			return sources.size();
		}
	}

    public boolean isNotEmpty()
    {
        synchronized(lock)
        {
            return sources.size()>0;
        }
    }
}
