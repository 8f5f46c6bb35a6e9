/*
 * Holds an ordered list of clipboard contents that share one sensitivity flag fixed when the list
 * is built. The static factories create an empty list or a list with one content, and addItem
 * appends further contents that take the list's flag. getContent, getValue and getContentOf need
 * exactly one item and throw UsageException otherwise, while matchesClass and isAssignableTo read
 * the first item and so need a non-empty list. removeItem deletes the first content whose value
 * equals the given key, which is how ClipboardManager2 strips duplicates and removes content.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;

public class ClipboardEntryList implements ClipboardEntry
{
 //-- fields --//
  protected final ArrayList items=new ArrayList();
  /**
   * Set once in the constructor; both addItem overloads copy it into each new content, so items
   * added that way always match the list.
   */
  protected final boolean sensitive;
 //-- Initialization --//
  
  public static ClipboardEntryList createEmpty()
  { return new ClipboardEntryList(false);
  }
  
  public static ClipboardEntryList createSensitive()
  { return new ClipboardEntryList(true);
  }

  public static ClipboardEntryList of(CharSequence label, Drawable icon, Object value)
  { return ClipboardEntryList.fromContent(new ClipboardContentItem(false,label,icon,value,null));
  }
  
  
  public static ClipboardEntryList ofSensitive(CharSequence label, Drawable icon, Object value)
  { return ClipboardEntryList.fromContent(new ClipboardContentItem(true,label,icon,value,null));
  }

  public static ClipboardEntryList of(CharSequence label, Drawable icon, Object value, ContentStateListener stateListener)
  { return ClipboardEntryList.fromContent(new ClipboardContentItem(true,label,icon,value,stateListener));
  }

  /**
   * The list takes its flag from the content itself, so a sensitive content yields a sensitive
   * list.
   */
  public static ClipboardEntryList fromContent(ClipboardContent content)
  { return new ClipboardEntryList(content.isSensitive(),content);
  }
  
  protected ClipboardEntryList(boolean sensitive, ClipboardContent content)
  { this(sensitive);
    items.add(content);
  }

  protected ClipboardEntryList(boolean sensitive)
  { super();
    this.sensitive=sensitive;
  }
 //-- Operations --//

  public void addItem(CharSequence label, Drawable icon, Object value)
  { items.add(new ClipboardContentItem(sensitive,label,icon,value,null));
  }
  
  public void addItem(CharSequence label, Drawable icon, Object value, ContentStateListener stateListener)
  { items.add(new ClipboardContentItem(sensitive,label,icon,value,stateListener));
  }
  
 //-- Properties --//
  /**
   * Returns if clipboard entry is private
   * @return bool
   */
  @Override
  public boolean isSensitive()
  { return sensitive;
  }
  
  @Override
  public boolean hasItems()
  { return items.size()>0;
  }
  
  @Override
  public int size()
  { return items.size();
  }
  
  /**
   * Returns the backing list itself, not a copy, so changes made by callers alter size and
   * hasItems of this entry.
   */
  @Override
  public ArrayList<ClipboardContent> getContents()
  { return items;
  }
  
  /**
   * Compares the exact runtime class of the first value, so a subclass value does not match here
   * but does pass isAssignableTo; an empty list makes get(0) throw IndexOutOfBoundsException.
   */
  @Override
  public boolean matchesClass(Class type)
  { return ((ClipboardContent)items.get(0)).getValue().getClass().equals(type);
  }
  
  @Override
  public boolean isAssignableTo(Class type)
  { return type.isAssignableFrom(((ClipboardContent)items.get(0)).getValue().getClass());
  }
    
  @Override
  public boolean isSingle()
  { return (items.size()==1);
  }

  /**
   * Returns the single content of clipboard entry
   * @return object
   */
  @Override
  public ClipboardContent getContent()
  { if (items.size()!=1)
      throw new UsageException("Clipboard content is not single!");
    // Reached only when the size check above found exactly one item.
    return (ClipboardContent)items.get(0);
  }
  
  @Override
  public Object getValue()
  { return getContent().getValue();
  }
  
  @Override
  public Object getContentOf(Class type)
  { return getContent().getValue();
  }
  
  /**
   * Removes the first item holding given value
   * @param value value to remove
   * @return bool
   */
  @Override
  public boolean removeItem(Object value)
  { for (Iterator i=items.iterator(); i.hasNext(); )
    { ClipboardContent item=(ClipboardContent)i.next();
      if (item.getValue().equals(value))
      { items.remove(item);
        // The list is changed directly rather than through the iterator, so returning at once
        // keeps the iterator from being advanced again; only the first matching content is removed
        // per call.
        return true;
      }
    }
    return false;
  }

}
