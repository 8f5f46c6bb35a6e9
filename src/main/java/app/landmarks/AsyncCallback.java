package app.landmarks;

/**
 * A piece of work posted to run later, usually on the UI thread. Subclasses put the work in
 * execute, or in onComplete, which the default execute calls and whose failures it logs.
 */
public class AsyncCallback implements Task
{
  final private Object parent;

  public AsyncCallback(Object parent)
  { this.parent = parent; }

  @Override
  public void execute()
  { try
    { onComplete(); }

    catch (Throwable exception)
    { AppLog.logSilentException(parent, exception, "onComplete"); }
  }

  public void onComplete()
  { }
}
