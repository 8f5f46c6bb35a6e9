/*
 * Builds an error report form. It shows the error count, a link or the path for the last log file,
 * and comment and email fields, with the email prefilled from the core. On OK it reads that log
 * file, or the in-memory log history when the read returns null. It then passes the bytes, the
 * error count, the comment and the email to ErrorReporter, and saves the email on the CoreBuilder.
 * Logging stays off from construction until CoreBuilder receives its log event.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import java.io.File;

public class ErrorReportDialog extends FormDialog
{
    final CoreBuilder host;
    private final File logFile;
    final InputField commentField;
    final InputField emailField;

    public ErrorReportDialog(final CoreBuilder host, final Context context) {
        super(context, StringResourceIds.core_button_report_errors);
        this.host = host;
        // Turns logging off; CoreBuilder calls AppLogger.enable when its logEvent fires.
        AppLogger.disable();
        this.contentView.addMessage(ResourceStrings.getString(StringResourceIds.core_toolkit_error_report_message_1p, Integer.toString(AppLogger.getErrorCount())));
        // The last logger message is treated as a log file path. A null message leaves logFile
        // null. A missing file shows nothing about it, yet logFile still points at it for
        // gatherLogData.
        final String lastMessage = AppLogger.getLastMessage();
        if (lastMessage != null) {
            this.logFile = new File(lastMessage);
            if (this.logFile.exists()) {
                this.contentView.addSpacer();
                final String string = this.logFile.getAbsolutePath() + " (" + FileSizeFormatter.formatFileSize(this.logFile.length()) + ")";
                final Intent viewFileIntent = IntentHelper.createViewFileIntent(this.context.getApplicationContext(), this.logFile);
                // When no view-file intent is available, the path and size are shown as plain text
                // instead of a clickable button.
                if (viewFileIntent != null) {
                    final Button addLinkButton = this.contentView.addButton(string);
                    addLinkButton.setTextSize(14.0f);
                    addLinkButton.setOnClickListener(new OpenWithListener2(this, this, viewFileIntent));
                    Services.getRegistry().clearBackground(addLinkButton);
                }
                else {
                    this.contentView.addMessage(string);
                }
            }
        }
        else {
            this.logFile = null;
        }
        this.contentView.addSpacer();
        this.commentField = this.contentView.addInputField("", StringResourceIds.atk_metadata_comment);
        // The email field is prefilled from the core's userEmail, which may be null.
        this.emailField = this.contentView.addInputField(this.host.getUserEmail(), StringResourceIds.atk_metadata_email);
        this.addOkButton();
        this.addCancelButton();
    }

    /**
     * Prefills either field, and a null argument leaves that field unchanged. It only sets text
     * and does not submit anything.
     */
    public void sendReport(final String text, final String text2) {
        if (text != null) {
            this.commentField.getEditText().setText(text);
        }
        if (text2 != null) {
            this.emailField.getEditText().setText(text2);
        }
    }

    /**
     * When no log data could be gathered, nothing is sent and the email is not saved on the core.
     */
    private void submitReport(final String s, final String userEmail) {
        final byte[] gatherLogData = this.gatherLogData();
        if (gatherLogData != null) {
            final ReportCallback reportCallback = new ReportCallback(this);
            this.host.setUserEmail(userEmail);
            new ErrorReporter(this.context).reportErrors(reportCallback, gatherLogData, AppLogger.getErrorCount(), s, userEmail);
        }
    }

    /**
     * A null result from the file read falls back to the buffered log history. Any Throwable is
     * logged and yields null, which makes submitReport skip the report.
     */
    private byte[] gatherLogData() {
        try {
            final byte[] bytes = ErrorReporter.readFileBytes(this.logFile);
            if (bytes == null) {
                return ErrorReporter.bufferedDataBytes(AppLogger.getLogHistory());
            }
            return bytes;
        }
        catch (Throwable t) {
            AppLog.logSilentException(this, t, "_gatherLogData");
            return null;
        }
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Only the positive button submits. A failure while submitting is logged silently and is
        // not shown to the user.
        if (n == DialogInterface.BUTTON_POSITIVE) {
            try {
                this.submitReport(this.getFieldText(this.commentField), this.getFieldText(this.emailField));
            }
            catch (Throwable t) {
                AppLog.logSilentException(this, t, "onClick");
            }
        }
    }
}
