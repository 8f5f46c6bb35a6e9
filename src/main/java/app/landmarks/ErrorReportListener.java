/*
 * Callback pair telling a ServiceCallback whether an error report upload succeeded or failed.
 */
package app.landmarks;

public interface ErrorReportListener extends ServiceCallback
{
	public abstract void onReportSent( ContextDispatcher oConnection );

	public abstract void onReportFailed( ContextDispatcher oConnection );
}
