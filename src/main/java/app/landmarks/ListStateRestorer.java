/*
 * Remembers the list selection for each place key, so that returning to a place restores the row
 * last selected there. It listens for place changes, the back event and explorer destruction on
 * objects taken from the host in the constructor, and removes all three listeners when the
 * explorer is destroyed. On each place change it saves the previous place's selection, then
 * restores the new place's saved selection, or row 0 if there is none. Pressing back drops the
 * saved state of the place being left.
 */
package app.landmarks;

import java.util.HashMap;

public class ListStateRestorer implements ActionHandler, EventListener
{
    private final Explorer host;
    private final HashMap savedSelections = new HashMap();
    private final PlaceNavigator navigator;
    private final ExplorerDestroyedHandler lifecycle;
    private final ContentEventsHandler viewEvents;
    private final PlaceEvents placeEvents;
    /**
     * False until the first place change and reset by back. This keeps the selection read at the
     * next change from being saved for a place that was just left or never shown.
     */
    private boolean stateValid = false;

    public ListStateRestorer(Explorer host)
    {
        super();

        this.host = host;

        navigator = host.getContent();
        lifecycle = host.getListeners();
        lifecycle.explorerDestroyedEvent.addListener(this);
        viewEvents = host.getView().getContentViewEventsHandler();
        viewEvents.back.addListener(this, 49);
        placeEvents = navigator.getEvents();
        placeEvents.afterPlaceChanged.addListener(this, 100);
    }

    private void unregisterListeners()
    {
        lifecycle.explorerDestroyedEvent.removeListener(this);
        viewEvents.back.removeListener(this);
        placeEvents.afterPlaceChanged.removeListener(this);
    }

    private void onNavigateUp()
    {
        try
        {
            // The key of the place that the back press is leaving.
            CharSequence key = StringUtils.emptyToNull(navigator.getPlace().getKey());

            if(key != null)
            {
                AppLog.debugValue(this, "up pressed, removing state of '"+key+"'");
                savedSelections.remove(key);
                stateValid = false;
            }
        }
        catch(Throwable error)
        {
            AppLog.logException(this, error, "onNewPlace");
        }
    }

    private void restoreSelection(Place place, Place previous)
    {
        if(stateValid)
        {
            // Virtual places and places with empty keys keep no state.
            if(previous != null && !previous.isVirtual())
            {
                CharSequence key = StringUtils.emptyToNull(previous.getKey());

                if(key != null)
                {
                    // Read before the new place's selection is set, so it is still the row of the
                    // place being left.
                    Integer selection = host.getListView().getListSelection_UIT();
                    AppLog.debugValue(this, "new place browsed, saving state of '"+key+"': "+selection.toString());

                    savedSelections.put(key, selection);
                }
            }
        }

        if(place != null)
        {
            if(!place.isVirtual())
            {
                CharSequence key = StringUtils.emptyToNull(place.getKey());

                if(key != null)
                {
                    Integer savedSelection = (Integer) savedSelections.get(key);
                    if(savedSelection != null)
                    {
                        AppLog.debugValue(this, "new place browsed, restoring state of '"+key+"': "+savedSelection.toString());
                        host.getListView().setListSelection_UIT(savedSelection.intValue());
                        return;
                    }
                }
            }
        }
        // Places with no saved state start at the top.
        host.getListView().setListSelection_UIT(0);
    }

    @Override
    public void onEvent(EventSource2 sender, EventArgs args)
    {
        if(sender == placeEvents.afterPlaceChanged)
        {
            // restoreSelection runs while the root list is shown. stateValid is set only
            // afterwards, so the first change never saves a selection that belongs to no place.
            host.showRootList();
            Place place = args.get(Place.class);
            restoreSelection(place, args.getPrevious(Place.class));
            stateValid = true;

            if(host.hasSelection())
			{
				host.getSelectionRef().onShown();
			}

			host.hideList();

            AppLog.logValue(this, "browsed place '"+place.getPath()+"' ('"+place.getKey()+"')...");
        }
        else if(sender == lifecycle.explorerDestroyedEvent)
        {
            unregisterListeners();
        }
    }

	@Override
	public boolean handle(EventSource2 sender, EventArgs args)
	{
		if(sender == viewEvents.back)
        {
			// Only applies when the current place has a parent; a place without one keeps its
			// saved state.
			if(navigator.getPlace().hasParent())
			{
				onNavigateUp();
			}
        }
        return false;
	}
}
