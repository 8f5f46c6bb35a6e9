/*
 * Mutable record of an error, holding its code, texts, severity, recoverability and source.
 */
package app.landmarks;

public class ErrorInfo
{
  public int code;
  public String title;
  public String message;
  public int severity;
  public boolean recoverable;
  
  public Object source;
}
