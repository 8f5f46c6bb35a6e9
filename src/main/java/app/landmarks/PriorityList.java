/*
 * Keeps its elements in ascending priority by routing add through an insertion scan.
 */
package app.landmarks;

import java.util.ArrayList;

public class PriorityList<T> extends ArrayList<T>
{
  public PriorityList()
  { super(); }
  
  public PriorityList(PriorityList<T> clone)
  { super(clone); }
  
  @Override
  public boolean add(T object)
  { return insertSorted(object); }
  
  public boolean insertSorted(T object)
  { for (int index = 0; index < size(); index ++)
    { T existing = get(index);
      // A new element goes before the first strictly higher priority, so equal priorities keep
      // their arrival order; an element that is not Prioritized fails the cast.
      if (((Prioritized) object).getPriority() < ((Prioritized) existing).getPriority())
      { super.add(index, object);
        return true;
      }
    }
    
    return super.add(object);
  }
}
