package app.landmarks;

/**
 * A Runnable that logs any exception thrown by {@link #doRun()}.
 */
public abstract class SafeRunnable implements Runnable
{
  final protected Object parent;
 
  public SafeRunnable(Object parent)
  { super();
    
    this.parent = parent;
  }
  
  @Override
  public void run()
  { try
    { doRun(); }
    
    catch (Throwable exception)
    { AppLog.logSilentException(parent, exception, "run"); }
  }
  
  public abstract void doRun() throws ReadIoException;
}
