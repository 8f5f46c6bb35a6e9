/*
 * Runs a subclass's handleClick and logs any Throwable it throws against the parent object, so the
 * error never reaches the caller of onClick_UIT.
 */
package app.landmarks;

public abstract class ClickHandler implements ClickListener
{
  final private Object parent;
  
  public ClickHandler(Object parent)
  { this.parent = parent; }
  
  @Override
  public void onClick_UIT(Object sender, int actionId)
  { try
    { handleClick(sender, actionId); }
    
    catch (Throwable e)
    { AppLog.logSilentException(parent, e, "_onClick"); }
  }
  
  public abstract void handleClick(Object sender, int actionId) throws ReadIoException;
}
