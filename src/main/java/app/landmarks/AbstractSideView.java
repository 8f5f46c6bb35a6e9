/*
 * Base for panels shown beside the map: a vertical LinearLayout that fires displayed, hidden and
 * removed events through its own SideViewEvents and sizes itself from a DisplayConfig.
 * getContentView, setActive and onRemoved each fire one event. onRemoved then calls finish, which
 * marks the view destroyed, clears every listener and drops its children, so listeners added
 * through getEventsHandler hear nothing after removal.
 */
package app.landmarks;

import android.view.View;
import android.widget.LinearLayout;

public abstract class AbstractSideView extends LinearLayout implements Finishable, SideView {

	private final SideViewEvents events=new SideViewEvents();
	
	protected final UiContext viewContext;
	protected final MapScreenController owner;
	
	/**
	 * Set only by finish; subclasses check it to skip work once the view has been removed.
	 */
	protected boolean destroyed=false;
	
	/**
	 * Horizontal split with both ratios at 0.5 unless a subclass constructor replaces it through
	 * setDisplayConfig.
	 */
	private DisplayConfig displayConfig=DisplayConfig.createHorizontalSplit(0.5f, 0.5f);
	
	public AbstractSideView(MapScreenController screen) {
		super(screen.getActivity().getContext());
		viewContext=screen.getActivity();
		owner=screen;
		
		setBaselineAligned(false);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	public void finish() {
		AppLog.debugDestructor(this);
		destroyed=true;
		events.clearAll();
		removeAllViews();
	}
	
	public SideViewEvents getEventsHandler() {
		return events;
	}
	
	@Override
	public View getContentView() {
		AppLog.debugCall(this, "onSideViewDisplayed");
		// Fires on every call, so each time the owner asks for the content view counts as the view
		// being displayed.
		EventDispatcher.fireEvent(events.displayedEvent, this);
		return this;
	}
	
	@Override
	public void setActive(boolean active) {
		AppLog.debugCall(this, "onSideViewHidden("+active+")");
		// MapView calls this with false when the view is pushed down the stack and with true just
		// before it is removed.
		EventDispatcher.fireEvent(events.hiddenEvent, this,active);
	}
	
	@Override
	public void onRemoved() {
		AppLog.debugCall(this, "onSideViewRemoved");
		EventDispatcher.fireEvent(events.removedEvent,this);
		// finish runs after the event, so removedEvent listeners are still attached when it fires.
		finish();
	}
	
	
	/*
	 * DISPLAY CONFIG
	 */
	
	protected void setDisplayConfig(DisplayConfig config) {
		// Rejecting null keeps onMeasure from ever reading a missing config.
		if (config==null) throw new NullPointerException("Side view config cannot be null!"); 
		else displayConfig=config; 
	}
	
	@Override
	public DisplayConfig getDisplayConfig() {
		return displayConfig;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			DisplayConfig displayConfig=getDisplayConfig();
			int w=MeasureSpec.getSize(widthMeasureSpec);
			int h=MeasureSpec.getSize(heightMeasureSpec);
			// mode 3 comes from DisplayConfig.empty(), mode 1 from createVerticalSplit()
			if ((w>h)&&(displayConfig.mode!=3)) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(w*displayConfig.widthRatio),MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h,MeasureSpec.EXACTLY));
			} else {
				int padding=Math.round(h*displayConfig.heightRatio);
				if (displayConfig.mode==1) {
					super.onMeasure(MeasureSpec.makeMeasureSpec(w,MeasureSpec.EXACTLY), 
							MeasureSpec.makeMeasureSpec(padding,MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(MeasureSpec.makeMeasureSpec(w,MeasureSpec.EXACTLY), 
							MeasureSpec.makeMeasureSpec(padding,padding>0?MeasureSpec.AT_MOST:MeasureSpec.UNSPECIFIED));
				}
			}
		} catch (Throwable e) {
			// Any failure falls back to the parent's unchanged specs, so layout still completes.
			AppLog.logSilentException(this, e, "onMeasure");
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
