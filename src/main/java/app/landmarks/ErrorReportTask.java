/*
 * Holds one error report's arguments so a ProgressDialog can run the upload as its action.
 */
package app.landmarks;

class ErrorReportTask implements ProgressAction
{
	ErrorReportTask( ErrorReporter oreporter, ErrorReportListener oCallback, byte oBinaryData[], int iReportType,
		String sErrorTag, String sErrorDescription )
	{
		this.reporter = oreporter;
		this.oCallback = oCallback;
		this.oBinaryData = oBinaryData;
		this.iReportType = iReportType;
		this.sErrorTag = sErrorTag;
		this.sErrorDescription = sErrorDescription;
	}

	@Override
	public void execute( ProgressDialog oDialog )
	{
		// The dialog's host becomes the connection that sendErrorReport notifies the callback
		// through.
		reporter.sendErrorReport( oDialog.getHost(), oCallback, oBinaryData, iReportType, sErrorTag,
			sErrorDescription );
	}

	final ErrorReporter reporter;
	private final ErrorReportListener oCallback;
	private final byte oBinaryData[];
	private final int iReportType;
	private final String sErrorTag;
	private final String sErrorDescription;
}
