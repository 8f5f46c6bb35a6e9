/*
 * Side view that lists the current place of a PlaceNavigator and keeps the list in step with
 * navigation. navigate or the back key changes the place. placeChanged reaches subclasses through
 * onPlaceSelected, and afterPlaceChanged refreshes the adapter; an empty list steps up to the
 * parent or closes the panel. The back listener is added on each display and dropped on setActive.
 */
package app.landmarks;

import android.view.View;
import android.widget.ListView;

public abstract class PlaceListSideView extends TitledSideView implements ActionHandler,EventListener {

	protected final ContentEventsHandler eventsHandler;
	protected final PlaceEvents placeEvents;
	
	protected final ListView listView;
	protected final ExplorerAdapter adapter;
	protected final PlaceNavigator placeManager;
	
	protected final CellBuilder cellBuilder;
	
	
	public PlaceListSideView(MapScreenController screen) {
		super(screen);
		eventsHandler=owner.getKeyEvents();
		placeManager=new PlaceNavigator();
		placeEvents=placeManager.getEvents();
		// Called from this constructor, so subclass fields are not yet initialised when
		// createCellBuilder runs.
		cellBuilder=createCellBuilder();
		adapter=new ExplorerAdapter(viewContext, placeManager,cellBuilder.getViewTypeCount());
		listView=Services.getRegistry().newListView(viewContext.getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
		Compat.setVerticalScrollbarAlwaysVisible(listView);
		// Landscape: half the width; otherwise at most 45% of the height.
		setDisplayConfig(DisplayConfig.createHorizontalSplit(0.5f, 0.45f));
		setContent_UIT(listView);
		addCloseButton();
		
		placeEvents.placeChanged.addListener(this, 50);
		placeEvents.afterPlaceChanged.addListener(this, 50);
	}
	
	
	@Override
	public void finish() {
		super.finish();
		
		placeEvents.placeChanged.removeListener(this);
		placeEvents.afterPlaceChanged.removeListener(this);
		
		// Unregistering the listeners and cancelling the navigator follow super.finish, after the
		// view is already marked destroyed.
		placeManager.cancel();
	}
	
	@Override
	public View getContentView() {
		// Refreshing before the displayed event makes the list current when it is shown.
		refreshPosition();
		super.getContentView();
		eventsHandler.back.addListener(this, 40);
		return this;
	}
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// The back listener goes for both true and false, so a view pushed down the stack stops
		// handling back until it is displayed again.
		eventsHandler.back.removeListener(this);
	}
	
	public PlaceNavigator getPlaceManager() {
		return placeManager;
	}
	 
	public CellBuilder getCellBuilder() {
		return cellBuilder;
	}
	
	public void navigateToRoot() {
		navigate(new RootPlace2());
	}
	
	public void navigate(Place place) {
		if (!destroyed) placeManager.setPlace(place);
	}
	
	protected abstract CellBuilder createCellBuilder();
	
	
	public void refreshPosition() {
		if (!destroyed) {
			// Keeps the first visible row and its pixel offset across the refresh, so the list
			// does not jump: row 12 scrolled 30 px up gives offset -30 and is restored as such.
			int position=listView.getFirstVisiblePosition();
			int offset;
			View view=listView.getChildAt(0);
			if (view!=null) {
				offset=view.getTop()-listView.getPaddingTop();
			} else offset=0;
	
			placeManager.refresh();
			listView.setSelectionFromTop(position, offset);
			
		}
	}
	
	public void scheduleRefresh() {
		// Posted to the UI context, so the refresh runs later rather than inside the current call.
		if (!destroyed) viewContext.post(new RefreshTask3(this,this));
	}
	
	protected void onPlacesUpdated(PlaceNavigator navigator,Place place) {
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// An empty place is not shown: the view climbs to the parent, which fires this method
		// again, until a place with items or one with no parent, where the panel asks to close.
		if (adapter.getCount()>0) {
			listView.invalidate();
		} else {
			Place parent=placeManager.getPlace().getParent();
			if (parent!=null) {
				navigate(parent);
			} else {
				onCloseRequested();
			}
		}
	}
	
	@Override
	public void onEvent(EventSource2 source, EventArgs e) {
		if (source==placeEvents.placeChanged) {
			onPlaceSelected(placeManager,e.getArg(Place.class));
		} else if (source==placeEvents.afterPlaceChanged) {
			onPlacesUpdated(placeManager,e.getArg(Place.class));
		}
	}

	@Override
	public boolean handle(EventSource2 source, EventArgs e) {
		// Back is consumed only when the place has a parent and navigateUp succeeds; otherwise
		// this returns false.
		return source==eventsHandler.back?(placeManager.getPlace().hasParent()?placeManager.navigateUp():false):false;
	}

	protected abstract void onPlaceSelected(PlaceNavigator manager, Place place);
	
}
