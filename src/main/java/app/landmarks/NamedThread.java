/*
 * Thread that gives itself the stored name once running, then runs its SafeRunnable, and does
 * nothing more when that runnable is null.
 */
package app.landmarks;

class NamedThread extends Thread
{
  final private String name;
  final private SafeRunnable runnable;
  
  NamedThread(String name, SafeRunnable runnable)
  { super();
    
    this.name = name;
    this.runnable = runnable;
  }
    
  @Override
  public void run()
  { ThreadUtil.nameThread(this, name);
    
    Tasks.runSafely(runnable); 
  }
}
