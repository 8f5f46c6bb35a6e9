/*
 * Base controller for an explorer screen: it owns the PlaceNavigator that holds the current place,
 * the list view built by the subclass, and a priority-sorted list of place providers. Callers move
 * between places with setPlace or showPlace; off the main thread, showPlace and goBack hand their
 * work to the activity as ShowPlaceTask or ClearSelectionTask. onStart subscribes to the back
 * event, and finish undoes that, fires the destroyed event, destroys the list view and closes the
 * navigator and menus.
 */
package app.landmarks;

import java.util.ArrayList;

public abstract class Explorer implements Finishable, ActionHandler
{
	protected final PlaceNavigator content;
	/**
	 * Holds PlaceProvider entries kept in priority order by insertSorted; ExplorerPlaceHolder
	 * walks this list to find the first root place.
	 */
	protected final PriorityList observers = new PriorityList();
	
	protected final ExplorerDestroyedHandler listeners = new ExplorerDestroyedHandler();
	protected final ExplorerDrawer containingView;
	protected final ExplorerListView cellBuilder;
	protected final ContentEventsHandler eventsHandler;

	protected ClipboardMenu selectedItem = null;
	protected PlaceMenu selectedOpt = null;
	
	public Explorer(ExplorerDrawer containingView)
	{
		AppLog.debugConstructor(this);
		this.content = new PlaceNavigator();
		this.containingView = containingView;
		this.eventsHandler = this.containingView.getContentViewEventsHandler();
		// createCellBuilder is called from this constructor, so a subclass override runs before
		// that subclass's own field initializers and constructor body.
		this.cellBuilder = createCellBuilder();
		new ListStateRestorer(this);
	}

	public void onStart()
	{
		// Priority 50 ranks this handler among the other back listeners; handle only consumes back
		// when the current place has a parent.
		eventsHandler.back.addListener(this, 50);
	}
	
	@Override
	public void finish()
	{
		AppLog.debugDestructor(this);

		eventsHandler.back.removeListener(this);
		// This comes before cellBuilder.destroy(), and ExplorerPlaceHolder's handler for this
		// event reads the list selection from getListView().
		EventSet.fireEvent(this.listeners.explorerDestroyedEvent, this);
		this.cellBuilder.destroy();
		
		// When debug logging is on, checks that every placeChanged and destroyed listener has
		// unsubscribed, and otherwise logs how many remain in each list.
		if (AppLog.debugEnabled)
		{
			if (this.content.getEvents().placeChanged.getListenerCount() == 0 && this.listeners.explorerDestroyedEvent.getListenerCount() == 0)
			{
				AppLog.debugValue(this, "observers correctly cleared from explorer lists");
			}
			else
			{
				if (this.content.getEvents().placeChanged.getListenerCount() > 0)
				{
					AppLog.debugValue(this, "still " + this.content.getEvents().placeChanged.getListenerCount() + " observer(s) in list '" + this.content.getEvents().placeChanged.getName() + "'!");
				}
				if (this.listeners.explorerDestroyedEvent.getListenerCount() > 0)
				{
					AppLog.debugValue(this, "still " + this.listeners.explorerDestroyedEvent.getListenerCount() + " observer(s) in list '" + this.listeners.explorerDestroyedEvent.getName() + "'!");
				}
			}
		}

		this.listeners.close();
		
		this.content.cancel();

		if (this.selectedItem != null) this.selectedItem.close();
		if (this.selectedOpt != null) this.selectedOpt.close();
		this.observers.clear();
	}

	public LogoSettable getView()
	{
		return this.containingView;
	}
	
	public UiContext getActivity()
	{
		return this.containingView.getContainingActivity();
	}

	public CellBuilder getCellBuilder()
	{
		return this.cellBuilder.getCellBuilder();
	}
	
	public ExplorerDestroyedHandler getListeners()
	{
		return this.listeners;
	}
	
	public void setTitle(CharSequence title)
	{
		this.containingView.setTitle(title);
	}

	public void setSubtitle(CharSequence subtitle)
	{
		this.containingView.setSubtitle(subtitle);
	}
	
	public ExplorerListView getListView()
	{
		return this.cellBuilder;
	}
	
	protected abstract ExplorerListView createCellBuilder();

	public abstract void onCreate();

	public void refresh()
	{
		this.containingView.closeDrawer();
	}
	
	public void addListener(PlaceProvider listener)
	{
		this.observers.insertSorted(listener);
	}
	
	public ArrayList getItems()
	{
		return this.observers;
	}

	
	public boolean hasSelection()
	{
		return this.selectedItem != null;
	}
	

	public ClipboardMenu getSelectionRef()
	{
		return this.selectedItem;
	}

	public boolean hasOptSelection()
	{
		return this.selectedOpt != null;
	}
	
	public PlaceMenu getOptSelection()
	{
		return this.selectedOpt;
	}
	
	
	public void showSortMenu()
	{
		// Precondition: selectedOpt must be set, as hasOptSelection reports; the menu is built for
		// the current place wrapped in a PlaceWrapper.
		this.selectedOpt.onCreateMenu(this.containingView.getContainingActivity().getContext(), new PlaceWrapper(this.content.getPlace()));
	}
	
	public PlaceNavigator getContent()
	{
		return this.content;
	}
	
	public Place getCurrentBox()
	{
		return this.content.getPlace();
	}
	
	public void clearSelection()
	{
		this.content.refresh();
	}
	
	public void goBack()
	{
		// On the main thread the navigator refreshes at once; otherwise the refresh is queued on
		// the activity through ClearSelectionTask.
		if (ThreadUtils.isMainThread())
			this.content.refresh();
		else 
			this.containingView.getContainingActivity().dispatch(new ClearSelectionTask(this, this));
	}

	public void showRootList()
	{
		this.cellBuilder.refreshAdapter();
	}

	public void hideList()
	{
		cellBuilder.refresh();
	}

	public void closeView()
	{
		this.containingView.refreshIfAttached();
	}
	
	@Override
	public boolean handle(EventSource2 sender, EventArgs args)
	{
		// Returns false, leaving back to the other listeners, unless the sender is the back event
		// and the current place has a parent; in that case the result of navigateUp decides.
		return sender == eventsHandler.back && getCurrentBox().hasParent() ? getContent().navigateUp() : false;
	}
	
	public void setGroupOpt(ViewSource viewSource)
	{
		this.content.add(viewSource);
	}
	
	public void setPlace(Place place)
	{
		this.content.setPlace(place); 
	}
	
	public void showPlace(Place place)
	{
		// Same threading split as goBack: a direct setPlace on the main thread, otherwise a
		// ShowPlaceTask dispatched through the activity.
		if (ThreadUtils.isMainThread())
			this.content.setPlace(place); 
		else 
			this.containingView.getContainingActivity().dispatch(new ShowPlaceTask(this, this, place));
	}
}
