/*
 * Keeps the clipboard as an ordered list of entries and reports changes through its
 * ClipboardEvents. addContent first strips every older entry of contents whose values equal those
 * in the new entry, discards entries left empty, then appends the new entry and fires
 * contentAddedEvent. clearContent and removeContent fire noMoreContentsEvent only when the list
 * goes from non-empty to empty. close clears the event listeners and the entries.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class ClipboardManager2 implements Closeable2
{
 //-- fields --//
  private final ClipboardEvents events=new ClipboardEvents();
  private final ArrayList items=new ArrayList();
 //-- Initialization --//

  public ClipboardManager2()
  { super();
  }
  
  @Override
  public void close()
  { events.close();
    items.clear();
  }
 //-- Access --//
  public ClipboardEvents getEvents()
  { return events;
  }

 //-- add --//
  /**
   * Adds an entry to the clipboard, dropping older items with the same values.
   * @param entry clipboard entry
   * @return ClipboardEntry
   */  
  public ClipboardEntry addContent(ClipboardEntry entry)
  { if (entry==null)
      throw new NullPointerException("Clipboard content cannot be null!");
    // Refusing empty entries keeps each stored entry holding at least one item, which
    // removeContent and removeDuplicates rely on when they drop entries that become empty.
    if (entry.size()==0)
      throw new UsageException("Clipboard content cannot be empty!");
    //remove duplicates:
    removeDuplicates(entry);
    //addItem:
    items.add(entry);
    // Fired after the entry is appended, so listeners reading getItems already see it.
    EventDispatcher.fireEvent(events.contentAddedEvent,this);
    return entry;
  }

 //-- view --//

  public ArrayList getItems()
  { return items;
  }
  
 //-- remove --//
  //hasContent
  public boolean hasContent()
  { return (items.size()>0);
  }
  
  /**
   * Clears current clipboard content.
   */
  public void clearContent()
  { if (items.size()>0)
    { items.clear();
      EventDispatcher.fireEvent(events.noMoreContentsEvent,this);
    }
  }
  
  public boolean removeContent(Object key)
  { ArrayList detachedItems=null;
    boolean contentRemoved=false;
    // Each entry loses at most its first matching item per call, because removeItem stops at the
    // first match.
    for (Iterator i=items.iterator(); i.hasNext(); )
    { ClipboardEntry item=(ClipboardEntry)i.next();
      if (item.removeItem(key))
      { if (!item.hasItems())
        { if (detachedItems==null)
            detachedItems=new ArrayList();
          // Emptied entries are gathered and removed after the loop, since removing from items
          // while iterating it would throw ConcurrentModificationException.
          detachedItems.add(item);
        }
        contentRemoved=true;
      }
    }
    if (detachedItems!=null)
    { for (Iterator r=detachedItems.iterator(); r.hasNext(); )
      { items.remove((ClipboardEntry)r.next());
      }
      if (!hasContent())
        EventDispatcher.fireEvent(events.noMoreContentsEvent,this);
    }
    return contentRemoved;
  }
  
  
  public void removeDuplicates(ClipboardEntry entry)
  { ArrayList detachedItems=null;
    for (Iterator i=entry.getContents().iterator(); i.hasNext(); )
    { ClipboardContent item=(ClipboardContent)i.next();
      for (Iterator j=items.iterator(); j.hasNext(); )
      { ClipboardEntry oldItem=(ClipboardEntry)j.next();
        // Example: an old entry holding values A and B, with a new entry holding B, keeps only A;
        // an old entry holding only B becomes empty and is dropped below.
        if (oldItem.removeItem(item.getValue()))
        { if (!oldItem.hasItems())
          { if (detachedItems==null)
              detachedItems=new ArrayList();
            detachedItems.add(oldItem);
          }
        }
      }
    }
    if (detachedItems!=null)
    { for (Iterator r=detachedItems.iterator(); r.hasNext(); )
      { items.remove((ClipboardEntry)r.next());
      }
    }
  }
  
}
