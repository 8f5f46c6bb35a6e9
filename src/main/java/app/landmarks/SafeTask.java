package app.landmarks;

/**
 * A Task that logs any exception thrown by {@link #runTask()}.
 */
public abstract class SafeTask implements Task
{
  final private Object parent;
 
  public SafeTask(Object parent)
  { super();
    
    this.parent = parent;
  }
  
  @Override
  public void execute()
  { try
    { runTask(); }
    
    catch (Throwable exception)
    { AppLog.logSilentException(parent, exception, "doRun_UIT"); }
  }
  
  public abstract void runTask() throws ParseIoException;
}
