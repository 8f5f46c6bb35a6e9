/*
 * Central module of the landmarks feature: it creates and owns the sub-controllers and painters
 * and hands them to the other landmark classes through getters. Startup runs in two steps.
 * initialize loads painter settings and processing limits and subscribes to events, and the later
 * messenger event restores each controller's state and only then subscribes to settings updates
 * and saves. saveTo writes every controller's state back to the preference store. The remaining
 * methods open the create and export option lists, the side view, profile charts and editors.
 */
package app.landmarks;

import android.content.Context;

public class LandmarksPlugin implements BasicModule, EventListener
{
	/**
	 * Registry flags, each read once at class load.
	 */
	public static final boolean FORCE_ON_GPS=AppEnvironment.registry.getBoolean("landmarks.creator.waypoints.force_on_gps", false);
	public static final boolean DISPLAY_ELEVATION=AppEnvironment.registry.getBoolean("landmarks.selector.display_elevation", true);
	public static final boolean DISPLAY_DATE=AppEnvironment.registry.getBoolean("landmarks.selector.display_date", false);

	/**
	 * Submenu info for the landmarks entry; AutoTargetModule also places its entry under it.
	 */
	public static final SimpleModuleInfo SUBMENU_ITEM=new SimpleModuleInfo(StringResourceIds.landmarks_submenu_title
			, 30
			, ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24));

	// injections
	private final LandmarkEvents landmarkEvents=new LandmarkEvents();
	private final DetailsEventHolder settings=new DetailsEventHolder();
	/**
	 * Painter settings: loaded and saved with the preferences, shared by both painters, and the
	 * source of the preprocessing switch.
	 */
	private final LandmarkPainterSettings waypoints=new LandmarkPainterSettings();

	// context
	private final CoreBuilder context;
	private final Messenger mapEvents;

	/** view */
	final MapScreenController mapView;

	// events sources
	private final MapEvents2 preferences;
	private final SettingsEvents settingsStore;
	private final MapEvents layers;

	// plug-in
	private final LandmarkDecoratorManager menus;
	private final LandmarkExplorerLauncher selector;
	private final LandmarkActions display;
	private final TargetManager sideView;
	private final LandmarkCreatorController creator;
	private final LandmarksSubmenu exporter;
	private final LocationIntentHandler waypointTools;
	/**
	 * Side view sort order, read from key Lds_Side_Sort at load and passed to every side view
	 * panel.
	 */
	private final SortOrder selectorState=new SortOrder();

	private final LandmarkPainter2 filterA;
	private final LandmarkPainter2 filterB;

	// Model: External
	private final ElevationLayerHolder landmarkCache=new ElevationLayerHolder();


	//================================================================================
	// <editor-fold state="collapsed">

	public static ModuleDescriptor create(CoreBuilder core)
	{
		// The factory creates a new LandmarksPlugin from the core each time.
		return new LandmarksPluginFactory(core, 2, StringResourceIds.landmarks_submenu_title, core).setInfo(SUBMENU_ITEM);
	}


	public LandmarksPlugin(CoreBuilder context)
	{
		// <editor-fold state="collapsed">
		this.context=context;

		// context
		this.mapEvents=context.getMessenger();
		this.mapView=context.getViewport();
		preferences=mapView.getEventHub();

		// create
		this.menus=new LandmarkDecoratorManager(context, this);
		this.display=new LandmarkActions(this, context.getAppListener());

		this.sideView=new TargetManager(context, this);
		this.selector=new LandmarkExplorerLauncher(context, settings);
		// The creator calls getMapView in its own constructor, which works only because mapView is
		// assigned above.
		this.creator=new LandmarkCreatorController(context, this);

		this.exporter=new LandmarksSubmenu(mapView, this);
		this.waypointTools=new LocationIntentHandler(this.context, this);

		// events
		this.settingsStore=context.getSettings().getEvents();
		this.layers=mapView.getMapNavigation().getListeners();

		// Both painters share one settings object, so a change to it reaches both.
		this.filterA=new LandmarkPainter2(waypoints);
		this.filterB=new LandmarkPainter2(waypoints);

		// The instance is not stored here.
		new TargetMenuFactory(context.getHost(), this);

		// </editor-fold>
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Initialize">

	@Override
	public void initialize(ValueStore lookup, boolean created)
	{
		LandmarkSymbols.registerSymbols();

		// Only settings are loaded here; controller state is restored later in restoreFrom, when
		// the messenger event arrives through the listener added below.
		loadFrom(lookup, context.getSettings().getPrefStore());

		// Profile display later takes map layers from this holder and releases them again.
		this.landmarkCache.setLayer(context.getNavigator().findModuleByClass(ElevationLayer2.class));
		new LandmarkSearchListener(context, menus);

		mapEvents.events.addListener(this, 50);
		layers.viewInitialized.addListener(this, 100);

		// events
		preferences.toolsMenuDisplayed.addListener(this, 50);
	}


	private void loadFrom(ValueStore lookup, PrefStore prefs)
	{
		waypoints.loadSettings(prefs);
		waypointTools.restoreState(prefs);

		// side view filter order
		selectorState.setOrder(prefs.getStringOr("Lds_Side_Sort", selectorState.getDefaultOrder()));

		// Applies the preprocessing switch from the painter settings just loaded; the change flag
		// is not used at load.
		applyPreprocessing();

		// Postprocess pass limits and the elevation threshold come from the registry, falling back
		// to FilterSettings.DEFAULT, and are set on the shared static target info that profile
		// filtering uses.
		LandmarkPainterSettings.targetInfo.setPostprocess(
			AppEnvironment.registry.getInt("landmarks.postprocessing.speed.max_passes", FilterSettings.DEFAULT.getPostprocessSpeedMaxPasses())
			, AppEnvironment.registry.getInt("landmarks.postprocessing.ep.max_passes", FilterSettings.DEFAULT.getPostprocessEpMaxPasses()));
		LandmarkPainterSettings.targetInfo.setElevationThreshold(AppEnvironment.registry.getFloat("landmarks.postprocessing.elevation_threshold", FilterSettings.DEFAULT.getElevationThreshold()));
	}


	private void restoreFrom(ValueStore lookup)
	{
		PrefStore prefs=context.getSettings().getPrefStore();

		// Restore follows the same order as saveTo: explorer, decorators, target manager, creator.
		selector.restore(prefs, lookup);
		menus.restore(prefs, lookup);
		sideView.restoreState(prefs, lookup);
		creator.restore(prefs, lookup);
		// The settings listeners are added only after restore, so a settings save before this
		// point does not reach saveTo.
		settingsStore.afterSettingsKeyUpdatedEvent.addListener(this, 50);
		settingsStore.beforeSettingsSavedEvent.addListener(this, 50);
	}


	private void saveTo(PrefStore prefs)
	{
		waypoints.saveSettings(prefs);
		waypointTools.saveState(prefs);

		selector.save(prefs);
		menus.saveAll(prefs);
		sideView.saveState(prefs);
		creator.save(prefs);

		prefs.putString("Lds_Side_Sort", selectorState.getDefaultOrder());
	}


	/**
	 * @return true, if preprocessor was changed
	 */
	private boolean applyPreprocessing()
	{
		boolean preprocessChanged=false;

		// The old type is captured before any change, so the result reflects only this call.
		int oldPreprocessType=LandmarkPainterSettings.targetInfo.getPreprocessType();
		int preprocessType=AppEnvironment.registry.getInt("landmarks.preprocessing.type", FilterSettings.DEFAULT.getPreprocessType());
		int preprocessPasses=AppEnvironment.registry.getInt("landmarks.preprocessing.max_passes", FilterSettings.DEFAULT.getPreprocessMaxPasses());
		if(waypoints.isPreprocess())
		{
			LandmarkPainterSettings.targetInfo.setPreprocess(preprocessType, preprocessPasses);
		}
		else
		{
			LandmarkPainterSettings.targetInfo.setPreprocess(0, 0);
		}

		// Example: preprocessing switched on with a registry type of 2 after a stored type of 0
		// returns true; switching it off sets type and passes to 0 and returns true only if the
		// old type was not 0.
		if(oldPreprocessType!=LandmarkPainterSettings.targetInfo.getPreprocessType())
		{
			preprocessChanged=true;
		}

		return preprocessChanged;
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="expanded" desc="Size: Singleton">

	// ================= Model
	public MapScreenController getMapView()
	{
		return mapView;
	}


	public ElevationLayerHolder getLandmarkCache()
	{
		return landmarkCache;
	}

	// ================= Controller

	public LandmarkEvents getLandmarkEvents()
	{
		return landmarkEvents;
	}


	public DetailsEventHolder getSettings()
	{
		return settings;
	}


	public LandmarkPainterSettings getWaypoints()
	{
		return waypoints;
	}


	// ================= Model

	public LandmarkExplorerLauncher getSelector()
	{
		return selector;
	}


	public LandmarkActions getDisplay()
	{
		return display;
	}


	public LandmarksSubmenu getExporter()
	{
		return exporter;
	}


	public LandmarkDecoratorManager getMenus()
	{
		return menus;
	}


	public TargetManager getSideView()
	{
		return sideView;
	}


	public LandmarkCreatorController getCreator()
	{
		return creator;
	}


	public LandmarkPainter2 getFilterA()
	{
		return filterA;
	}


	public LandmarkPainter2 getFilterB()
	{
		return filterB;
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Plug-in API">

	public void openCreator(Context context)
	{
		// The create dialog is built around the device's last known fix, and its sections come
		// from menuDisplayed listeners.
		Coordinate currentLocation= LocationService.getLastKnownFix(this.context.getHost().getContext());

		ActionSectionBuilder exporters=creator.createExporter(context, currentLocation);
		this.showOptions(context, exporters, StringResourceIds.landmarks_submenu_create);
	}


	public void exportAs(Context context, AltitudePoint exportedLandmark)
	{
		// The export dialog uses the given point as the builder location and is filled by
		// exportMenuDisplayed listeners.
		ActionSectionBuilder exporters=creator.createImporter(context, exportedLandmark);
		showOptions(context, exporters, StringResourceIds.core_button_export_as);
	}


	private void showOptions(Context context, ActionSectionBuilder exporters, int label)
	{
		ListMenuDialog selectMenu=new ListMenuDialog(context);

		selectMenu.setClearSelection();
		selectMenu.setCancelButton();

		// A single section is flattened into plain items, several sections are each added whole,
		// and no sections leave the dialog empty.
		if(exporters.getSections().size()==1)
		{
			for(ListItem item : (Iterable<ListItem>)(Iterable)exporters.getSections().get(0))
			{
				selectMenu.addItem(item);
			}
		}
		else
		{
			for(Object section : exporters.getSections())
			{
				selectMenu.addItems((ActionSection)section);
			}
		}

		selectMenu.show(null, label);
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Side view">

	public void displayMenu(UiContext uiContext, Feature landmark)
	{
		LocationMenuBuilder contextActions=new LocationMenuBuilder(uiContext, context, mapView, landmark);
		contextActions.addButtons();
	}


	public boolean canDisplaySideView()
	{
		// True if a target is set, if any decorator exists, or if firing sideViewDisplayedPossible
		// yields true.
		return sideView.hasTarget()|| menus.hasDecorators()
				|| EventDispatcher.fireForAction(landmarkEvents.sideViewDisplayedPossible);
	}


	/**
	 * @return true, if displayed
	 */
	public boolean displaySideView()
	{
		try
		{
			if(canDisplaySideView())
			{
				// sideViewDisplayed listeners receive the panel before it is added to the map
				// view. Any failure is logged silently and returns false.
				LandmarksSubmenu2 overlay=new LandmarksSubmenu2(context.getViewport(), this, selectorState);
				EventDispatcher.fireEvent(landmarkEvents.sideViewDisplayed, overlay);
				mapView.addPanel(overlay);

				return true;
			}
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "displaySideViewDisplay_UIT");
		}

		return false;
	}


	/**
	 * Side view, current landmarks, Profile
	 *
	 * Opens Profile chart (dialog)
	 */
	public boolean displaySideViewProfile(Track2 landmarks, String label, int icon)
	{
		try
		{
			// With fewer than two points there is no profile: an info dialog is shown and false is
			// returned.
			if(landmarks.size() > 1)
			{
				DemView demView=landmarkCache.findMapLayer("LANDMARK_SIDEVIEW_PROFILE");
				FilteredTrack encoded;
				try
				{
					// Filtering uses the shared target info settings and the elevation map layer
					// named for the side view profile.
					encoded=FilterFactory.createWithContext(landmarks, LandmarkPainterSettings.targetInfo, demView);
				}
				finally
				{
					// The map layer is released right after the filter is built, or fails. Every
					// findMapLayer must be paired with releaseMap.
					landmarkCache.releaseMap(demView);
				}

				encoded.smoothFilters();

				ProfileChart chart=new ProfileChart(context.getViewport(), this, label, icon);
				chart.setData(encoded);

				mapView.addPanel(chart);

				return true;
			}
			else
			{
				Dialogs.showInfoDialogText(context.getHost(), StringResourceIds.landmarks_context_menu_profile,
						ResourceStrings.getStringWithEllipsis(StringResourceIds.core_graphics_not_enough_data));
			}
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "displaySideViewProfile_UIT");
		}

		return false;
	}


	/**
	 * Side view, current landmarks, Edit Profile
	 */
	public boolean displaySideViewEditProfile(Track2 landmarks, String label, int icon)
	{
		try
		{
			// <editor-fold state="collapsed" desc="SideViewEditProfile">
			if(landmarks.size() > 1)
			{
				// Same size rule as the profile chart, but the edit card receives the raw points
				// with no filtering.
				ProfileEditCard dlg=new ProfileEditCard(context.getViewport(), this, landmarks, label, icon);
				mapView.addPanel(dlg);
				return true;
			}
			else
			{
				Dialogs.showInfoDialogText(context.getHost(), StringResourceIds.landmarks_context_menu_edit_profile,
						ResourceStrings.getStringWithEllipsis(StringResourceIds.core_graphics_not_enough_data));
			}
			// </editor-fold>
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "displaySideViewEditProfile_UIT");
		}

		return false;
	}


	/**
	 * Side view, current landmarks, Edit Points
	 */
	public boolean displaySideViewEditSet(WaypointItem2 layer, int icon)
	{
		try
		{
			// The creator is announced through creatorDisplayed and disposed as soon as the event
			// returns; a failure is logged and gives false.
			LandmarkCreator2 creator=CreatorFactory.create(context, this, layer, icon);
			EventDispatcher.fireEvent(landmarkEvents.creatorDisplayed, creator);
			creator.dispose();

			return true;
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "displaySideViewEditSet_UIT");
		}

		return false;
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Menu">

	private void addExportMenuItem(ToolsCategory menu)
	{
		// The open-with entry is added with weight 60 to each tools menu shown, and its handler
		// exports the menu's target.
		ClickHandler handler=new OpenWithCallback(this, this, menu);

		menu.add(new ListItem(StringResourceIds.core_button_open_with
				, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with) + " "
				, DrawableRes.app_action_export_24
				, handler)
			.setWeight(60));
	}

	// </editor-fold>
	//================================================================================
	// <editor-fold state="collapsed" desc="Events">

	/**
	 * Handles tools menu, settings, restore and map view events.
	 */
	@Override
	public void onEvent(EventSource2 source, EventArgs status)
	{
		if(source==preferences.toolsMenuDisplayed)
		{
			ToolsCategory menu=status.get(ToolsCategory.class);
			addExportMenuItem(menu);
		}
		else if(source==settingsStore.afterSettingsKeyUpdatedEvent)
		{
			PrefStore prefs=(PrefStore)status.getFirst();
			String name=(String)status.getSecond();

			// <editor-fold state="collapsed" desc="AfterSettingsKeyUpdated">
			if(waypoints.applyChangedSetting(prefs, name))
			{
				mapView.getMapNavigation().reloadAllCanvas();
			}

			// Only the Lds_Prepro key is checked here, and a restart is offered only when the
			// preprocess type actually changed.
			if(IntParser.equalsOrNull(name, "Lds_Prepro"))
			{
				if(applyPreprocessing())
				{
					context.confirmRestart(context.getHost(), StringResourceIds.settings_landmarks_preprocess_title);
				}
			}
			// </editor-fold>
		}
		else if(source==settingsStore.beforeSettingsSavedEvent)
		{
			// A settings save writes every controller's state into the store being saved.
			PrefStore prefs=status.get(PrefStore.class);
			saveTo(prefs);
		}
		else if(source==mapEvents.events)
		{
			ValueStore lookup=(ValueStore)status.getFirst();

			// The lookup is queried with the submenu title before the controllers restore from it.
			lookup.lookup(ResourceStrings.getString(StringResourceIds.landmarks_submenu_title));
			restoreFrom(lookup);
		}
		else if(source==layers.viewInitialized)
		{
			// Once the map view is initialized, the decorator manager saves its state through
			// saveOne.
			menus.saveOne(context.getSettings().getPrefStore());
		}
	}

	// </editor-fold>
	//================================================================================
}
