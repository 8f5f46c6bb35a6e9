package app.landmarks;

/**
 * A value with the priority SortedList orders it by.
 */
public class SortedEntry implements Prioritized
{
  private final Object value;
  private final int priority;

  public SortedEntry(Object value, int priority)
  { this.value = value;
    this.priority = priority;
  }

  public Object getValue()
  { return value; }

  @Override
  public int getPriority()
  { return priority; }
}
