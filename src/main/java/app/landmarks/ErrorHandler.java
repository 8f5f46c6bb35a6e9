/*
 * Recognizes a few kinds of failure, shows a user message for them and tells the caller whether it
 * did. handleErrorWithOptions sends OutOfMemoryError to the memory handler and IOException to
 * handleIoException, which sorts by type and message text into no-space or permission cases. Any
 * other throwable returns false, so reportError and reportErrorWithMessage fall back to an
 * action-failed dialog. Three static flags record that each kind was already shown: with
 * reportOnly true, as handleError passes, every occurrence is shown; with false, only the first is
 * shown and later ones are just logged.
 */
package app.landmarks;

import java.io.IOException;

public class ErrorHandler {
    /**
     * Each flag is set on the first report of its kind and never cleared in this class.
     */
    private static boolean outOfMemoryReported = false;
    private static boolean permissionErrorReported = false;
    private static boolean outOfSpaceReported = false;

    /**
     * Only unrecognized errors are logged here and shown as the action-failed dialog; recognized
     * ones already got their own message from handleError.
     */
    public static void reportError(ContextDispatcher dispatcher, Object source, Throwable error, String action) {
        if (!handleError(dispatcher, error)) {
            AppLog.logException(source, error, action);
            Dialogs.showActionFailedDialog(dispatcher, action);
        }
    }

    /**
     * Unlike reportError, an unrecognized error is not logged here; instead its description
     * becomes the dialog body.
     */
    public static void reportErrorWithMessage(ContextDispatcher dispatcher, Throwable error, String action) {
        if (!handleError(dispatcher, error)) {
            Dialogs.showActionFailedDialogDetail(dispatcher, action, AppLog.describe(error));
        }
    }

    public static boolean handleError(ContextDispatcher dispatcher, Throwable error) {
        return handleErrorWithOptions(dispatcher, error, true, true);
    }

    public static boolean handleErrorWithOptions(ContextDispatcher dispatcher, Throwable error,
                                                  boolean reportOnly, boolean useDialog) {
        if (error instanceof OutOfMemoryError) {
            return displayOutOfMemoryMessage(dispatcher, reportOnly, useDialog);
        }
        if (error instanceof IOException) {
            return handleIoException(dispatcher, (IOException) error, reportOnly, useDialog);
        }
        return false;
    }

    /**
     * If showing the message throws, the failure is logged and false is returned, so the caller
     * shows its generic dialog as well.
     */
    private static boolean displayOutOfMemoryMessage(ContextDispatcher dispatcher, boolean reportOnly, boolean useDialog) {
        try {
            return handleOutOfMemory(dispatcher, reportOnly, useDialog);
        } catch (Throwable err) {
            AppLog.logSilentWarning(ErrorHandler.class, "_doDisplayOutOfMemoryMessage", AppLog.describe(err));
        }
        return false;
    }

    private static boolean handleIoException(ContextDispatcher dispatcher, IOException error,
                                              boolean reportOnly, boolean useDialog) {
        try {
            // A ParseIoException counts as a permission error regardless of its message.
            if (error instanceof ParseIoException) {
                return handlePermissionError(dispatcher, error, reportOnly, useDialog);
            }
            // An empty message becomes null and matches nothing. ENOSPC is tested first, so a
            // message holding both ENOSPC and EACCES is treated as out of space, while a message
            // with only Permission denied goes to handlePermissionError.
            String message = StringUtils.emptyToNull(error.getMessage());
            if (message != null) {
                if (message.indexOf("ENOSPC") >= 0) {
                    return handleNoSpaceError(dispatcher, error, reportOnly, useDialog);
                }
                if (message.indexOf("EACCES") >= 0
                        || message.indexOf("EROFS") >= 0
                        || message.indexOf("Permission denied") >= 0) {
                    return handlePermissionError(dispatcher, error, reportOnly, useDialog);
                }
            }
        } catch (Throwable err) {
            AppLog.logSilentWarning(ErrorHandler.class, "_doDisplayUnknownErrorMessage", AppLog.describe(err));
        }
        return false;
    }

    private static boolean handleNoSpaceError(ContextDispatcher dispatcher, IOException error,
                                               boolean reportOnly, boolean useDialog) {
        // The message is shown every time when reportOnly is true, or else only before the first
        // report. useDialog picks a full exception dialog with the error details over the Dialogs2
        // message. The method returns true either way, marking the error as handled.
        if (reportOnly || !outOfSpaceReported) {
            outOfSpaceReported = true;
            if (useDialog) {
                Dialogs.showExceptionDialog(dispatcher,
                        ResourceStrings.getString(StringResources.core_toolkit_error_write_no_space_left_s), error);
            } else {
                Dialogs2.show(dispatcher,
                        ResourceStrings.getString(StringResources.core_toolkit_error_write_no_space_left_s));
            }
        } else {
            AppLog.logSilentWarning(ErrorHandler.class, "_doHandleENOSPC", "out-of-space error!");
        }
        return true;
    }

    private static boolean handlePermissionError(ContextDispatcher dispatcher, IOException error,
                                                  boolean reportOnly, boolean useDialog) {
        // Follows the same rule as handleNoSpaceError, using the permission flag and the no-grants
        // text.
        if (reportOnly || !permissionErrorReported) {
            permissionErrorReported = true;
            if (useDialog) {
                Dialogs.showExceptionDialog(dispatcher,
                        ResourceStrings.getString(StringResources.core_toolkit_error_write_no_grants_s), error);
            } else {
                Dialogs2.show(dispatcher,
                        ResourceStrings.getString(StringResources.core_toolkit_error_write_no_grants_s));
            }
        } else {
            AppLog.logSilentWarning(ErrorHandler.class, "_doHandleEACCESS", "permission error!");
        }
        return true;
    }

    private static boolean handleOutOfMemory(ContextDispatcher dispatcher, boolean reportOnly, boolean useDialog) {
        if (reportOnly || !outOfMemoryReported) {
            outOfMemoryReported = true;
            // Requests garbage collection before the message dialog is built.
            System.gc();
            if (useDialog) {
                Dialogs.showErrorDialog(dispatcher,
                        ResourceStrings.getString(StringResources.core_toolkit_error_out_of_memory_s));
            } else {
                Dialogs2.showError(dispatcher,
                        ResourceStrings.getString(StringResources.core_toolkit_error_out_of_memory_s));
            }
        } else {
            AppLog.logSilentWarning(ErrorHandler.class, "_doHandleENOMEM", "out-of-memory error!");
        }
        return true;
    }
}
