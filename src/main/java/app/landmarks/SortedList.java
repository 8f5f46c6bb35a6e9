/*
 * Keeps SortedEntry items in ascending priority, with removal matched on the identity of the
 * wrapped value.
 */
package app.landmarks;

import java.util.ArrayList;

public class SortedList extends ArrayList<SortedEntry>
{
  public SortedList()
  { super(); }  
  
  @Override
  public boolean add(SortedEntry object)
  { return insertSorted(object); }

  public void addEntry(Object object, int priority)
  { insertSorted(new SortedEntry(object, priority)); }
  
  public boolean insertSorted(SortedEntry entry)
  { for (int index = 0; index < size(); index ++)
    { if (entry.getPriority() < get(index).getPriority())
      { super.add(index, entry);
        return true;
      }
    }
    
    return super.add(entry);
  }
  
  @Override
  public boolean remove(Object object)
  { boolean found = false;
    for (int index = 0; index < size(); index ++)
    { if (get(index).getValue() == object) // look for direct references
      { super.remove(index);
        return true;
      }
    }
    
    return found;
  }
}
