/*
 * Routes messages and exceptions published on the process-wide AppLog channel into one static
 * LogBuffer, and shows dialogs on the installed UiContext for errors the user must see. install
 * stores the context and registers a single listener on both channel events, and uninstall removes
 * it again. All static fields are shared by every caller. onEvent tells the two events apart by
 * sender identity and picks a buffer method from the payload's code and severity. Exceptions go
 * through logError, which counts them and lets ErrorHandler act before any detail dialog appears.
 */
package app.landmarks;

import java.util.ArrayList;

public class AppLogger implements EventListener
    {
    /**
     * One buffer, tagged with the "[Core] " prefix, receives every entry routed here; the static
     * file, history and flush methods below all act on this same instance.
     */
    private static final LogBuffer logger = new LogBuffer("[Core] ");
    /**
     * Counts exceptions passed to logError; it is raised only after logException returns without
     * throwing, and only resetErrorCount puts it back to zero.
     */
    private static int errorCount = 0;
    /**
     * Host for dialogs; it is null before install and after uninstall, and logError then shows
     * nothing.
     */
    private static UiContext context = null;
    private static AppLogger installed = null;

    /**
     * The context is stored before the listener is registered, so an event dispatched right after
     * registration already finds a host for its dialog.
     */
    public static void install(UiContext rootActivity)
        {
        AppLogger.context = rootActivity;
        AppLogger listener = new AppLogger();
        AppLog.channel.exceptionEvent.addListener(listener);
        AppLog.channel.logEvent.addListener(listener);
        installed = listener;
        }

    /** The activity that installed the logger is destroyed: its listener leaves the process-wide channel. */
    public static void uninstall()
        {
        AppLog.channel.exceptionEvent.removeListener(installed);
        AppLog.channel.logEvent.removeListener(installed);
        installed = null;
        AppLogger.context = null;
        }

    @Override
    public void onEvent(EventSource2 sender, EventArgs params)
        {
        // Senders are compared by reference with the two channel events; a sender matching neither
        // is ignored.
        if (sender == AppLog.channel.logEvent)
            {
            ErrorInfo error = (ErrorInfo) params.getPayload();
            // Code 1 is a warning and code 2 a concern; both follow the same display rule below.
            if (error.code == 1)
                {
                logger.logWarning(error.source, error.title, error.message, error.recoverable);

                // An unrecoverable entry always shows its bare message, while a recoverable one is
                // shown only in trace mode, with the full formatted text.
                if (!error.recoverable)
                    {
                    Dialogs2.showMessage(context, error.message);
                    }
                else if (AppLog.traceEnabled)
                    {
                    Dialogs2.showMessage(context, LogBuffer.formatWarning(error.source, error.title, error.message, error.recoverable));
                    }
                }
            else if (error.code == 2)
                {
                logger.logConcern(error.source, error.title, error.message, error.recoverable);

                if (!error.recoverable)
                    {
                    Dialogs2.showMessage(context, error.message);
                    }
                else if (AppLog.traceEnabled)
                    {
                    Dialogs2.showMessage(context, LogBuffer.formatConcern(error.source, error.title, error.message, error.recoverable));
                    }
                }
            else if (error.code == 4)
                {
                if (error.severity == 2)
                    {
                    logger.logVariableEnter(error.source, error.title);
                    }
                else if (error.severity == 1)
                    {
                    logger.logVariableExit(error.source, error.title);
                    }
                else
                    {
                    logger.logVariable(error.source, error.title, error.message);
                    }
                }
            else
                {
                // Any code other than 1, 2 or 4 is a method trace with the same severity mapping,
                // logging a field value for other severities.
                if (error.severity == 2)
                    {
                    logger.logEnter(error.source, error.title);
                    }
                else if (error.severity == 1)
                    {
                    logger.logExit(error.source, error.title);
                    }
                else
                    {
                    logger.logFieldValue(error.source, error.title, error.message);
                    }
                }
            }
        else if (sender == AppLog.channel.exceptionEvent)
            {
            ThrowableErrorInfo payload = (ThrowableErrorInfo) params.getPayload();
            logError(payload.source, payload.exception, payload.title, payload.recoverable);
            }
        }

    public static void log(String logFile)
        {
        logger.setLogFile(logFile);
        }

    /**
     * Returns the log file path held by the buffer.
     */
    public static String getLastMessage()
        {
        return logger.getLogFilePath();
        }

    public static ArrayList getLogHistory()
        {
        return logger.getBuffer();
        }

    public static void enable()
        {
        logger.close();
        }

    public static void disable()
        {
        logger.flush();
        }

    public static int getErrorCount()
        {
        return errorCount;
        }

    public static void resetErrorCount()
        {
        errorCount = 0;
        }

    /**
     * Synchronized on the class, so exceptions arriving from several threads are logged, counted
     * and shown one at a time.
     */
    private static synchronized void logError(final Object source, final Throwable exception, final String title, final boolean handled)
        {
        // Everything is wrapped so that a failure while logging or showing a dialog never escapes
        // into the event dispatch that called onEvent.
        try
            {
            logger.logException(source, exception, title, handled);
            errorCount++;

            if (context != null)
                {
                // ErrorHandler gets the first chance; the detail dialog appears only when it
                // returns false.
                if (!ErrorHandler.handleErrorWithOptions(context, exception, false, false))
                    {
                    // Unhandled exceptions are always shown; handled ones only in trace mode, with
                    // the message wrapped, e.g. "timeout" becomes "SILENT(timeout)".
                    if (!handled || AppLog.traceEnabled)
                        {
                        Dialogs2.showErrorDetails(context, LogBuffer.formatClassName(source),
                                LogBuffer.formatFunctionName(title), exception.getClass().getName(),
                                handled ? "SILENT(" + exception.getMessage() + ")" : exception.getMessage());
                        }
                    }
                }
            }
        catch (final Throwable t)
            {
            //do nothing
            }
        }
    }
