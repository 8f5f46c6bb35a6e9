/*
 * Sets up the loading screen: window features first, then CoreStatus, which holds the loader
 * thread, and the LoadingView it drives. refresh posts to the UI thread because status changes
 * arrive from the loader thread.
 */
package app.landmarks;

import android.app.Activity;
import android.view.Window;

public class CoreScreen implements Disposable{
	private final CoreStatus status;
	private final Activity activity;
	final LoadingView view; 
	
	public CoreScreen(MapActivityBase activity, CoreFactory factory, int suspendImage){
		super();
		this.activity=activity;
		// Android requires requestFeature before setContentView, so this runs before the view is
		// set.
		applyWindowFeatures(activity);
		status = new CoreStatus(activity,this,factory);
		view = new LoadingView(activity,status,suspendImage);
		activity.setContentView(view);
	}
	
	@Override
	public void dispose(){ status.dispose(); }

	private void applyWindowFeatures(Activity activity){
		try{
			Window window = activity.getWindow();
			if(HardwareAccelHelper.detectHardwareAcceleration(window)){
				if(!HardwareAccelHelper.isWindowFlagTypeHardware(window)) HardwareAccelHelper.setWindowFlagTypeHardware(window);
			}
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		catch(Throwable t){ AppLog.describe(t); }
	}
	
	public void refresh(){ activity.runOnUiThread(new RefreshStatusTask(this,this)); }
}
