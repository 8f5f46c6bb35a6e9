package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * One clipboard value with its caption, optional icon and sensitivity. Check and lock changes may
 * be passed on to a ContentStateListener.
 */
public interface ClipboardContent
{
  //-- Properties --//
    /**
     * Returns if clipboard is private
     * @return bool
     */
     public boolean isSensitive();
    /**
     * Returns short caption for clipboard content
     * @return object
     */
    public CharSequence getLabel();
    /**
     * Returns optional icon for the clipboard content
     * @return image
     */
    public Drawable getIcon();
 //-- Operations --//
  /**
   * Returns content of clipboard entry
   * @return object
   */
  public Object getValue();
  public <T> T getValueAs(Class<T> type);

  public void setChecked(boolean isChecked);
  public void setLocked(boolean isLocked);
  
}
