/*
 * Handles picks from the geolocation action menu, which is built with this handler only when a
 * last fix and a target layer exist. The settings entry goes to the owner's enable action. The
 * three landmark entries create a quick waypoint, a named waypoint or a picture, each at the
 * captured point in the captured layer.
 */
package app.landmarks;

class GeolocationMenuHandler
implements ItemSelectListener {
    final GeolocationSubmenu owner;
    private final LandmarkCreator waypointDialog;
    private final PlaceDescriptor waypointLayer;
    private final NamedPoint waypointPoint;

    GeolocationMenuHandler(GeolocationSubmenu submenu, LandmarkCreator creator, PlaceDescriptor layer, NamedPoint point) {
        this.owner = submenu;
        this.waypointDialog = creator;
        this.waypointLayer = layer;
        this.waypointPoint = point;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id) {
        if (id == StringResourceIds.core_button_settings) {
            this.owner.sourceData.onEnableClick(this.owner.host.getUiContext());
        } else if (id == StringResourceIds.landmarks_create_quick_waypoint) {
            // The quick waypoint wraps the point in a new Feature with a new Extensions object.
            this.waypointDialog.createWaypointFor(this.waypointLayer, new Feature(this.waypointPoint, new Extensions()));
        } else if (id == StringResourceIds.landmarks_explorer_name_waypoint) {
            this.waypointDialog.createWaypointAtLocation(this.waypointLayer, this.waypointPoint, true);
        } else if (id == StringResourceIds.landmarks_explorer_name_picture) {
            this.waypointDialog.createPictureAt(this.waypointLayer, this.waypointPoint, true);
        }
    }
}
