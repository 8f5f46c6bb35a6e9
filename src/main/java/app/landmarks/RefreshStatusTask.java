/*
 * Posted by CoreScreen.refresh; on the UI thread it copies the current status into the loading
 * view.
 */
package app.landmarks;

class RefreshStatusTask extends SafeRunnable {
	final CoreScreen screen;
	
	RefreshStatusTask(CoreScreen screen, Object owner){ super(owner); this.screen=screen; }
	
	@Override
	public void doRun(){ this.screen.view.dismiss(); }	
}
