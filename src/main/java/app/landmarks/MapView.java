/*
 * Main map screen layout: a LinearLayout holding a SideViewsLayout (the map canvas plus optional
 * top, bottom and over views) and at most one side view shown next to it. Over views and side
 * views each form a stack. Adding one pushes the current view onto its list and deactivates it;
 * removing the top view destroys it and re-adds the last one pushed. On each measure the view
 * records its size and fires a size event. When the shown side view's DisplayConfig differs from
 * the last one applied, it switches between horizontal and vertical orientation.
 */
package app.landmarks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class MapView extends LinearLayout implements ContentView {

	/**
	 * Last measured non-zero size, updated in place; mapViewSizeChanged listeners receive this
	 * same shared object.
	 */
	private final IntPoint viewSize=new IntPoint(0, 0);
	
	private final ContentEventsHandler eventsHandler=new ContentEventsHandler();
	
	private final MapEvents2 events;
	private final CanvasView contentView;
	
	/**
	 * Reused for every over view added to the container.
	 */
	private final FrameLayout.LayoutParams fillParams=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	/**
	 * Default params used by addSideView(view).
	 */
	private final LinearLayout.LayoutParams wrapParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
	
	private final SideViewsLayout container;
	
	/**
	 * Over views hidden under the current one; the last element is the next to come back.
	 */
	private final ArrayList overViewStack=new ArrayList();
	private OverView overView=null;
	private View overViewContent=null;
	
	private final DisplayConfigTracker displayConfigTracker=new DisplayConfigTracker();
	/**
	 * Side views hidden under the current one; the last element is restored first.
	 */
	private final ArrayList sideViewStack=new ArrayList();
	private SideView sideView=null;
	private View sideViewContent=null;
	/**
	 * Config of the side view on display, or null when there is none; read on every measure.
	 */
	private DisplayConfig displayConfig=null;
	
	public MapView(UiContext context,MapScreenController screen,MapCanvasController canvasController) {
		super(context.getContext());
		events=screen.getEventHub();
		contentView=canvasController.getMapModel().getCanvas();
		container=new SideViewsLayout(context,canvasController.getMapModel());
		// The canvas fills the container; other content is layered on top of it through
		// setTopView, setBottomView and addView.
		container.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// The container is added first, so a side view added later sits after the map: to its
		// right in horizontal orientation, below it in vertical.
		addView(container,LayoutRules.matchWrapParams);
		setLayoutParams(LayoutRules.matchParentParams);
	}
	
	
	/**
	 * Removes the map container as well, not only the side view.
	 */
	@Override public void clearViews() {
		removeAllViews();
	}


	public void invalidateView() {
		invalidate();
	}
	
	public void postInvalidateContent() {
		contentView.postInvalidate();
	}
	
	public void invalidateContent() {
		contentView.invalidate();
	}
	
	@Override
	public ContentEventsHandler getContentViewEventsHandler() {
		return eventsHandler;
	}
	
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public void onDisplayed() {
		AppLog.logValue(this, "main map view displayed...");
		EventDispatcher.fireEvent(events.beforeMapViewDisplayed);
	}
	
	@Override
	public void onHidden() {
		AppLog.logValue(this, "main map view hidden...");
		EventDispatcher.fireEvent(events.afterMapViewHidden);
	}
	
	public IntPoint getViewSize_UIT() {
		return viewSize;
	}
	
	public void addContentView(View view,FrameLayout.LayoutParams params) {
		// The top slot and the bottom slot of the container each hold one view; passing nulls
		// empties the slot.
		container.setTopView(view,params);
	}
	
	public void removeContentView() {
		container.setTopView(null,null);
	}
	
	
	public void addSubView(View view,FrameLayout.LayoutParams params) {
		container.setBottomView(view,params);
	}
	
	public void removeSubView() {
		container.setBottomView(null,null);
	}
	
	
	public boolean hasOverView() {
		return overView!=null;
	}
	
	public void addOverView(OverView view) {
		AppLog.debugProperty(this, "doAddOverView_UIT");
		if (view==null) AppLog.logSilentConcern(this, "doAddOverView_UIT", "over view is null!");
		else if (view.equals(overView)) AppLog.logSilentConcern(this, "doAddOverView_UIT", "over view is already displayed!");
		else {
			overViewStack.remove(view); //remove in case it is somewhere on the stack
			// The current over view is told setActive(false) only after its content has left the
			// container.
			if (overView!=null) {
				OverView prev=overView;
				overViewStack.add(prev);
				clearOverView();
				prev.setActive(false);
			} else clearOverView();
			showOverView(view);
		}
	}
	
	public void removeOverView(OverView view) {
		AppLog.debugProperty(this, "doRemoveOverView_UIT");
		if (view==null) AppLog.logSilentConcern(this, "doRemoveOverView_UIT", "over view is null!");
		else {
			// The shown view goes through removeTopOverView, which also restores the previous one.
			// A stacked view is dropped and destroyed without a setActive call, and a view found
			// nowhere is only logged.
			if ((overView!=null)&&(view.equals(overView))) removeTopOverView();
			else if (overViewStack.remove(view)) view.destroy();
			else AppLog.logSilentConcern(this, "doRemoveOverView_UIT", "failed to remove any matching over view!");
		}
	}
	
	public void removeTopOverView() {
		AppLog.debugProperty(this, "doRemoveTopOverView_UIT");
		if (overView!=null) {
			OverView prev=overView;
			clearOverView();
			// setActive(true) comes right before destroy, the same order removeTopSideView uses.
			prev.setActive(true);
			prev.destroy();
			// Restoring goes through addOverView, so the restored view's getContentView is called
			// again and its content re-added; overView is already null, so nothing is pushed.
			if (overViewStack.size()>0) addOverView((OverView)overViewStack.remove(overViewStack.size()-1));
		} else AppLog.logSilentConcern(this, "doRemoveTopOverView_UIT", "no top over view to remove!");
	}
	
	private void clearOverView() {
		// Resets the slot without touching the view itself; callers handle setActive and destroy.
		overView=null;
		if (overViewContent!=null) {
			container.removeView(overViewContent);
			overViewContent=null;
		}
	}
	
	private void showOverView(OverView view) {
		// A view with null content still counts as shown, so hasOverView returns true for it.
		overView=view;
		overViewContent=view.getContentView();
		if (overViewContent!=null) container.addView(overViewContent,fillParams);
	}
	
	
	public boolean hasSideView() {
		return sideView!=null;
	}
	
	public SideView getSideViewByClass(Class cls) {
		// Only an exact class matches, not a subclass. The shown view is checked first, then the
		// stack from the bottom, so the oldest stacked match wins.
		if ((sideView==null)||(!sideView.getClass().equals(cls))) {
			for (Iterator i=sideViewStack.iterator();i.hasNext();) {
				SideView item=(SideView)i.next();
				if (item.getClass().equals(cls)) return item;
			}
			return null;
		} else return sideView;
	}
	
	
	public void addSideView(SideView view) {
		addSideView(view,wrapParams);
	}
	
	public void addSideView(SideView view,LinearLayout.LayoutParams params) {
		AppLog.debugProperty(this, "doAddSideView_UIT");
		if (view==null) AppLog.logSilentConcern(this, "doAddSideView_UIT", "side view is null!");
		else if (view.equals(sideView)) AppLog.logInfo(this, "doAddSideView_UIT", "side view is already displayed!");
		else {
			sideViewStack.remove(view); //remove in case it is somewhere on the stack
			// The current side view is pushed and told setActive(false) only after its content is
			// removed.
			if (sideView!=null) {
				SideView prev=sideView;
				sideViewStack.add(prev);
				clearSideView();
				prev.setActive(false);
			} else clearSideView();
			// params may be null, in which case the content keeps its own layout params.
			showSideView(view,params);
		}
	}
	
	public void removeSideView(SideView view) {
		AppLog.debugProperty(this, "doRemoveSideView_UIT");
		if (view==null) AppLog.logSilentConcern(this, "doRemoveSideView_UIT", "side view is null!");
		else {
			if ((sideView!=null)&&(view.equals(sideView))) removeTopSideView();
			else if (sideViewStack.remove(view)) {
				view.onRemoved();
				EventDispatcher.fireEvent(events.afterSideViewRemoved,view);
			} else AppLog.logSilentConcern(this, "doRemoveSideView_UIT", "failed to remove any matching side view!");
		}
	}
	
	public void removeTopSideView() {
		AppLog.debugProperty(this, "doRemoveTopSideView_UIT");
		if (sideView!=null) {
			SideView prev=sideView;
			clearSideView();
			// Order: setActive(true), then onRemoved, then afterSideViewRemoved, and only then the
			// next stacked view is shown, so listeners see the removal before the restore.
			prev.setActive(true);
			prev.onRemoved();
			EventDispatcher.fireEvent(events.afterSideViewRemoved,prev);
			// restored views keep their own layout params
			if (sideViewStack.size()>0) addSideView((SideView)sideViewStack.remove(sideViewStack.size()-1),null);
		} else AppLog.logSilentConcern(this, "doRemoveTopSideView_UIT", "no top side view to remove!");
	}
	
	private void clearSideView() {
		sideView=null;
		// Clearing the config stops measuring from reapplying orientation until another side view
		// is shown.
		displayConfig=null;
		if (sideViewContent!=null) {
			// Side view content lives in this layout, not in the container; the container's shadow
			// orientation is reset to 0 when it goes.
			removeView(sideViewContent);
			container.setSideViewShadowOrientation(0);
			sideViewContent=null;
		}
	}
	
	private void showSideView(SideView view,LinearLayout.LayoutParams params) {
		sideView=view;
		sideViewContent=view.getContentView();
		displayConfig=view.getDisplayConfig();
		// The reset makes the next measure apply this view's config even if it equals the previous
		// one, because mode 0 never matches a real config.
		displayConfigTracker.reset();
		// Fires after getContentView, so AbstractSideView's displayedEvent comes before
		// beforeSideViewDisplayed.
		EventDispatcher.fireEvent(events.beforeSideViewDisplayed, view);
		if (sideViewContent!=null) {
			// With null params the content keeps the layout params it already has.
			if (params==null) addView(sideViewContent,sideViewContent.getLayoutParams());
			else addView(sideViewContent,params);
		} 
		
	}
	
	private void onSizeChanged(int w,int h) {
		AppLog.debugValue(this, "size changed");
		// A new size forces the orientation check in this same measure pass, since w>h may have
		// flipped.
		displayConfigTracker.reset();
		EventDispatcher.fireEvent(events.mapViewSizeChanged, viewSize);
	}
	
	private void onMeasureContent(int widthMeasureSpec,int heightMeasureSpec) {
		int w=MeasureSpec.getSize(widthMeasureSpec);
		int h=MeasureSpec.getSize(heightMeasureSpec);
		// Passes with a zero width or height are ignored, keeping the last non-zero size and the
		// current orientation.
		if ((w>0)&&(h>0)) {
			if ((w!=viewSize.x)||(h!=viewSize.y)) {
				viewSize.set(w, h);
				onSizeChanged(w,h);
			}
			if ((displayConfig!=null)&&(displayConfigTracker.isChanged(displayConfig))) applyLayoutOrientation(w,h,displayConfig);
		}
	}
	
	private void applyLayoutOrientation(int w,int h,DisplayConfig config) {
		AppLog.debugValue(this, "rebuilding top side view layout");
		// mode 3 is the config of DisplayConfig.empty()
		if ((w>h)&&(config.mode!=3)) {
			setOrientation(LinearLayout.HORIZONTAL);
			container.setSideViewShadowOrientation(2);
		} else {
			setOrientation(LinearLayout.VERTICAL);
			container.setSideViewShadowOrientation(1);
		}
		// Recorded so that later measures with the same config and size skip this work.
		displayConfigTracker.update(config);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// Size tracking and any orientation change happen before the parent measures, so a new
			// orientation already applies to this pass; errors are logged and measuring still goes
			// on.
			onMeasureContent(widthMeasureSpec,heightMeasureSpec);
		} catch (Throwable e) {
			AppLog.logSilentException(this, e, "onMeasure");
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
