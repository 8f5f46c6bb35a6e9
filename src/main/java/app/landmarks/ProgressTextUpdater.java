/*
 * ProgressDialog.lookup dispatches this so the title view is refreshed through the host
 * dispatcher, not on the caller's thread.
 */
package app.landmarks;

class ProgressTextUpdater extends SafeTask {
    final ProgressDialog owner;
	
	ProgressTextUpdater(ProgressDialog argOwner,Object task) {
		super(task);
		owner = argOwner;
	}
	
	@Override
	public void runTask() {
		owner.updateTitle();
	}	
}
