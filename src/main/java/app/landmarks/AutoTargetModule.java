/*
 * Adds an auto-target entry to landmark layer menus and turns a click on it into a new auto target
 * on the plugin's TargetManager. It subscribes to three events in initialize and removes them in
 * uninitialize: menuDisplayed adds the entry, autoSelectorSaved writes a landmark host as an
 * "AutoClst|" string, and autoSelectorRestored rebuilds a host from one. The body of that string
 * is produced and read by listeners of the landmark saved and restored events. createItem picks
 * the host type for both the click and the restore path.
 */
package app.landmarks;

/**
 * Adds the auto-target menu item, handles its callback
 * and restores/saves the auto target.
 */
public class AutoTargetModule implements UnloadableModule, EventListener
{
	private final CoreBuilder context;
	private final LandmarksPlugin plugin;
	private final LandmarkEvents events;
	/** target host */
	private final TargetManager selector;

	private final WaypointEvents listeners;


	public static ModuleDescriptor create(CoreBuilder core)
	{
		// The factory creates an AutoTargetModule from the core; the descriptor reuses the
		// auto-target text and is placed under the landmarks submenu info.
		AbstractModuleDescriptor info=new LandmarkAutoTargetFactory(
			core
			,45
			,StringResourceIds.landmarks_context_menu_auto_target
			,core
			);
		return info.setInfo(LandmarksPlugin.SUBMENU_ITEM);
	}


	public AutoTargetModule(CoreBuilder context)
	{
		this.context=context;

		// The landmarks plugin must already be loaded by the navigator, because its events, its
		// side view and that view's events are all taken from it here.
		plugin=context.getNavigator().getModuleByClass(LandmarksPlugin.class);
		this.events=plugin.getLandmarkEvents();
		this.selector=plugin.getSideView();
		this.listeners=selector.getEvents();
	}


	@Override
	public void initialize(ValueStore lookup, boolean created)
	{
		events.menuDisplayed.addListener(this);

		listeners.autoSelectorRestored.addListener(this);
		listeners.autoSelectorSaved.addListener(this);
	}


	@Override
	public void uninitialize(ValueStore lookup)
	{
		events.menuDisplayed.removeListener(this);

		listeners.autoSelectorRestored.removeListener(this);
		listeners.autoSelectorSaved.removeListener(this);
	}


	//================================================================================
	// <editor-fold state="collapsed">

	/**
	 * On-click
	 */
	void selectLandmark(ItemLayer set)
	{
		plugin.getMenus().add(set);

		selector.setAutoTarget(createItem(set));
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Menu">

	private void addAutoTargetMenuItem(ItemActionMenu menu, ItemLayer set)
	{
		// can't select what's already selected
		// only modified label sets can be selected
		if(!selector.isTarget(set)
				&& set.getWaypoints() instanceof LabelSet
				&& set.getWaypoints().isModified())
		{
			ClickHandler handler=new AutoTargetCallback(this, this, set, menu);

			menu.addItem(
				StringResourceIds.landmarks_context_menu_auto_target
				,DrawableRes.app_action_landmarks_auto_target_closest_24
				,22
				,handler);
		}
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Helper">

	/**
	 * Creates the auto-target host for the given layer
	 */
	private TargetHost createItem(ItemLayer set)
	{
		// Both host types implement LandmarkTargetHost, which is the check the save branch uses to
		// decide whether it writes a host.
		if(set instanceof ItemLayerCapable)
		{
			return new WaypointItem(context, plugin, (ItemLayerCapable)set);
		}
		else
		{
			return new LandmarkItem2(context, plugin, set);
		}
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Events">

	@Override
	public void onEvent(EventSource2 source, EventArgs status)
	{
		if(source==events.menuDisplayed)
		{
			ItemActionMenu menu=(ItemActionMenu)status.getFirst();
			ItemState state=(ItemState)status.getSecond();

			if(state instanceof ItemLayer)
			{
				addAutoTargetMenuItem(menu, (ItemLayer)state);
			}
		}
		// sets created/restored targeted item
		else if(source==listeners.autoSelectorRestored)
		{
			String host=(String)status.getFirst();
			String target=(String)status.getSecond();
			ValueStore lookup=(ValueStore)status.getThird();

			// Entries with any other host name are left unanswered for other listeners.
			if(host.equals("AutoClst"))
			{
				// The target is split at its first '|', and both parts go to the landmark restored
				// event; only an ItemLayer answer becomes a host, otherwise no result is set.
				String[] parsed=StringUtils.splitFirst(target, '|');
				MapLayer restored=(MapLayer)EventDispatcher.fireForResult(
					events.restored, parsed[0], parsed[1], lookup);

				if(restored instanceof ItemLayer)
				{
					status.setResult(createItem((ItemLayer)restored));
				}
			}
		}
		else if(source==listeners.autoSelectorSaved)
		{
			TargetHost host=(TargetHost)status.getFirst();

			if(host instanceof LandmarkTargetHost)
			{
				String result=(String)EventDispatcher.fireForResult(events.saved, host.getTarget());

				if(result!=null)
				{
					// A null answer from the saved event leaves the result unset.
					status.setResult("AutoClst|"+result);
				}
			}
		}
	}

	// </editor-fold>
	//================================================================================
}
