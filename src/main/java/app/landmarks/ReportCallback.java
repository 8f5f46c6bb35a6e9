/*
 * Reacts to the outcome of sending an error report. Success shows a note and resets the error
 * count, text is shown in a dialog titled with the app name, and an empty result shows an
 * unknown-error failure. A failed send dispatches ReportTask.
 */
package app.landmarks;

class ReportCallback implements ErrorReportListener {
	final ErrorReportDialog owner;
	
	ReportCallback(ErrorReportDialog owner){ super(); this.owner=owner; }
	
	@Override
	public void onReportSent(ContextDispatcher dispatcher){
		Dialogs2.showText(dispatcher,ResourceStrings.getString(StringResourceIds.core_button_report_errors)+": "+ResourceStrings.getString(StringResourceIds.core_toolkit_success));
		AppLogger.resetErrorCount();
	}
	
	@Override
	public void onText(ContextDispatcher dispatcher, CharSequence text){
		Dialogs.showInfoDialogTitled(dispatcher,(CharSequence)AppEnvironment.agent.getAppName(),text);
	}
	
	@Override
	public void onEmpty(ContextDispatcher dispatcher) {
		Dialogs2.showFailure(dispatcher,ResourceStrings.getString(StringResourceIds.core_button_report_errors)+
				": "+ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_error_unknown));
	}

	@Override
	public void onReportFailed(ContextDispatcher context) {
		context.dispatch(new ReportTask(this,this));
	}
}
