package app.landmarks;

/**
 * A simple piece of work without arguments or result.
 */
public interface Task
{
  /**
   * Tasks.execute calls this only when non-null. SafeTask logs its failures.
   */
  public void execute();
}
