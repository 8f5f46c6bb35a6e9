/*
 * Builds and shows the "open with" action dialog for a feature. The constructor creates the dialog
 * with a cancel button, and addButtons then fills three groups (open-with/share, URL providers and
 * navigation modes) before showing it, so addButtons has to run after construction and only once
 * per builder. Each group shares a single listener that calls back into the MapLinkActions methods
 * inherited here, passing the clicked item's id. The listeners read this.menu for their context,
 * which is why that field is package-visible.
 */
package app.landmarks;

public class LocationMenuBuilder extends MapLinkActions
{
	private final Feature item;
	final ActionDialog menu;
	
	public LocationMenuBuilder(UiContext uiContext, CoreBuilder host, MapScreenController controller, Feature item)
	{
		super(host, controller);
		this.item = item;
		
		this.menu = new ActionDialog(uiContext.getContext());
		this.menu.setCancelButton();
	}
	
	/**
	 * Sections appear in the order added, and show is called last so that every item is present
	 * when the dialog opens.
	 */
	public void addButtons()
	{
		this.addOpenWithItems(this.menu, this.item);
		this.addUrlItems(this.menu, this.item.getAltitudePoint());
		this.addNavigationItems(this.menu, this.item.getAltitudePoint());
		this.menu.show(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with));
	}
	
	private void addOpenWithItems(ActionDialog menu, Feature item)
	{
		// One listener serves all items in this group; OpenWithClickListener2 passes the clicked
		// id to openItem, which picks the action.
		ClickListener listener = new OpenWithClickListener2(this, item);
		menu.addItem(openWithGoogleDirection, ResourceStrings.getString(StringResourceIds.core_button_open_with_direction), 0, 52, listener);
		menu.addItem(openWithStreetView, ResourceStrings.getString(StringResourceIds.core_button_open_with_street_view), 0, 53, listener);
		menu.addItem(openWithExternal, ResourceStrings.getString(StringResourceIds.core_button_open_with_external) + " (" + ResourceStrings.getString(StringResourceIds.core_utils_default) + ")", 0, 54, listener);
		menu.addItem(openWithExternalGeo, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with_external), 0, 55, listener);
		
		MenuItems locationSection = new MenuItems(StringResourceIds.atk_metadata_location_coordinates, 51);
		
		// The primary-CRS share entry is omitted when the primary CRS is named Wgs84_Deg (compared
		// case-insensitively, null-safe), leaving the always-present default entry as the only
		// degree-format share.
		if (!StringUtils.equalsIgnoreCaseNullSafe("Wgs84_Deg", AppEnvironment.session.getPrimaryCrs().getName()))
		{   locationSection.add(new ListItem(sharePrimaryCrs, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + LocationFormats.formatOrDefault(AppEnvironment.session.getPrimaryCrs().getName(), ResourceStrings.getString(StringResourceIds.settings_display_location_title)), null, listener)); }
		
		// hasSecondaryCrs is checked first, so getSecondaryCrs().getName() is only called when a
		// secondary CRS exists.
		if (AppEnvironment.session.hasSecondaryCrs() && !StringUtils.equalsIgnoreCaseNullSafe("Wgs84_Deg", AppEnvironment.session.getSecondaryCrs().getName()))
		{   locationSection.add(new ListItem(shareSecondaryCrs, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + LocationFormats.formatOrDefault(AppEnvironment.session.getSecondaryCrs().getName(), ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title)), null, listener)); }
		
		// This entry is added unconditionally, so the location section always contains at least
		// one item.
		locationSection.add(new ListItem(shareDefault, ResourceStrings.getString(StringResourceIds.core_button_share) + ": " + ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree), null, listener));
		menu.addItems(locationSection);
	}
	
	private void addUrlItems(ActionDialog menu, Coordinate point)
	{
		// The URL group uses the feature's point only, not the feature, because openLocationItem
		// needs nothing else.
		ClickListener listener = new UrlClickListener(this, point);
		MenuItems urlSection = new MenuItems(StringResourceIds.atk_metadata_url, 52);
		// Provider labels are fixed literals, not resources; each id maps to the matching openWith
		// template in openLocationItem.
		urlSection.add(new ListItem(openWithOsm, "OpenStreetMaps", null, listener));
		urlSection.add(new ListItem(openWithGoogle, "Google Maps", null, listener));
		urlSection.add(new ListItem(openWithHere, "Here Maps", null, listener));
		urlSection.add(new ListItem(openWithYandex, "Yandex Maps (Яндекс.Карты)", null, listener));
		menu.addItems(urlSection);
	}
	
	private void addNavigationItems(ActionDialog menu, Coordinate point)
	{
		// Each navigation entry is labelled with the navigation string followed by its routing
		// method in parentheses.
		ClickListener listener = new NavigationClickListener(this, point);
		MenuItems navSection = new MenuItems(StringResourceIds.core_button_open_with_navigation, 53);
		navSection.add(new ListItem(navigateDriving, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_driving) + ")", null, listener));
		navSection.add(new ListItem(navigateWalking, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_walking) + ")", null, listener));
		navSection.add(new ListItem(navigateCycling, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_cycling) + ")", null, listener));
		navSection.add(new ListItem(navigateTransit, ResourceStrings.getString(StringResourceIds.core_button_open_with_navigation) + " (" + ResourceStrings.getString(StringResourceIds.core_routing_method_transit) + ")", null, listener));
		menu.addItems(navSection);
	}
	
}
