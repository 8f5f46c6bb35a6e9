/*
 * Wraps a PolygonData as a map overlay item and forwards its state checks and user actions to
 * LdkFileActions. decorate returns one decorator per polygon through DecoratorCache2, loading the
 * polygon's BaseEntry file only when it builds a new decorator. State answers are constants or
 * read EntityUtil and FileUtil on the polygon. The handlers pass the request with this decorator
 * or the polygon to host actions, split it into waypoint sets, or publish changes through
 * LandmarkChangePublisher.
 */
package app.landmarks;

/**
 * Decorates a PolygonData for mapping.
 */
public final class SegmentDecorator
        extends SetExplorerItem
{
    protected final LdkFileActions host;


    /**
     * Builds a LandmarkOverlay for the feature through decorateLandmark; the UiContext is passed
     * along but not used there.
     */
    @Override
    public LocationExplorerItem createSetCell(
        UiContext activity, Feature index)
    {
        return decorateLandmark(activity, index);
    }


    public static SegmentDecorator decorate(
        UiContext activity, LdkFileActions host, PolygonData spot) throws CoreException
    {
        // Sets the host's parent window on every call, cached or not, before the lookup.
        host.setParentWindow(activity);
        return decorate(host, spot);
    }


    public static SegmentDecorator decorate(
        LdkFileActions host, PolygonData spot)
    {
        // The lookup uses the polygon together with this class.
        SegmentDecorator result =
            (SegmentDecorator)DecoratorCache2.get(spot, SegmentDecorator.class);

        if (result == null)
        {
            // Loading happens only on a miss, before the decorator is built, and callers get what
            // put returns.
            BaseEntry baseEntry = (BaseEntry)spot.getHandler(BaseEntry.class);
            host.ensureFileLoaded(baseEntry);

            result = (SegmentDecorator)DecoratorCache2.put(
                spot, new SegmentDecorator(host, spot));
        }

        return result;
    }


    private SegmentDecorator(LdkFileActions host, PolygonData item)
    {
        super(host.getProject(), item);

        this.host = host;
    }


    /**
     * Frozen and attached follow EntityUtil.isValid. Ready and dirty follow
     * FileUtil.isReadable.
     */
    @Override
    public boolean isFrozen()
    {
        return EntityUtil.isValid((Entity)this.item);
    }


    /**
     * Expanded, grouped and loaded are constant true.
     */
    @Override
    public boolean isExpanded()
    {
        return true;
    }


    @Override
    public boolean isReady()
    {
        return FileUtil.isReadable((Entity)this.item);
    }


    @Override
    public boolean isAttached()
    {
        return EntityUtil.isValid((Entity)this.item);
    }


    @Override
    public boolean isDirty()
    {
        return FileUtil.isReadable((Entity)this.item);
    }


    @Override
    public boolean isGrouped()
    {
        return true;
    }


    @Override
    public boolean isLoaded()
    {
        return true;
    }


    @Override
    public boolean isOpaque()
    {
        // Opaque here and clipped below both follow EntityUtil.isLoaded on the polygon.
        return EntityUtil.isLoaded((Entity)this.item);
    }


    /**
     * Splitting is offered only once the polygon is loaded; onZoom hands the polygon to the host.
     */
    @Override
    public boolean isClipped()
    {
        return EntityUtil.isLoaded((Entity)this.item);
    }


    @Override
    public void onZoom(OverlayRequest request)
    {
        this.host.splitWaypointsSet(request, (PolygonData)this.item);
    }


    @Override
    public void unbindItem(
        OverlayRequest request, TypedItemList layers)
    {
        // Publishes the chosen layers, with callbacks from the factory built from the request
        // target and the host.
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
        // Only opens the host's merge dialog for the chosen layers.
        this.host.showMergeDialog(request, layers);
    }


    @Override
    public void setPriority(OverlayRequest request, int priority)
    {
        // Asks the host to insert this decorator at the given priority; setLabel below sends the
        // label string to setLandmarkColor.
        super.host.insertItem(request, this, priority);
    }


    @Override
    public void setLabel(OverlayRequest request, String label)
    {
        super.host.setLandmarkColor(request, (Entity)this.item, label);
    }


    public LandmarkOverlay decorateLandmark(
        UiContext activity, Feature item)
    {
        return LandmarkOverlay.create(this.host, item);
    }


    /**
     * Activation adds a waypoint set entry for this polygon.
     */
    @Override
    public void activate(OverlayRequest request)
    {
        this.host.addWaypointSetEntry(request, this);
    }


    @Override
    public void onRelease(OverlayRequest request)
    {
        // Publishes a single change for this decorator, with a LandmarkMoveCallback for the
        // request target, the host and the polygon.
        new LandmarkChangePublisher(request.getMap()).publishChangeWith(
            this, new LandmarkMoveCallback(
                request.getTarget(), super.host, (Entity)this.item));
    }


    @Override
    public void onLeave(OverlayRequest request)
    {
        // Asks the host to delete the polygon.
        super.host.deleteLandmark(request, (Entity)this.item);
    }


    @Override
    public void onHover(OverlayRequest request)
    {
        this.host.showEntryMenu(request, (Entity)this.item);
    }
}
