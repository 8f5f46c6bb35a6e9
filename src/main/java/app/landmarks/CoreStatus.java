/*
 * Holds the loading stage and detail text and asks the screen to refresh on each change; dispose
 * starts the loader thread it created.
 */
package app.landmarks;

public class CoreStatus implements Disposable,ValueStore {
	private String stage=null;
	private String detail=null;
	private final CoreScreen screen;
	private final CoreLoaderThread loaderThread;
	public CoreStatus(MapActivityBase activity, CoreScreen screen, CoreFactory factory ){
		super();
		this.screen = screen;
		loaderThread = new CoreLoaderThread(activity,this,factory);
	}
    
    @Override
    public void dispose(){ loaderThread.start(); }

	public String getStage() { return stage; }
	public String getDetail() { return detail; }
	
	public void setStage(String loadingStage) {
		AppLog.logValue(this,"loading stage: "+loadingStage);
		// Each new stage resets the detail to "-".
		stage=loadingStage; detail="-";
		screen.refresh();
	}
	@Override
	public void setRange(long min, long max){}
	
	@Override
	public boolean isReady(){ return false; }
	
	@Override
	public String lookup(String detail) {
		// Returns the previous detail and shows the new one.
		String result = this.detail;
		this.detail=detail;
		screen.refresh();
		return result;
	}
}
