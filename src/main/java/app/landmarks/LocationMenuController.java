/*
 * Supplies the location actions for the map-center menu by answering three request events from the
 * custom menu registry. A default-items request gets just the hide entry, an available-items
 * request fills an ActionDialog with every entry in three groups, and an item request builds one
 * entry by id through createItem. Each built entry carries a small handler object that calls back
 * into handleMenuClick, handleLandmarkClick or the inherited open and navigate methods, and every
 * action reads the map center when it is clicked. None of this runs until registerListeners has
 * been called.
 */
package app.landmarks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import net.zenvaro.mb.autoload.mbDisplayResolutionPreference;
import net.zenvaro.mb.autoload.mbSizeListPreference;

/**
 * Inherits host, controller and the share, open-with and navigate ids from MapLinkActions; the ids
 * declared here cover the hide, details, copy and settings actions.
 */
public class LocationMenuController extends MapLinkActions implements EventListener {

	private final CustomMenuController sourceFactory;
	/**
	 * Taken from sourceFactory at construction; its three event sources are both what this class
	 * subscribes to and what onEvent compares against by identity.
	 */
	private final ItemRequests eventRegistry;

	/**
	 * Package-private so the handler classes can pass it into the callbacks; fixed to the map
	 * controller's context at construction.
	 */
	final Context appContext;

	/**
	 * Action ids are packed from four-character tags. They are compared with == against a pool
	 * that also holds the inherited share and open ids, so each must differ from all of them.
	 */
	private final static int HIDE_ACTION = StringUtils.packChars("HIDE");
	private final static int DETAILS_METADATA_ACTION = StringUtils.packChars("CPLD");

	private final static int COPY_WGS84_ACTION = StringUtils.packChars("CPLL");
	private final static int COPY_LOCATION_ACTION = StringUtils.packChars("CPCF");
	private final static int COPY_SECONDARY_ACTION = StringUtils.packChars("CPCS");
	private final static int COPY_GEOHASH_ACTION = StringUtils.packChars("CPCG");
	private final static int LANDMARK_PRIMARY_ACTION = StringUtils.packChars("SLFP");
	private final static int LANDMARK_SECONDARY_ACTION = StringUtils.packChars("SLFS");
	private final static int SCREEN_RESOLUTION_ACTION = StringUtils.packChars("SMRC");
	private final static int LANDMARK_SIZE_ACTION = StringUtils.packChars("SLDS");

	public LocationMenuController(CoreBuilder host, MapScreenController controller, CustomMenuController sourceFactory) {
		super(host, controller);

		this.appContext = controller.getContext();

		this.sourceFactory = sourceFactory;
		this.eventRegistry = sourceFactory.getEvents();
	}

	/**
	 * Must be called after construction; until then this controller answers none of the three menu
	 * requests.
	 */
	public void registerListeners() {
		eventRegistry.defaultItemsRequest.addListener(this, 0);
		eventRegistry.availableItemsRequest.addListener(this);
		eventRegistry.itemRequest.addListener(this);
	}

	/**
	 * Handles ids dispatched by CopyActionHandler. Each copy action reads the map center at the
	 * moment of the click and passes it to the LocationContextMenu method for the primary,
	 * secondary, WGS84 or geohash format. Ids matching none of the six branches fall through with
	 * no action.
	 */
	protected void handleMenuClick(Context context, int value) {
		if (value == HIDE_ACTION) {
			controller.getPositionController().collapse();
		} else if (value == COPY_LOCATION_ACTION) {
			LocationContextMenu.copyName(controller.getActivity(), controller.getMapNavigation().getCenter());
		} else if (value == COPY_SECONDARY_ACTION) {
			LocationContextMenu.copySecondaryName(controller.getActivity(), controller.getMapNavigation().getCenter());
		} else if (value == COPY_WGS84_ACTION) {
			LocationContextMenu.copyCoordinates(controller.getActivity(), controller.getMapNavigation().getCenter());
		} else if (value == COPY_GEOHASH_ACTION) {
			LocationContextMenu.copyGeohash(controller.getActivity(), controller.getMapNavigation().getCenter());
		} else if (value == DETAILS_METADATA_ACTION) {
			new LocationDetailsView(host).onOpen();
		}
	}

	/**
	 * Handles ids from LandmarkActionHandler. The two format entries open format dialogs on the
	 * shared settings object. The resolution and size entries open choosers whose listeners save
	 * the pick back into that same settings object.
	 */
	protected void handleLandmarkClick(Context context, int value) {
		final SettingsSync p = host.getSettings();
		if (value == LANDMARK_PRIMARY_ACTION) {
			MapCanvasController.showMainLocationFormatDialog(appContext, p, null);
		} else if (value == LANDMARK_SECONDARY_ACTION) {
			MapCanvasController.showAltLocationFormatDialog(appContext, p, null);
		} else if (value == SCREEN_RESOLUTION_ACTION) {
			// The chooser starts from the canvas's current resolution, and
			// CanvasResolutionListener stores the picked id under Canvas_Render3.
			final CanvasResolutionListener listener = new CanvasResolutionListener(this, p);
			mbDisplayResolutionPreference.doDisplayMapResolutionMenu_UIT(appContext, ResourceStrings.getString(StringResourceIds.settings_canvas_hres_map_title), host.getViewport().getMapNavigation().getCanvas().getResolution(), listener);
		} else if (value == LANDMARK_SIZE_ACTION) {
			final LandmarkSizeListener listener = new LandmarkSizeListener(this, p);
			// Reads Lds_Paint_Size, the key that LandmarkSizeListener writes, with a null fallback
			// for when it was never saved, so the chooser opens on the stored size.
			final int current = IntParser.parseInt(p.getPrefStore().getStringOr("Lds_Paint_Size", (String) null));
			mbSizeListPreference.doDisplayChooserMenu(appContext, ResourceStrings.getString(StringResourceIds.settings_landmarks_display_size_title), current, listener);
		}
	}

	/**
	 * Builds the generic open-with entry, labelled with the app that would handle a geo VIEW
	 * intent. If one app resolves, for example with the label Maps, the text is the open-with
	 * string, a colon and Maps, shown with that app's icon. If resolution lands on the system
	 * chooser activity, or the label is null, the generic external-default text is used but the
	 * resolved icon is kept. Any exception, or a missing resolve result, activity or icon, ends at
	 * the final fallback with the stock export icon. Every path uses the openWithExternal id.
	 */
	private IconMenuItem createOpenWithButton() {
		try {
			final PackageManager pm = this.appContext.getApplicationContext().getPackageManager();
			// The geo:0,0 URI is used here only to find which activity handles geo links; the
			// click itself passes the live map center through ShareItemHandler.
			final ResolveInfo info = IntentHelper.resolveIntent(IntentHelper.createIntentWithUri("android.intent.action.VIEW", Uri.parse("geo:0,0")));
			if (info != null && info.activityInfo != null) {
				final Drawable drawable = info.loadIcon(pm);
				final CharSequence label = info.loadLabel(pm);
				if (drawable != null) {
					// equalsNullSafe keeps a null activity name from throwing; a null label also
					// falls through to the generic text.
					if (!StringUtils.equalsNullSafe(info.activityInfo.name, "com.android.internal.app.ResolverActivity") && label != null) {
						return new IconMenuItem(openWithExternal, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + label, drawable);
					} else {
						return new IconMenuItem(openWithExternal, ResourceStrings.getString(StringResourceIds.core_button_open_with_external) + " (" + ResourceStrings.getString(StringResourceIds.core_utils_default) + ")", drawable);
					}
				}
			}
		} catch (Throwable e) {
			AppLog.logSilentWarning(this, "_doCreateExternalApplicationButton_AT", AppLog.describe(e));
		}
		return new IconMenuItem(openWithExternal, ResourceStrings.getString(StringResourceIds.core_button_open_with_external) + " (" + ResourceStrings.getString(StringResourceIds.core_utils_default) + ")", DrawableRes.app_action_export_24);
	}

	/**
	 * Fills the full dialog in three groups: details, share, copy and open-with targets;
	 * navigation modes; then landmark and canvas settings. It shows the same ids that createItem
	 * builds one at a time, so a new action needs an entry in both places and a branch in the
	 * target method of its click handler.
	 */
	private void populateMenu(ActionDialog menu) {
		menu.addItem(HIDE_ACTION, ResourceStrings.getString(StringResourceIds.core_submenu_hide_menu), DrawableRes.app_action_fullscreen_24);

		MenuItems item = new MenuItems(StringResourceIds.core_submenu_screen_center_coordinates, 90);
		item.add(new ListItem(DETAILS_METADATA_ACTION, ResourceStrings.getString(StringResourceIds.core_details_category_metadata), ResourceHelper.getDrawable(DrawableRes.atk_dialog_icon_information_24), null));

		final String modeSecondary = ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title);
		final String modePrimary = ResourceStrings.getString(StringResourceIds.settings_display_location_title);
		final String modeDegree = ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree);

		item.add(new ListItem(sharePrimaryCrs, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + modePrimary, ResourceHelper.getDrawable(DrawableRes.app_action_share_24), null));
		item.add(new ListItem(shareSecondaryCrs, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + modeSecondary, ResourceHelper.getDrawable(DrawableRes.app_action_share_24), null));
		item.add(new ListItem(shareDefault, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + modeDegree, ResourceHelper.getDrawable(DrawableRes.app_action_share_24), null));

		item.add(new ListItem(COPY_LOCATION_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": " + modePrimary, ResourceHelper.getDrawable(DrawableRes.app_action_clipboard_24), null));
		item.add(new ListItem(COPY_SECONDARY_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": " + modeSecondary, ResourceHelper.getDrawable(DrawableRes.app_action_clipboard_24), null));
		item.add(new ListItem(COPY_WGS84_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": " + modeDegree, ResourceHelper.getDrawable(DrawableRes.app_action_clipboard_24), null));
		item.add(new ListItem(COPY_GEOHASH_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": Geohash (" + ResourceStrings.getString(StringResourceIds.atk_metadata_url) + ")", ResourceHelper.getDrawable(DrawableRes.app_action_clipboard_24), null));

		item.add(new ListItem(openWithGoogleDirection, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + ResourceStrings.getString(StringResourceIds.core_button_open_with_direction), ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(openWithStreetView, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + ResourceStrings.getString(StringResourceIds.core_button_open_with_street_view), ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));

		item.add(new ListItem(openWithOsm, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": OpenStreetMaps", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(openWithGoogle, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": Google Maps", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(openWithHere, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": Here Maps", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(openWithYandex, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": Yandex Maps", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));

		// Here the external entry has fixed text and icon, while createItem builds it through
		// createOpenWithButton, which names the resolved app.
		item.add(new ListItem(openWithExternal, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + ResourceStrings.getString(StringResourceIds.core_button_open_with_external) + " (" + ResourceStrings.getString(StringResourceIds.core_utils_default) + ")", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		// The geo chooser entry gets an ellipsis label here; createItem gives it the same ellipsis
		// text without the open-with prefix.
		item.add(new ListItem(openWithExternalGeo, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with_external), ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));

		menu.addItems(item);

		item = new MenuItems(StringResourceIds.core_button_open_with_navigation, 91);

		item.add(new ListItem(navigateDriving, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_driving) + ")", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(navigateWalking, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_walking) + ")", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(navigateCycling, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_cycling) + ")", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));
		item.add(new ListItem(navigateTransit, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_transit) + ")", ResourceHelper.getDrawable(DrawableRes.app_action_export_24), null));

		menu.addItems(item);

		item = new MenuItems(StringResourceIds.core_button_settings, 92);

		item.add(new ListItem(LANDMARK_PRIMARY_ACTION, ResourceStrings.getString(StringResourceIds.settings_display_location_title), ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24), null));
		item.add(new ListItem(LANDMARK_SECONDARY_ACTION, ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title), ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24), null));

		item.add(new ListItem(SCREEN_RESOLUTION_ACTION, ResourceStrings.getString(StringResourceIds.settings_canvas_hres_map_title), ResourceHelper.getDrawable(DrawableRes.app_action_screen_resolution_24), null));

		item.add(new ListItem(LANDMARK_SIZE_ACTION, ResourceStrings.getString(StringResourceIds.landmarks_submenu_title) + ": " + ResourceStrings.getString(StringResourceIds.settings_landmarks_display_size_title), ResourceHelper.getDrawable(DrawableRes.app_action_text_size_24), null));

		menu.addItems(item);
	}

	/**
	 * Builds a single entry for an id and attaches the handler whose target can process it.
	 * CopyActionHandler takes the hide, details and copy ids. ShareItemHandler takes the shares,
	 * directions, street view and both external entries. OpenInMapHandler takes the four named map
	 * services, NavigationHandler the travel modes, and LandmarkActionHandler the settings ids.
	 * Unknown ids return null, which onEvent hands back as the request's result. The packed local
	 * ids are tested before the inherited ones, so if two ids clash the earlier branch wins.
	 */
	private MenuItemWrapper createItem(MenuPanel menu, int itemId) {
		if (itemId == HIDE_ACTION) {
			// Hide also goes through CopyActionHandler, because handleMenuClick is where the
			// collapse happens.
			return new MenuItemWrapper(new IconMenuItem(HIDE_ACTION, ResourceStrings.getString(StringResourceIds.core_submenu_hide_menu), DrawableRes.app_action_fullscreen_24)
					.setClickListener(new CopyActionHandler(this)));
		}
		if (itemId == DETAILS_METADATA_ACTION) {
			return new MenuItemWrapper(new IconMenuItem(DETAILS_METADATA_ACTION, ResourceStrings.getString(StringResourceIds.core_details_category_metadata), ResourceHelper.getDrawable(DrawableRes.atk_dialog_icon_information_24))
					.setClickListener(new CopyActionHandler(this)));
		}
		if (itemId == COPY_LOCATION_ACTION) {
			final String modePrimary = ResourceStrings.getString(StringResourceIds.settings_display_location_title);
			return new MenuItemWrapper(new IconMenuItem(COPY_LOCATION_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": " + modePrimary, DrawableRes.app_action_clipboard_24)
					.setClickListener(new CopyActionHandler(this)));
		}
		if (itemId == COPY_SECONDARY_ACTION) {
			final String modeSecondary = ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title);
			return new MenuItemWrapper(new IconMenuItem(COPY_SECONDARY_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": " + modeSecondary, DrawableRes.app_action_clipboard_24)
					.setClickListener(new CopyActionHandler(this)));
		} else if (itemId == COPY_WGS84_ACTION) {
			final String modeDegree = ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree);
			return new MenuItemWrapper(new IconMenuItem(COPY_WGS84_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": " + modeDegree, DrawableRes.app_action_clipboard_24)
					.setClickListener(new CopyActionHandler(this)));
		} else if (itemId == COPY_GEOHASH_ACTION) {
			return new MenuItemWrapper(new IconMenuItem(COPY_GEOHASH_ACTION, ResourceStrings.getString(StringResourceIds.core_button_copy) + ": Geohash (" + ResourceStrings.getString(StringResourceIds.atk_metadata_url) + ")", DrawableRes.app_action_clipboard_24)
					.setClickListener(new CopyActionHandler(this)));
		} else if (itemId == sharePrimaryCrs) {
			final String modePrimary = ResourceStrings.getString(StringResourceIds.settings_display_location_title);
			return new MenuItemWrapper(new IconMenuItem(sharePrimaryCrs, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + modePrimary, DrawableRes.app_action_share_24)
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == shareSecondaryCrs) {
			final String modeSecondary = ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title);
			return new MenuItemWrapper(new IconMenuItem(shareSecondaryCrs, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + modeSecondary, DrawableRes.app_action_share_24)
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == shareDefault) {
			final String modeDegree = ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree);
			return new MenuItemWrapper(new IconMenuItem(shareDefault, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + modeDegree, DrawableRes.app_action_share_24)
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == openWithGoogleDirection) {
			return new MenuItemWrapper(new IconMenuItem(openWithGoogleDirection, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + ResourceStrings.getString(StringResourceIds.core_button_open_with_direction), DrawableRes.app_action_export_24)
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == openWithStreetView) {
			return new MenuItemWrapper(new IconMenuItem(openWithStreetView, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": " + ResourceStrings.getString(StringResourceIds.core_button_open_with_street_view), DrawableRes.app_action_export_24)
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == openWithOsm) {
			return new MenuItemWrapper(new IconMenuItem(openWithOsm, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": OpenStreetMaps", DrawableRes.app_action_export_24)
					.setClickListener(new OpenInMapHandler(this)));
		} else if (itemId == openWithGoogle) {
			return new MenuItemWrapper(new IconMenuItem(openWithGoogle, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": Google Maps", DrawableRes.app_action_export_24)
					.setClickListener(new OpenInMapHandler(this)));
		} else if (itemId == openWithHere) {
			return new MenuItemWrapper(new IconMenuItem(openWithHere, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": Here Maps", DrawableRes.app_action_export_24)
					.setClickListener(new OpenInMapHandler(this)));
		} else if (itemId == openWithYandex) {
			return new MenuItemWrapper(new IconMenuItem(openWithYandex, ResourceStrings.getString(StringResourceIds.core_button_open_with) + ": Yandex Maps", DrawableRes.app_action_export_24)
					.setClickListener(new OpenInMapHandler(this)));
		} else if (itemId == openWithExternal) {
			// The label and icon come from the resolved geo handler, so this entry's text follows
			// the device's current default for geo links.
			return new MenuItemWrapper(createOpenWithButton()
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == openWithExternalGeo) {
			return new MenuItemWrapper(new IconMenuItem(openWithExternalGeo, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with_external), DrawableRes.app_action_export_24)
					.setClickListener(new ShareItemHandler(this)));
		} else if (itemId == navigateDriving) {
			return new MenuItemWrapper(new IconMenuItem(navigateDriving, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_driving) + ")", DrawableRes.app_action_export_24)
					.setClickListener(new NavigationHandler(this)));
		} else if (itemId == navigateWalking) {
			return new MenuItemWrapper(new IconMenuItem(navigateWalking, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_walking) + ")", DrawableRes.app_action_export_24)
					.setClickListener(new NavigationHandler(this)));
		} else if (itemId == navigateCycling) {
			return new MenuItemWrapper(new IconMenuItem(navigateCycling, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_cycling) + ")", DrawableRes.app_action_export_24)
					.setClickListener(new NavigationHandler(this)));
		} else if (itemId == navigateTransit) {
			return new MenuItemWrapper(new IconMenuItem(navigateTransit, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_transit) + ")", DrawableRes.app_action_export_24)
					.setClickListener(new NavigationHandler(this)));
		} else if (itemId == LANDMARK_PRIMARY_ACTION) {
			return new MenuItemWrapper(new IconMenuItem(LANDMARK_PRIMARY_ACTION, ResourceStrings.getString(StringResourceIds.settings_display_location_title), DrawableRes.app_action_landmark_24)
					.setClickListener(new LandmarkActionHandler(this)));
		} else if (itemId == LANDMARK_SECONDARY_ACTION) {
			return new MenuItemWrapper(new IconMenuItem(LANDMARK_SECONDARY_ACTION, ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title), DrawableRes.app_action_landmark_24)
					.setClickListener(new LandmarkActionHandler(this)));
		} else if (itemId == SCREEN_RESOLUTION_ACTION) {
			return new MenuItemWrapper(new IconMenuItem(SCREEN_RESOLUTION_ACTION, ResourceStrings.getString(StringResourceIds.settings_canvas_hres_map_title), DrawableRes.app_action_screen_resolution_24)
					.setClickListener(new LandmarkActionHandler(this)));
		} else if (itemId == LANDMARK_SIZE_ACTION) {
			return new MenuItemWrapper(new IconMenuItem(LANDMARK_SIZE_ACTION, ResourceStrings.getString(StringResourceIds.landmarks_submenu_title) + ": " + ResourceStrings.getString(StringResourceIds.settings_landmarks_display_size_title), DrawableRes.app_action_text_size_24)
					.setClickListener(new LandmarkActionHandler(this)));
		}
		return null;
	}

	@Override
	public void onEvent(EventSource2 s, EventArgs event) {
		if (s == eventRegistry.defaultItemsRequest) {
			MenuPanel sc = (MenuPanel) event.getValue();
			UserMenuItemList e = (UserMenuItemList) event.getSecond();

			// Default menus get only the hide entry; every other entry is reached by id or through
			// the full dialog.
			e.add(createItem(sc, HIDE_ACTION));

		} else if (s == eventRegistry.availableItemsRequest) {
			ActionDialog sc = (ActionDialog) event.getValue();
			this.populateMenu(sc);

		} else if (s == eventRegistry.itemRequest) {
			MenuPanel sc = (MenuPanel) event.getValue();
			// The id is unboxed from the event argument; for an unknown id the result is set to
			// null.
			event.setResult(this.createItem(sc, event.getAs(Integer.class)));
		}
	}
}
