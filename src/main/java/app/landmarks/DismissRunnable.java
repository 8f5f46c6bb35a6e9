/*
 * Runs on the progress host's dispatcher after the action finishes. It notifies and clears the
 * completion listeners, then dismisses the progress window.
 */
package app.landmarks;

class DismissRunnable extends SafeTask {
    final ActionRunnable2 owner;
	private final DialogWrapper dialog;

	DismissRunnable(ActionRunnable2 argOwner,Object task,DialogWrapper dialog) {
		super(task);
		owner = argOwner;
		this.dialog = dialog;
	}

	@Override
	public void runTask() {
		owner.progressDialog.notifyCompletion();
		dialog.dismiss();
	}		
}
