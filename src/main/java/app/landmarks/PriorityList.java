package app.landmarks;

import java.util.ArrayList;

public class PriorityList extends ArrayList<Prioritized>
{
  public PriorityList()
  { super(); }
  
  /**
   * Copies entries in their existing order without sorting them again.
   */
  public PriorityList(PriorityList clone)
  { super(clone); }
  
  @Override
  public boolean add(Prioritized object)
  { return insertSorted((Prioritized) object); }
  
  public boolean insertSorted(Prioritized object)
  { for (int index = 0; index < size(); index ++)
    { Prioritized existing = get(index);
      if (object.getPriority() < existing.getPriority())
      { super.add(index, object);
        return true;
      }
    }
    
    return super.add(object);
  }
}
