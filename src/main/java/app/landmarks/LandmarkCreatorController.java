/*
 * Holds the place used for creating landmarks and builds the option lists for creating and
 * exporting them. Persistence goes through events: save asks createAddressSaved for a string and
 * stores it under one preference key, and restore passes the stored client and item ids back
 * through createAddressRestored to get the place. The create and export lists are section builders
 * that listeners fill through menuDisplayed or exportMenuDisplayed. A center-click listener adds
 * the create entry, and close removes it.
 */
package app.landmarks;

import android.content.Context;

/**
 * Landmark creator: restores/saves the create address
 * and builds the create and export menus.
 */
public class LandmarkCreatorController implements Closeable2, EventListener
{
	public static final boolean RESET_INDEXES=AppEnvironment.registry.getBoolean("landmarks.creator.reset_indexes", false);

	// events subscriptions
	private final LandmarkCreatorEvents events=new LandmarkCreatorEvents();
	private final LocationEvents2 menuEvents;

	final LandmarksPlugin plugin;

	private PlaceDescriptor address=null;


	public LandmarkCreatorController(CoreBuilder context, LandmarksPlugin plugin)
	{
		this.plugin=plugin;
		this.menuEvents=plugin.getMapView().getCameraController().getEvents();
		// close must run to remove this listener; until then every center click adds a create
		// entry.
		this.menuEvents.centerClicked.addListener(this, 51);
	}


	@Override
	public void close()
	{
		events.close();
		menuEvents.centerClicked.removeListener(this);
	}

	// <editor-fold state="collapsed" desc="Size: Singleton">

	public LandmarkCreatorEvents getEvents()
	{
		return events;
	}
	// </editor-fold>


	public void restore(PrefStore prefs, ValueStore lookup)
	{
		try
		{
			String address=prefs.getStringOr("Lds_Create_Addr", (String)null);
			if(address!=null)
			{
				// The stored value is split at the first '|': "a|b|c" gives client "a" and item
				// "b|c". Without a '|' the substring call throws, and the catch logs it.
				int index=address.indexOf("|");
				String clientId=address.substring(0, index);
				String itemId=address.substring(index+1);

				this.address=(PlaceDescriptor)EventDispatcher.fireForResult(events.createAddressRestored, clientId, itemId, lookup);
			}
			else
			{
				// Fallback for the older integer key: a positive id is restored as the item id
				// under client "LegAddr", while zero or an absent key leaves no place.
				int osmPlaceId=prefs.getInt("Lds_Psy_Place", 0);
				if(osmPlaceId>0)
				{
					this.address=(PlaceDescriptor)EventDispatcher.fireForResult(events.createAddressRestored, "LegAddr", Integer.toString(osmPlaceId), lookup);
				}
			}
		}
		catch(Throwable ex)
		{
			AppLog.logException(this, ex, "restoreItemsFrom");
		}
	}


	public void save(PrefStore prefs)
	{
		try
		{
			// Both keys are cleared first, so the older integer key never survives a save, and a
			// null place or null answer leaves no stored place.
			prefs.remove("Lds_Create_Addr");
			prefs.remove("Lds_Psy_Place");

			if(address!=null)
			{
				String address=(String)EventDispatcher.fireForResult(events.createAddressSaved, this.address);
				if(address!=null)
				{
					prefs.putString("Lds_Create_Addr", address);
				}
			}
		}
		catch(Throwable ex)
		{
			AppLog.logException(this, ex, "saveItemsTo");
		}
	}

	// <editor-fold state="collapsed" desc="Exporters">

	public PlaceDescriptor getAddress()
	{
		return address;
	}


	public void setAddress(PlaceDescriptor address)
	{
		this.address=address;
	}


	public ActionSectionBuilder createExporter(Context context, Coordinate location)
	{
		// The builder carries the selector's current place and the given location; menuDisplayed
		// listeners add their sections before it is returned.
		LandmarkSectionBuilder exportedContext=new LandmarkSectionBuilder(context, new PlaceWrapper(plugin.getSelector()
				.getPlace()), location);

		EventDispatcher.fireEvent(events.menuDisplayed, exportedContext);

		return exportedContext;
	}


	public ActionSectionBuilder createImporter(Context context, Coordinate location)
	{
		// Same as createExporter, but exportMenuDisplayed listeners fill the sections.
		LandmarkSectionBuilder imported=new LandmarkSectionBuilder(context, new PlaceWrapper(plugin.getSelector()
				.getPlace()), location);

		EventDispatcher.fireEvent(events.exportMenuDisplayed, imported);

		return imported;
	}
	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Menu">

	private void addCreateMenuItem(Context context, CellGroup cellGroup)
	{
		ClickHandler handler=new CreateMenuCallback(this, this, cellGroup, context);

		MenuItemLabelButton item=new MenuItemLabelButton(context, StringResourceIds.landmarks_submenu_create, handler);
		item.setText(ResourceStrings.getStringWithEllipsis(StringResourceIds.landmarks_submenu_create) + " ");
		item.setIconResource(DrawableRes.app_action_landmarks_create_24);
		cellGroup.addCell(new ContentCell(StringResourceIds.landmarks_submenu_create, item));
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Events">
	@Override
	public void onEvent(EventSource2 source, EventArgs status)
	{
		if(source ==menuEvents.centerClicked)
		{
			addCreateMenuItem((Context)status.getFirst(), (CellGroup)status.getSecond());
		}
	}

	// </editor-fold>
	//================================================================================
}
