/*
 * Builds a location choice for a form: createLocationMenu gathers candidate points into a
 * WaypointSource, and show renders it as a spinner in the host dialog. The list holds every
 * candidate, the selected one bold with a dot, then a divider and an edit entry; bindSpinner opens
 * a coordinate search dialog at the selected position. A candidate's own Drawable under meta-ccci
 * replaces the field icon through applyIcon.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Spinner;

public class SubMenuBuilder {
	private final FormDialog host;
	final Context context;
	final WaypointSource subMenu;

	public SubMenuBuilder(FormDialog host2, WaypointSource source) {
		host = host2;
		context = host.getContentView().getContext();
		subMenu = source;
	}

	/**
	 * The given point is always the source's point; the candidates after it depend on whether a
	 * last known fix exists and on extended.
	 */
	public static WaypointSource createLocationMenu(CoreBuilder core, Coordinate point,
			boolean extended) {
		PrefStore store = core.getSettings().getPrefStore();
		AltitudePoint screenCenter = core.getViewport().getMapNavigation()
				.getCenter();
		// pcoGeo is the bare point, centerGeo the same point labelled as screen center for when
		// the two coincide, and centerAlt the actual screen center with that label.
		Feature pcoGeo = new Feature(new AltitudePoint(point));
		Feature centerGeo = new Feature(new AltitudePoint(point),
				new Extensions(ResourceStrings
						.getString(StringResources.core_submenu_screen_center_coordinates)));
		Feature centerAlt = new Feature(screenCenter, new Extensions(
				ResourceStrings
						.getString(StringResources.core_submenu_screen_center_coordinates)));
		NamedPoint gpsFix = LocationService.getLastKnownFix(core.getHost().getContext());
		WaypointSource source;
		if (gpsFix != null) {
			Feature gpsAltitude = new Feature(new AltitudePoint(gpsFix),
					new Extensions(
							ResourceStrings
									.getString(StringResources.geolocation_submenu_geolocation)));
			// Both GPS candidates carry the Ldk_Wpt_Src_Gps flag and a current-location icon
			// scaled to 0.7 under meta-ccci, which applyIcon shows; pcoGps labels the given point
			// itself as the geolocation.
			gpsAltitude.getMetadata().putBoolean("Ldk_Wpt_Src_Gps", true);
			gpsAltitude.getMetadata()
					.putObject("meta-ccci",
                            DrawableFactory.fromResourceScaled(
                                    DrawableIds.app_action_location_current_24,
                                    0.7f));
			Feature pcoGps = new Feature(new AltitudePoint(point),
					new Extensions(
							ResourceStrings
									.getString(StringResources.geolocation_submenu_geolocation)));
			pcoGps.getMetadata().putBoolean("Ldk_Wpt_Src_Gps", true);
			pcoGps.getMetadata()
					.putObject("meta-ccci",
                            DrawableFactory.fromResourceScaled(
                                    DrawableIds.app_action_location_current_24,
                                    0.7f));
			// With a fix and extended, a point that differs from the fix and is not a NamedPoint
			// gets its own entries plus the fix: one center-labelled entry when it equals the
			// screen center, else point and center. Otherwise the point is offered as the
			// geolocation. Example: a point equal to the fix gives pcoGps and centerAlt.
			if (extended) {
				if (!point.equalsPosition(gpsFix)
						&& !(point instanceof NamedPoint)) {
					if (point.equalsPosition(screenCenter)) {
						source = new WaypointSource(
								store,
                                StringResources.atk_metadata_location_coordinates,
                                point, centerGeo, gpsAltitude);
					} else {
						source = new WaypointSource(
								store,
                                StringResources.atk_metadata_location_coordinates,
                                point, pcoGeo, centerAlt, gpsAltitude);
					}
                } else {
                    source = new WaypointSource(
                            store,
                            StringResources.atk_metadata_location_coordinates,
                            point, pcoGps, centerAlt);
                }
			} else {
				// Not extended: point, screen center and fix are listed even when two of them
				// coincide.
				source = new WaypointSource(
						store,
                        StringResources.atk_metadata_location_coordinates,
                        point, pcoGeo, centerAlt, gpsAltitude);
			}
        } else {
			// Without a fix, extended folds a point equal to the screen center into one entry;
			// otherwise point and center are both listed.
			if (extended) {
				if (point.equalsPosition(screenCenter)) {
					source = new WaypointSource(
							store,
                            StringResources.atk_metadata_location_coordinates,
                            point, centerGeo);
				} else {
					source = new WaypointSource(
							store,
                            StringResources.atk_metadata_location_coordinates,
                            point, pcoGeo, centerAlt);
				}
			} else {
				source = new WaypointSource(store,
                        StringResources.atk_metadata_location_coordinates,
                        point, pcoGeo, centerAlt);
			}
        }
		return source;
	}

	/**
	 * The field icon is an overlay of the fullscreen and dot drawables at 0.7 scale; the selected
	 * candidate's icon replaces it first, and items are filled before the listener and spinner are
	 * attached.
	 */
	public void show() {
		Drawable drawable = ActionDrawables.scale(DrawableFactory.createOverlay(
                DrawableIds.app_action_fullscreen_24,
                DrawableIds.app_action_dot_24), 0.7f);
		IconSpinnerAdapter adapter = new IconSpinnerAdapter(context, drawable,
				true);
		Spinner spinner = host.getContentView().addSpinner();
		applyIcon(adapter, drawable, subMenu.getSelectedOrDefault());
		fillMenu(adapter);
		adapter.setListener(new SpinnerClickHandler(this, spinner, adapter,
				drawable));
		adapter.attachSpinner(spinner);
	}

	/**
	 * Opens a search dialog over the loaded location formats at the selected position; its result
	 * goes through a SearchDispatcher to an EditActionListener holding this spinner and adapter.
	 */
	final void bindSpinner(Spinner spinner, IconSpinnerAdapter adapter) {
		EditActionListener listener = new EditActionListener(this, adapter,
				spinner);
		SearchDispatcher dispatch = new SearchDispatcher(listener);
		SearchDialog dialog = new SearchDialog(context,
				dispatch, LocationFormats.getLoadedFormats(), subMenu
				.getSelectedOrDefault().getPosition(),
                StringResources.atk_metadata_location_coordinates,
                StringResources.core_button_ok);
		dialog.show();
	}

	static void access$700(SubMenuBuilder builder, IconSpinnerAdapter adapter,
			Drawable field_icon, Feature landmark) {
		builder.applyIcon(adapter, field_icon, landmark);
	}

	/**
	 * The meta-ccci value is used only when the candidate has attributes and that value is a
	 * Drawable; otherwise the field icon is shown.
	 */
	void applyIcon(IconSpinnerAdapter adapter,
			Drawable field_icon, Feature landmark) {
		if (landmark.hasAttributes()
				&& (landmark.getMetadata().getObject("meta-ccci") instanceof Drawable)) {
			adapter.setIcon((Drawable) landmark.getMetadata().getObject("meta-ccci"));
        } else {
			adapter.setIcon(field_icon);
		}
	}

	/**
	 * Refills the adapter from scratch. A named candidate shows its name over its formatted
	 * coordinates, an unnamed one the coordinates as title. The selected candidate, matched by
	 * identity, is bold with a dot, and selected is then nulled so it is not added again.
	 */
	final void fillMenu(IconSpinnerAdapter adapter) {
		adapter.getItems().clear();
		Feature[] places = subMenu.getSources();
		Feature selected = subMenu.getSelectedOrDefault();
		if (places != null) {
			Feature[] sources = places;
			int count = sources.length;
			for (int index = 0; index < count; index++) {
				Feature place = sources[index];
				boolean isSelected = place == selected;
				Drawable dotIcon = isSelected ? ResourceHelper
                        .getDrawable(DrawableIds.app_action_dot_24) : null;
				TitledItem data = (place.getName() != null) ? new TitledItem(
						0, place.getName(), AppEnvironment.session
						.getLocation().formatPoint(
								place.getPosition()), dotIcon, null)
						: new TitledItem(0, AppEnvironment.session
								.getLocation().formatPoint(place.getPosition()),
								place.getName(), dotIcon, null);
				data.setValue(place);
				if (isSelected) {
					data.setBold(true);
					selected = null;
				}
				adapter.addItem(data);
			}
		}
		// The selection is not among the sources: add it as a checked entry
		if (selected != null) {
			// Unlike candidate rows, this entry gets no setValue, so it carries no Feature.
			TitledItem data = new TitledItem(0, AppEnvironment.session
					.getLocation().formatPoint(selected.getPosition()), null,
                    ResourceHelper.getDrawable(DrawableIds.app_action_dot_24),
					null);
			data.setBold(true);
			adapter.addItem(data);
		}
		// The divider and edit entry always end the list, even with no candidates.
		adapter.addItem(new ListItem(Services
                .getRegistry().createImageView(context, new HorizontalDivider())));
		adapter.addItem(new TitledItem(StringResources.core_button_edit, null,
				DrawableFactory.fromResourceScaled(DrawableIds.app_action_edit_24,
						0.7f), null));
	}
}
