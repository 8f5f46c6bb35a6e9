/*
 * Keeps the explorer's place across explorer instances: it listens for explorer creation, then
 * subscribes to that explorer's place-changed and destroyed events. While an explorer exists, it
 * copies non-virtual places into currentPlace and updates the title; when the explorer is
 * destroyed, it keeps the list position and drops the subscriptions. savePlace and restorePlace
 * persist the place and list position through PlaceSaver and PlaceRestorer. The lock serializes
 * attach, detach and restore, so a restored place either goes to the live explorer or waits in
 * pendingPlace.
 */
package app.landmarks;

import java.util.Iterator;

public abstract class ExplorerPlaceHolder implements EventListener
{
	protected final ExplorerEvents events = new ExplorerEvents();
	protected final Object lock = new Object();
	protected final CoreBuilder host;

	protected Explorer explorer = null;
	protected EventSource2 placeChangedEvent = null;
	protected EventSource2 destroyedEvent = null;
	protected final EventSource2 createdEvent;
	/**
	 * Starts as RootPlace, which attachExplorer treats as a request to show the first provider's
	 * root place rather than as a real folder.
	 */
	private Place currentPlace = new RootPlace();
	private Place pendingPlace = null;
	private int listSelection = 0;
	

	public ExplorerPlaceHolder(CoreBuilder host, EventSource2 createdEvent)
	{
		this.host = host;
		this.createdEvent = createdEvent;
		this.createdEvent.addListener(this, 101);
	}

	
	public ExplorerEvents getEvents()
	{
		return events;
	}

	public Place getPlace()
	{
		return this.currentPlace;
	}

	public void onExplorerLifecycleSync()
	{
		synchronized (lock)
		{
			if (this.explorer == null) this.onReady();
		}
		
	}
	

	public void onPlaceRestored(UiContext activity, Place place)
	{
		if (!place.isTerminal())
		{
			Dialogs2.showMessage(activity, ResourceStrings.getString(StringIds.core_toolkit_error_occured_s));
		}
		else
		{
			synchronized (lock)
			{
				if (this.explorer != null)
				{
					this.explorer.showPlace(place);
				}
				else
				{
					this.pendingPlace = place;
					onReady();
				}
			}
		}
	}
	
	protected abstract void onReady();

	protected void savePlace(PrefStore prefStore, String key, boolean saveListSel)
	{
		PlaceSaver saver = new PlaceSaver();
		saver.save(prefStore, this.currentPlace, key, events.placeSaved);
		if (saveListSel)
		{
			// For key "main" the list position is stored under "main_Pos".
			prefStore.putInt(key + "_" + "Pos", listSelection);
		}
	}
	
	protected void restorePlace(PrefStore prefStore, String key, ValueStore extra)
	{
		PlaceRestorer creator = new PlaceRestorer();
		Place place = creator.restore(prefStore, key, events.placeRestored, extra);
		// Only a terminal place replaces currentPlace; a null or non-terminal result keeps the
		// previous one, and the stored list position falls back to the current value.
		if (place != null && place.isTerminal())
		{
			currentPlace = place;
		}
		listSelection = prefStore.getInt(key + "_" + "Pos", listSelection);
	}
	
	protected void notifyExplorerCreated(Explorer explorer)
	{
		AppLog.debugValue(this, "notifying clients the explorer creation...");
		EventSet.fireEvent(this.events.explorerCreated, explorer);
	}
	
	protected void attachExplorer(Explorer explorer)
	{
		this.explorer = explorer;
		
		this.placeChangedEvent = this.explorer.getContent().getEvents().placeChanged;
		this.destroyedEvent = this.explorer.getListeners().explorerDestroyedEvent;
		
		this.placeChangedEvent.addListener(this, -1);
		this.destroyedEvent.addListener(this, 101);
		
		notifyExplorerCreated(this.explorer);
		
		AppLog.logValue(this, "explorer created...");
		
		if (pendingPlace == null)
			pendingPlace = currentPlace;
		
		// A root or non-terminal place is replaced by the first non-null root place from the
		// explorer's providers, in their priority order; if no provider has one, nothing is shown
		// here.
		if (pendingPlace instanceof RootPlace || !pendingPlace.isTerminal())
		{
			Iterator iter = this.explorer.getItems().iterator();
			while (iter.hasNext())
			{
				Place p = ((PlaceProvider)iter.next()).getRootPlace();
				if (p != null)
				{
					this.explorer.showPlace(p);
					break;
				}
			}
		}
		else this.explorer.showPlace(pendingPlace);
		// The list position is applied after the place is shown, and pendingPlace is cleared so
		// the next attach starts from currentPlace.
		this.explorer.getListView().setListSelection_UIT(listSelection);
		
		pendingPlace = null;
	}

	protected void onExplorerDestroyedCleanup()
	{
		// Reads the list position while the explorer is still referenced, before its fields are
		// set to null.
		listSelection = this.explorer.getListView().getListSelection_UIT();
		this.placeChangedEvent.removeListener(this);
		this.destroyedEvent.removeListener(this);
		this.explorer = null;
		this.placeChangedEvent = null;
		this.destroyedEvent = null;
		
		AppLog.logValue(this, "explorer destroyed...");
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
	{
		if (sender == this.createdEvent)
		{
			AppLog.debugCall(this, "onExplorerCreated");
			synchronized (lock)
			{
				attachExplorer(args.getArgument(Explorer.class));
			}
		}
		else if (sender == this.destroyedEvent)
		{
			AppLog.debugCall(this, "onExplorerDestroyed");
			synchronized (lock)
			{
				onExplorerDestroyedCleanup();
			}
		}
		else if (sender == this.placeChangedEvent)
		{
			Place newPlace = (Place)args.getValue();
			// Virtual places update the title and subtitle but never become currentPlace, so
			// savePlace never stores them.
			if (!newPlace.isVirtual())
			{
				this.currentPlace = newPlace;
			}
			
			AppLog.logValue(this, "browsing place type '" + newPlace.getClass().getSimpleName() + "'...");

			this.explorer.setTitle(newPlace.getTitle());
			this.explorer.setSubtitle(newPlace.getPath());
		}
	}
}
