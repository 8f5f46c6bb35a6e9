/*
 * Runs a ProgressAction on the worker thread that ProgressDialog.runAction starts. Any throwable
 * is logged rather than rethrown, and the elapsed time is logged. Dismissal is then handed back
 * through the dialog's host dispatcher.
 */
package app.landmarks;

class ActionRunnable2 extends SafeRunnable {
    final ProgressDialog progressDialog;
	private final ProgressAction action;
	private final DialogWrapper dialog;
	
	ActionRunnable2(ProgressDialog argOwner,Object task,ProgressAction action,DialogWrapper dialog) {
		super(task);
		progressDialog = argOwner;
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void doRun() {
		final long startTime = System.currentTimeMillis();
		try {
			action.execute(progressDialog);
		} 
		catch (Throwable error) {
			AppLog.logSilentException(progressDialog, error, "action.process");
		}
		AppLog.logValue(this, "long action lasted "+(System.currentTimeMillis()-startTime)+"ms...");
		// This step is dispatched rather than done directly because this method runs on the worker
		// thread. DismissRunnable notifies the completion listeners before it closes the dialog.
		progressDialog.host.dispatch(new DismissRunnable(this,this,dialog));
		
	}
}
