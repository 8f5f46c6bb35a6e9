/*
 * Lists the segments of one track and turns each row into a SegmentOverlay on request. Bulk
 * actions on chosen layers (merge, delete, publish, merge dialog) go to the host, and the merge
 * and delete calls also receive the owning track. Titles come from the segment string resources
 * set in the constructor. Rows cannot be selected but can be sorted and grouped.
 */
package app.landmarks;

/**
 * Adapter for the segments of a track.
 */
public class CategoryListAdapter
        extends TrackAdapter
{
    protected final LdkFileActions host;

    /**
     * Track whose segments are listed
     */
    protected final Track track;


    public CategoryListAdapter(LdkFileActions host, Track track)
    {
        // The items are whatever track.getSegments() returns, so each index holds a CategorySegmentData.
        super(host.getProject(), track.getSegments());

        this.host = host;
        this.track = track;
        this.categoryTitleRes = StringIds.landmarks_explorer_category_segments;
        this.nameRes = StringIds.landmarks_explorer_name_segment;
    }


    /**
     * createLayer and getView both go through decorate. An index that holds something other than a
     * CategorySegmentData fails there with a ClassCastException.
     */
    @Override
    public ItemState createLayer(UiContext activity, int index) throws CoreException
    {
        return decorate(activity, index);
    }


    @Override
    public MapLayer getView(UiContext activity, int index) throws CoreException
    {
        return decorate(activity, index);
    }


    public SegmentOverlay decorate(UiContext activity, int index) throws CoreException
    {
        return SegmentOverlay.create(
            activity, this.host, (CategorySegmentData)this.items.get(index));
    }


    @Override
    public boolean isSelectable()
    {
        return false;
    }


    @Override
    public boolean isSortable()
    {
        return true;
    }


    @Override
    public boolean isGrouped()
    {
        return true;
    }


    @Override
    public void drawItem(OverlayRequest request, TypedItemList layers)
    {
        // Merging here and deleting in renderItem both hand the host this adapter's track along
        // with the chosen layers.
        super.host.mergeMultipleSegments(request, this.track, layers);
    }


    @Override
    public boolean hasLayers()
    {
        return true;
    }


    @Override
    public void renderItem(
        OverlayRequest request, TypedItemList layers)
    {
        super.host.deleteMultipleSegments(request, this.track, layers);
    }


    @Override
    public void unbindItem(
        OverlayRequest request, TypedItemList layers)
    {
        // Publishes the chosen layers, with the factory from LandmarkMoveCallback.createFactory,
        // built from the request target and the host, supplying their callbacks.
        new LandmarkChangePublisher(request.getMap()).publishChangesWithMapper(
            this, layers,
            LandmarkMoveCallback.createFactory(request.getTarget(), super.host));
    }


    @Override
    public boolean hasSubtitle()
    {
        return true;
    }


    @Override
    public void clearItem(
        OverlayRequest request, TypedItemList layers)
    {
        // Changes nothing itself; it only opens the host's merge dialog for the chosen layers.
        this.host.showMergeDialog(request, layers);
    }
}
