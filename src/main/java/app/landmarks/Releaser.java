/*
 * Closes, finishes or cancels an object only when it is non-null, and each helper returns null,
 * letting a caller clear its reference in the same assignment.
 */
package app.landmarks;

/**
 * Closes, finishes and cancels quietly. 
 */
public class Releaser
{
  public static <T> T closeQuietly(Closeable2 output)
  { if (output != null)
    { output.close(); }
    
    return null;
  }
  
  public static Object finishQuietly(Finishable dialog)
  { if (dialog != null)
    { dialog.finish(); }
    
    return null;
  }
  
  public static Object cancelQuietly(Cancellable dialog)
  { if (dialog != null)
    { dialog.cancel(); }
    
    return null;
  }
}
