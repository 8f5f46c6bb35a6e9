/*
 * Disposes or releases an object only when it is non-null, then returns the same reference, null
 * included, so the call can sit inside an expression.
 */
package app.landmarks;

/**
 * Disposes of things quietly and releases them. 
 */
public class Disposer
{
  public static Disposable disposeQuietly(Disposable disposable)
  { if (disposable != null)
    { disposable.dispose(); }
    
    return disposable;
  }
  
  public static <T extends Releasable> T releaseQuietly(T releasable)
  { if (releasable != null)
    { releasable.release(); }
    
    return releasable;
  }
}
