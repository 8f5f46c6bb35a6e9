package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Holds one clipboard value; all fields are set once in the constructor.
 */
public class ClipboardContentItem implements ClipboardContent
{
 //-- fields --//
  protected final boolean sensitive;
  protected final CharSequence label;
  protected final Drawable icon;
  protected final Object value;
  /**
   * May be null; setChecked and setLocked then do nothing.
   */
  protected final ContentStateListener listener;
 //-- Initialization --//
  public ClipboardContentItem(boolean sensitive, CharSequence label, Drawable icon, Object value, ContentStateListener listener)
  { super();
    this.sensitive=sensitive;
    this.label=label;
    this.icon=icon;
    this.value=value;
    this.listener=listener;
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
  public CharSequence getLabel()
  { return label;
  }
  
  /**
   * Returns optional icon for the clipboard content
   * @return image
   */
  @Override
  public Drawable getIcon()
  { return icon;
  }
  
  /**
   * Returns content of clipboard entry
   * @return object
   */
  @Override
  public Object getValue()
  { return value;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getValueAs(Class<T> type)
  { return (T) value;
  }
  
 //-- Events --//
  @Override
  public void setChecked(boolean isChecked)
  { if (listener!=null)
      listener.onChecked(isChecked);
  }
  
  @Override
  public void setLocked(boolean isLocked)
  { if (listener!=null)
      listener.onUnchecked(isLocked);
  }

}
