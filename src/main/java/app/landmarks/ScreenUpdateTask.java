/*
 * Task dispatched by AreaDownloaderScreen2.reload: it refreshes the status bar only when
 * showActive is set, then always notifies the adapter so rows re-read the task counters.
 */
package app.landmarks;

class ScreenUpdateTask extends SafeTask
	{
	final AreaDownloaderScreen2 screen;
	private final boolean showActive;
	
	ScreenUpdateTask(AreaDownloaderScreen2 screen,Object owner,boolean showActive)
		{
		super(owner);
		
		this.screen = screen;
		this.showActive = showActive;
		}
	
	@Override
	public void runTask()
		{
		if(this.showActive)
			this.screen.statusBar.updateStatus();
		
		this.screen.adapter.notifyDataSetChanged();
		}
	}
