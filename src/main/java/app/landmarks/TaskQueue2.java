/*
 * Exposes the count and clearing of the base queue's task list. clear() is overridden to do
 * nothing, so only clearTasks empties the list.
 */
package app.landmarks;

public class TaskQueue2 extends ListTaskQueue
	{
	public int taskCount()
		{
		return this.tasks.size();
		}
	
	public void clearTasks()
		{
		this.tasks.clear();
		}
	
	@Override
	public void clear()
		{
		}
	}
