/*
 * Builds the app core off the UI thread. The factory creates the core and its features, then the
 * navigator restores its modules, and each stage is pushed to CoreStatus so the loading screen can
 * show it. Queued feature-bus events are then fired once and cleared. The last step moves to the
 * UI thread through ModulesLoadedTask.
 */
package app.landmarks;

public class CoreLoaderThread extends Thread {
	final MapActivityBase activity;
	final Messenger featureBus;
	private final CoreStatus status;
	private final CoreFactory factory;
	
	public CoreLoaderThread(MapActivityBase activity, CoreStatus coreStatus, CoreFactory factory){
		super();
		this.activity=activity;
		this.featureBus = activity.getMessenger();
		this.status=coreStatus;
		this.factory = factory;
	}
	
	@Override
	public void run(){ 
		// Any RuntimeException is logged and then rethrown, so the thread still ends with it.
		try{ ThreadUtil.nameThread(this,"CoreLoader"); loadCore(); }
		catch(RuntimeException rex){ AppLog.logSilentException(this,rex,"_doCreateCore_BT"); throw rex; }
	}
	
	private void loadCore(){
		status.setStage(activity.getString(StringResourceIds.core_loader_loading));
		
		status.lookup("Core");
		CoreBuilder core = factory.createCore(activity,status);
		status.lookup("Features");
		factory.initFeatures(core,status);
		
		status.setStage(activity.getString(StringResourceIds.core_loader_restoring));
		core.getNavigator().initModules(status);
		
		AppLog.logValue(this,"features loaded and initialized");
		status.setStage(activity.getString(StringResourceIds.core_toolkit_please_wait));
		
		// Clearing right after firing means these queued events fire only once.
		EventSet.fireEvent(featureBus.events,status);		
		featureBus.events.clear();
		status.setStage(activity.getString(StringResourceIds.core_toolkit_please_wait));
		
		enterUiThreadSafeMode();
	}
	
	private void enterUiThreadSafeMode(){
		AppLog.logValue(this,"entering ui thread safe mode...");
		activity.runOnUiThread(new ModulesLoadedTask(this));
	}
}
