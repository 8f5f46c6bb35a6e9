/*
 * Error description that also carries the Throwable behind the error.
 */
package app.landmarks;

public class ThrowableErrorInfo extends ErrorInfo
{
  public Throwable exception;
}
