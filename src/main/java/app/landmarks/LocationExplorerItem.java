package app.landmarks;

import android.graphics.Canvas;

/**
 * Represents a Location item in the list view.
 */
public abstract class LocationExplorerItem extends StyledItem implements ProviderLayer {


    @Override
    public Entity getTrackData() {
        return getLocation();
    }

    @Override
    public Feature getLandmark() {
        return getLocation();
    }

    /**
     * Creates a new Location Explorer item.
     * @param landmarksLayer the parent Landmarks Layer.
     * @param location the Location to render.
     */
    protected LocationExplorerItem(LandmarkActions landmarksLayer,
                                   Feature location) {
        super(landmarksLayer, location);
        // The name resource is fixed at construction from isWaypoint. It is not refreshed if the
        // location changes later.
        this.nameResId = location.getParent() instanceof PolygonData
                ? StringResourceIds.landmarks_explorer_name_waypoint
                : StringResourceIds.landmarks_explorer_name_location;
        this.iconResId = DrawableRes.landmarks_explorer_cell_waypoint_36;
    }

    /**
     * Gets the Location drawn and managed by this Explorer item.
     * @return the Location drawn by this Explorer item.
     */
    public Feature getLocation() {
        return (Feature) decorated;
    }

    @Override
    public int getPriority() {
        return 60;
    }

    @Override
    public void draw(MapProjection projection, Canvas canvas) {
        // The feature's own style tags are applied to paint before it is drawn.
        labels.drawEndArrows((Feature) decorated, paint);
        // The item must be both a Feature and a Landmark for these casts to succeed.
        renderer.drawLandmark(projection, canvas, (Feature) decorated, paint);
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public CharSequence getTitle3() {
        return getLocation().getTitle();
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public void onSelect(OverlayRequest request) {
        host.exportLandmark(request, (Feature) decorated);
    }

    @Override
    public boolean canOpenWith() {
        return true;
    }

    @Override
    public void onLayout(OverlayRequest request) {
        host.exportTrack(request, (Feature) decorated);
    }

    @Override
    public boolean isCopyable() {
        return true;
    }

    /**
     * Publishes this item as changed to the request's map.
     */
    @Override
    public void onBlur(OverlayRequest request) {
        new LandmarkChangePublisher(request.getMap())
                .publishChange(this);
    }
}
