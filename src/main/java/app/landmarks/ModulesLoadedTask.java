/*
 * Last step of loading, run on the UI thread. It fires the feature bus's ready events once and
 * clears them, fires the navigator's events, then passes the launch intent, if any, to the intent
 * event. Errors are logged and not rethrown.
 */
package app.landmarks;

class ModulesLoadedTask implements Runnable {
	final CoreLoaderThread thread;
	
	ModulesLoadedTask(CoreLoaderThread thread){ super(); this.thread=thread; }
	
	@Override
	public void run(){
		try{
			// NOTE: this method is run on the ui thread and must terminate quickly!
			
			EventSet.fireEvent(thread.featureBus.ready);
			thread.featureBus.ready.clear();
			EventSet.fireEvent(this.thread.activity.getNavigator().events);
	
			if(thread.activity.getIntent()!=null){
				// Debug-only log of the intent's action and data.
				if(AppLog.debugEnabled) AppLog.debugValue(CoreLoaderThread.class.getSimpleName(),"new intent: action='"+thread.activity.getIntent().getAction()+"', data='"+thread.activity.getIntent().getDataString()+"'");
				EventSet.fireForAction(thread.featureBus.intentEvent,thread.activity.getIntent());
			}
		}
		catch(Throwable ex){ AppLog.logSilentException(this,ex,"_fireModulesLoaded"); } 
	}
}
