/*
 * Sends the report again from a new error dialog built with the owner's host and context, passing
 * the comment and email field texts, then shows that dialog.
 */
package app.landmarks;

class ReportTask extends AsyncCallback {
	final ReportCallback owner;
	
	ReportTask(ReportCallback owner, Object target){ super(target); this.owner=owner; }
	
	@Override
	public void execute(){
		ErrorReportDialog errorDialog = new ErrorReportDialog(owner.owner.host,owner.owner.context);
		errorDialog.sendReport(owner.owner.getFieldText(owner.owner.commentField),owner.owner.getFieldText(owner.owner.emailField));
		errorDialog.show();		
	}
}
