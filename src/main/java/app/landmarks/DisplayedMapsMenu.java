/*
 * Side view listing the displayed map layers. Each selected place pushes a LayerListAdapter onto
 * the navigator, and a header button opens the available maps through the module controller. While
 * the content view is in use it listens for painter changes and schedules a list refresh.
 */
package app.landmarks;

import android.view.View;

/**
 * List of the displayed map layers.
 */
public class DisplayedMapsMenu extends PlaceListSideView implements ClickListener, EventListener {

	private final MapsMenuModule module;
	
	private final MapEvents events;
	
	/*
	 * 	Creation
	 */
	
	public DisplayedMapsMenu(MapScreenController parent, MapsMenuModule module) {
		super(parent);
		
		this.module = module;
		// The painter-change source comes from the owner's map navigation; the listener is added
		// in getContentView and removed in setActive.
		this.events = owner.getMapNavigation().getListeners();

		setTitle(R.string.maps_submenu_displayed_maps);
		setIcon(R.drawable.app_action_maps_layers_24);
		addStartButton(new ActionButton(getContext(), R.drawable.app_action_maps_browse_24, R.string.maps_submenu_available_maps, this));
		Services.getRegistry().setPadding(listView, 0, 4, 0, 4);
		
		navigateToRoot();
        
	}
	
    @Override
	public CellBuilder createCellBuilder() {
		return new OpacityRowFactory(owner.getContext());
	}
    
    
    /*
     *		UI Handling
     */
    
	@Override
	public View getContentView() {
		// listen for layer changes
		events.paintersChanged.addListener(this);
		return super.getContentView();
	}
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// The listener is removed whatever the flag, so after any setActive call only a later
		// getContentView subscribes again.
		events.paintersChanged.removeListener(this);
	}
	
	@Override
	protected void onPlaceSelected(PlaceNavigator placeNavigator, Place place) {
		// A new adapter is built and pushed for every selected place, sharing the cellBuilder.
		LayerListAdapter adapter = new LayerListAdapter(owner.getActivity(), module, owner, this, cellBuilder);
		placeNavigator.add(adapter);
	}
	
	@Override
	public void onClick_UIT(Object sender, int command) {
		try {
			// Button commands are the drawable ids given to their ActionButtons; the browse button
			// calls the module controller's onReady().
			if (command == R.drawable.app_action_maps_browse_24) {
				module.getController().onReady();
			} else {
				super.onClick_UIT(sender, command);
			}
		} catch (Throwable e) {
			// Any failure in click handling is logged and swallowed, so the click never throws.
			AppLog.logSilentException(this, e, "onClick");
		}
	}
	
	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == events.paintersChanged) {
			// Painter changes schedule a refresh instead of rebuilding immediately; other events
			// go to the base class.
			scheduleRefresh();
		} else {
			super.onEvent(source, args);
		}
	}

}
