/*
 * Turns each log call into an event that AppLogger receives. Plain entries are built by post into
 * an ErrorInfo and fired on channel.logEvent. Exceptions are built by postException into a
 * ThrowableErrorInfo and fired on channel.exceptionEvent. The Silent variants differ from their
 * plain forms only in passing recoverable as true. Debug methods post nothing unless debugEnabled
 * is set, and trace posts nothing unless traceEnabled is set. Both flags are static and shared by
 * every caller.
 */
package app.landmarks;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The application log. Every entry is fired on channel as an ErrorInfo (exceptions as a
 * ThrowableErrorInfo on exceptionEvent); AppLogger listens there and writes the entries out.
 * Codes: 1 warning, 2 concern, 3 log, 4 debug; severity 2 marks an entry, 1 an exit, 0 a value.
 */
public class AppLog {
  public static final EventHub channel = new EventHub();

  /**
   * Each debug method tests this flag first, so a disabled debug call builds no ErrorInfo and
   * fires no event.
   */
  public static boolean debugEnabled = false;
  /**
   * Gates only trace, which posts at the DEBUG code, so tracing can be on while debugEnabled is
   * off.
   */
  public static boolean traceEnabled = false;

  private static final int WARNING = 1;
  private static final int CONCERN = 2;
  private static final int LOG = 3;
  private static final int DEBUG = 4;

  /**
   * Every entry that is not an exception goes through here, so every log, debug and trace entry
   * reaches the same logEvent listener and can be told apart only by code, severity and
   * recoverable.
   */
  private static void post(int code, int severity, Object source, String title, String message, boolean recoverable) {
    ErrorInfo info = new ErrorInfo();
    info.code = code;
    info.severity = severity;
    info.source = source;
    info.title = title;
    info.message = message;
    info.recoverable = recoverable;
    EventDispatcher.fireEvent(channel.logEvent, info);
  }

  /**
   * Code and severity are left at their defaults here, and the message is always the describe text
   * of the exception.
   */
  private static void postException(Object source, Throwable exception, String title, boolean recoverable) {
    ThrowableErrorInfo info = new ThrowableErrorInfo();
    info.source = source;
    info.exception = exception;
    info.title = title;
    info.message = describe(exception);
    info.recoverable = recoverable;
    EventDispatcher.fireEvent(channel.exceptionEvent, info);
  }

  /**
   * Gives the simple class name plus the message when there is one: an IOException with message
   * "disk full" gives "IOException: disk full", one without a message gives "IOException", and
   * null gives "null".
   */
  public static String describe(Throwable t) {
    if (t == null)
      return "null";
    String message = t.getMessage();
    return t.getClass().getSimpleName() + (message != null ? ": " + message : "");
  }

  /**
   * Accepts null. It is true for any SecurityException, and for any other throwable whose message
   * contains "EACCES" or "Permission denied", whatever its class.
   */
  public static boolean isAccessDenied(Throwable t) {
    String message = t != null ? t.getMessage() : null;
    return t instanceof SecurityException
        || (message != null && (message.contains("EACCES") || message.contains("Permission denied")));
  }

  /**
   * Narrower than isAccessDenied: the message test counts only for FileNotFoundException, so an
   * IOException saying "Permission denied" is false here but true there.
   */
  public static boolean isSecurityError(Throwable t) {
    return t instanceof SecurityException || (t instanceof FileNotFoundException && isAccessDenied(t));
  }

  /**
   * Tests the class only, subclasses included by instanceof; the message is not read.
   */
  public static boolean isUnreachableHost(Throwable t) {
    return t instanceof UnknownHostException || t instanceof ConnectException
        || t instanceof NoRouteToHostException || t instanceof SocketTimeoutException;
  }

  public static void logException(Object source, Throwable exception, String title) {
    postException(source, exception, title, false);
  }

  public static void logSilentException(Object source, Throwable exception, String title) {
    postException(source, exception, title, true);
  }

  public static void logWarning(Object source, String title, String message) {
    post(WARNING, 0, source, title, message, false);
  }

  public static void logSilentWarning(Object source, String title, String message) {
    post(WARNING, 0, source, title, message, true);
  }

  public static void logConcern(Object source, String title, String message) {
    post(CONCERN, 0, source, title, message, false);
  }

  public static void logSilentConcern(Object source, String title, String message) {
    post(CONCERN, 0, source, title, message, true);
  }

  /**
   * Leaves the title null, while logInfo with two arguments leaves the message null; both post at
   * the LOG code.
   */
  public static void logValue(Object source, String message) {
    post(LOG, 0, source, null, message, true);
  }

  public static void logInfo(Object source, String title) {
    post(LOG, 0, source, title, null, true);
  }

  public static void logInfo(Object source, String title, String message) {
    post(LOG, 0, source, title, message, true);
  }

  public static void logCall(Object source, String call) {
    post(LOG, 0, source, call, null, true);
  }

  public static void logProperty(Object source, String property) {
    post(LOG, 0, source, property, null, true);
  }

  /**
   * Severity 2 marks an entry, under the title "<init>".
   */
  public static void logConstructor(Object source) {
    post(LOG, 2, source, "<init>", null, true);
  }

  public static void debugValue(Object source, String message) {
    if (debugEnabled)
      post(DEBUG, 0, source, null, message, true);
  }

  public static void debugValue(Object source, String title, String message) {
    if (debugEnabled)
      post(DEBUG, 0, source, title, message, true);
  }

  public static void debugInfo(Object source, String title, String message) {
    if (debugEnabled)
      post(DEBUG, 0, source, title, message, true);
  }

  public static void debugCall(Object source, String call) {
    if (debugEnabled)
      post(DEBUG, 0, source, call, null, true);
  }

  public static void debugProperty(Object source, String property) {
    if (debugEnabled)
      post(DEBUG, 0, source, property, null, true);
  }

  public static void debugConstructor(Object source) {
    if (debugEnabled)
      post(DEBUG, 2, source, "<init>", null, true);
  }

  /**
   * Severity 1 marks the exit, "<destroy>", pairing with the "<init>" entry of debugConstructor.
   */
  public static void debugDestructor(Object source) {
    if (debugEnabled)
      post(DEBUG, 1, source, "<destroy>", null, true);
  }

  public static void trace(Object source, String call) {
    if (traceEnabled)
      post(DEBUG, 0, source, call, null, true);
  }
}
