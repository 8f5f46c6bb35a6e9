package app.landmarks;

class ActionRunnable2 extends SafeRunnable {
    final ProgressDialog owner2;
	private final ProgressAction action;
	private final DialogWrapper dialog;
	
	ActionRunnable2(ProgressDialog argOwner,Object task,ProgressAction action,DialogWrapper dialog) {
		super(task);
		owner2 = argOwner;
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void doRun() {
		final long startTime = System.currentTimeMillis();
		try {
			action.execute(owner2);
		} 
		catch (Throwable error) {
			AppLog.logSilentException(owner2, error, "action.process");
		}
		AppLog.logValue(this, "long action lasted "+(System.currentTimeMillis()-startTime)+"ms...");
		owner2.host.dispatch(new DismissRunnable(this,this,dialog));
		
	}
}
