/*
 * Every log call ends in add, which under one lock prints the line to the Android log, keeps a
 * time-stamped copy among the latest lines and, when a log file path is set, appends it to that
 * file through a writer opened lazily. Static helpers build the shared text shape: level, source
 * class name, function name and message.
 */
package app.landmarks;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the latest log lines in memory, prints them to the Android log and, once a log file is
 * set, appends them to it.
 */
public class LogBuffer {
  private static final int MAX_LINES = 500;
  private static final String TAG = "Landmarks";

  private final String prefix;
  private final ArrayList<String> buffer = new ArrayList<>();
  /**
   * SimpleDateFormat is not thread-safe; it is only used inside the synchronized add.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
  private String logFilePath = null;
  private Writer writer = null;

  public LogBuffer(String prefix) {
    this.prefix = prefix;
  }

  public static String formatClassName(Object source) {
    if (source == null)
      return "?";
    if (source instanceof String)
      return (String) source;
    if (source instanceof Class)
      return ((Class<?>) source).getSimpleName();
    return source.getClass().getSimpleName();
  }

  public static String formatFunctionName(String title) {
    // A title that already ends in ')' is kept as it is: "load" becomes "load()", while "load(x)"
    // stays unchanged.
    return title == null ? "" : title.endsWith(")") ? title : title + "()";
  }

  private static String format(String level, Object source, String title, String message, boolean recoverable) {
    // Recoverable problems show the level in lower case, so formatWarning(source, "load", "bad",
    // true) with a Loader source gives "warning Loader.load(): bad".
    return (recoverable ? level.toLowerCase(Locale.US) : level) + " " + formatClassName(source)
        + (title != null ? "." + formatFunctionName(title) : "") + (message != null ? ": " + message : "");
  }

  public static String formatWarning(Object source, String title, String message, boolean recoverable) {
    return format("WARNING", source, title, message, recoverable);
  }

  public static String formatConcern(Object source, String title, String message, boolean recoverable) {
    return format("CONCERN", source, title, message, recoverable);
  }

  public synchronized void setLogFile(String path) {
    // Closing the old writer makes the next line open a writer on the new path; a null path stops
    // file output.
    close();
    this.logFilePath = path;
  }

  public String getLogFilePath() {
    return logFilePath;
  }

  public synchronized ArrayList getBuffer() {
    return new ArrayList<>(buffer);
  }

  public void logWarning(Object source, String title, String message, boolean recoverable) {
    add(Log.WARN, formatWarning(source, title, message, recoverable));
  }

  public void logConcern(Object source, String title, String message, boolean recoverable) {
    add(Log.ERROR, formatConcern(source, title, message, recoverable));
  }

  public void logEnter(Object source, String title) {
    add(Log.INFO, "> " + formatClassName(source) + "." + formatFunctionName(title));
  }

  public void logExit(Object source, String title) {
    add(Log.INFO, "< " + formatClassName(source) + "." + formatFunctionName(title));
  }

  public void logFieldValue(Object source, String title, String message) {
    // With an empty level the formatted text starts with a space, which trim removes.
    add(Log.INFO, format("", source, title, message, false).trim());
  }

  public void logVariableEnter(Object source, String title) {
    add(Log.DEBUG, "> " + formatClassName(source) + "." + formatFunctionName(title));
  }

  public void logVariableExit(Object source, String title) {
    add(Log.DEBUG, "< " + formatClassName(source) + "." + formatFunctionName(title));
  }

  public void logVariable(Object source, String title, String message) {
    add(Log.DEBUG, format("", source, title, message, false).trim());
  }

  public void logException(Object source, Throwable exception, String title, boolean handled) {
    StringWriter trace = new StringWriter();
    // With a null exception the stack trace part stays empty but the line is still logged.
    if (exception != null)
      exception.printStackTrace(new PrintWriter(trace));
    add(Log.ERROR, (handled ? "exception " : "EXCEPTION ") + formatClassName(source) + "."
        + formatFunctionName(title) + ": " + AppLog.describe(exception) + "\n" + trace);
  }

  private synchronized void add(int priority, String line) {
    Log.println(priority, TAG, prefix + line);
    String stamped = timeFormat.format(new Date()) + " " + prefix + line;
    buffer.add(stamped);
    // At most MAX_LINES entries stay; the 501st line pushes out the oldest one.
    if (buffer.size() > MAX_LINES)
      buffer.remove(0);
    if (logFilePath != null) {
      try {
        // The file is opened in append mode, so earlier content survives reopening after close or
        // an error.
        if (writer == null)
          writer = new FileWriter(logFilePath, true);
        writer.write(stamped);
        writer.write('\n');
      } catch (IOException e) {
        Log.w(TAG, prefix + "log file '" + logFilePath + "' not written: " + e);
        // A failed write drops the writer but keeps the path, so the next line tries to open the
        // file again.
        close();
      }
    }
  }

  /** Writes out what is pending in the log file. */
  public synchronized void flush() {
    if (writer != null) {
      try {
        writer.flush();
      } catch (IOException e) {
        Log.w(TAG, prefix + "log file not flushed: " + e);
      }
    }
  }

  /** Closes the log file; the next line opens it again to append. */
  public synchronized void close() {
    if (writer != null) {
      try {
        writer.close();
      } catch (IOException e) {
        Log.w(TAG, prefix + "log file not closed: " + e);
      }
      writer = null;
    }
  }
}
