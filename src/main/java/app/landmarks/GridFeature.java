/*
 * Map module that shows up to two grid overlays, one for the main location setting and one for the
 * alternative one, each kept as a painter attached to the map view. setGrids is the single place
 * that attaches and detaches them; toggles, refreshes and uninitialize all go through it. The
 * on/off flags are written to preferences before settings are saved and read back in initialize. A
 * location change rebuilds the matching grid, deferred while the map is paused.
 */
package app.landmarks;

public class GridFeature implements UnloadableModule, EventListener {
	private final CoreBuilder core;
	private final MapCanvasView map;
	private final SettingsEvents preferences;
	private final MapEvents2 events;
	private final GridListener listener;
	/**
	 * Follows the request even when no painter could be made, so gridLayer1 may be null while this
	 * is true.
	 */
	private boolean canvasGrid1On;
	private boolean pendingLocRefresh;
	private Painter2 gridLayer1;
	private boolean canvasGrid2On;
	private boolean pendingAltRefresh;
	private Painter2 gridLayer2;

	public GridFeature(CoreBuilder core){
		super();
		this.core = core;
		this.canvasGrid1On=false;
		this.pendingLocRefresh=false;
		this.gridLayer1=null;
		this.canvasGrid2On=false;
		this.pendingAltRefresh=false;
		this.gridLayer2=null;
		this.map = core.getViewport().getMapNavigation();
		this.preferences = this.core.getSettings().getEvents();
		this.events = this.core.getViewport().getEventHub();
		this.listener = new GridListener(this.core,this);
	}
	
	public static ModuleDescriptor createFactory(CoreBuilder core){
		return new GridFeatureFactory(core,12,StringResourceIds.core_submenu_display_grid,core);
	}
	
	@Override
	public void initialize(ValueStore status, boolean isActive){
		PrefStore prefStore = this.core.getSettings().getPrefStore();
		this.listener.start();
		// Restores the flags written by the beforeSettingsSavedEvent branch of onEvent; both
		// default to off.
		this.setGrids(prefStore.getBoolean("Canvas_Grid1",false),prefStore.getBoolean("Canvas_Grid2",false));
		this.events.beforeMapViewDisplayed.addListener(this,100);
		this.preferences.beforeSettingsSavedEvent.addListener(this,50);
		this.preferences.afterSettingsKeyUpdatedEvent.addListener(this,50);
	}
	
	@Override
	public void uninitialize(ValueStore status){
		this.listener.stop();
		// Turning both off detaches any attached painter.
		this.setGrids(false,false);
		this.events.beforeMapViewDisplayed.removeListener(this);
		this.preferences.beforeSettingsSavedEvent.removeListener(this);
		this.preferences.afterSettingsKeyUpdatedEvent.removeListener(this);
	}
	
    public boolean isCanvasGrid1On(){ return canvasGrid1On; }
	public boolean isCanvasGrid2On(){ return canvasGrid2On; }
	
	public void toggleGrid1(){
		setGrids(!canvasGrid1On, canvasGrid2On);
	}

	public void toggleGrid2(){
		setGrids(canvasGrid1On, !canvasGrid2On);
	}
	
	/**
	 * Each grid has its own try, so a failure on grid 1 still lets grid 2 be applied.
	 */
	public void setGrids(boolean grid1On, boolean grid2On){
		try{
			if(grid1On){
				// Acts only on a change, so passing the current state does nothing.
				if(!canvasGrid1On){
					core.getAppListener().onPageLoaded(core.getActivityHost());
					gridLayer1 = GridPainterFactory.getGridPainterOpt(this.map,AppEnvironment.session.getLocation(),MapCanvasController.mainColor);
					if(gridLayer1!=null) gridLayer1.attach();
					canvasGrid1On = true;
				}
			}
			else {
				if(canvasGrid1On){
					if(gridLayer1!=null) gridLayer1.detach();
					gridLayer1 = null;
					canvasGrid1On = false;
				}
			}
		}
		catch(CoreException cex){ AppLog.logSilentException(this, cex, "setGrids"); }
		try{
			if(grid2On){
				// Grid 2 is already shown: drop it if it now matches grid 1 by name, so the same
				// grid is not drawn twice.
				if(canvasGrid2On && gridLayer2!=null){
					if(gridLayer1!=null && gridLayer1.getName().equals(gridLayer2.getName())){
						gridLayer2.detach();
						gridLayer2 = null;
					}
				}
				else {
					// Grid 2 is off, or on with no painter: build it and attach it only when it
					// differs from grid 1. A duplicate is discarded but the flag still becomes
					// true, so a later rebuild rechecks it.
					core.getAppListener().onPageLoaded(core.getActivityHost());
					gridLayer2 = GridPainterFactory.getGridPainterOpt(this.map,AppEnvironment.session.getLocationAlt(),MapCanvasController.alternativeColor);
					if(gridLayer2!=null){
						if(gridLayer1==null) gridLayer2.attach();
						else if(!gridLayer1.getName().equals(gridLayer2.getName())) gridLayer2.attach();
						else gridLayer2 = null;
					}	
					canvasGrid2On = true;
				}
			}
			else {
				if(canvasGrid2On){
					if(gridLayer2!=null) gridLayer2.detach();
					gridLayer2 = null;
					canvasGrid2On = false;
				}
			}	
		}
		catch(CoreException cex){ AppLog.logSilentException(this, cex, "setGrids"); }
	}
	
	private void refreshGrid1(){
		this.pendingLocRefresh=false;
		if(this.canvasGrid1On){
			// While the map is paused, the rebuild waits for beforeMapViewDisplayed.
			if(map.isPaused()) this.pendingLocRefresh = true;
			else {
				// Off then on builds a new painter from the current location. For example, if grid
				// 2 had been dropped as a duplicate, it is rebuilt in between and dropped again
				// only if it still matches.
				this.setGrids(false,this.canvasGrid2On);
				this.setGrids(true,this.canvasGrid2On);
			}
		}
	}
	
	private void refreshGrid2(){
		this.pendingAltRefresh=false;
		if(this.canvasGrid2On){
			if(map.isPaused()) this.pendingAltRefresh = true;
			else {
				// Grid 1 is passed unchanged, so only grid 2 is rebuilt.
				this.setGrids(this.canvasGrid1On,false);
				this.setGrids(this.canvasGrid1On,true);
			}
		}
	}
	
	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if(event==events.beforeMapViewDisplayed){
			// Runs refreshes that were held back while the map was paused.
			if(this.pendingLocRefresh) this.refreshGrid1();
			if(this.pendingAltRefresh) this.refreshGrid2();
		}
		else if(event==preferences.afterSettingsKeyUpdatedEvent){
			// The second argument carries the changed key.
			String key = (String)args.getSecond();
			if(IntParser.equalsOrNull(key,"Core_Loc")) this.refreshGrid1();
			if(IntParser.equalsOrNull(key,"Core_Loc_Alt")) this.refreshGrid2();
		}
		else if(event==preferences.beforeSettingsSavedEvent){
			// The first argument is the store being saved; what is written here is what initialize
			// reads back.
			PrefStore prefStore = (PrefStore)args.getFirst();
			prefStore.putBoolean("Canvas_Grid1",this.isCanvasGrid1On());
			prefStore.putBoolean("Canvas_Grid2",this.isCanvasGrid2On());
		}
	}
}
