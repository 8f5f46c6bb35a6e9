/*
 * Wraps a Track as a map overlay item whose state checks and user actions are forwarded to
 * LdkFileActions. The static decorate methods hand out one decorator per track through
 * DecoratorCache2; on a cache miss the track's BaseEntry file is loaded before the decorator is
 * built. Boolean state queries read EntityUtil or FileUtil on the wrapped track. Each
 * request-taking handler passes the OverlayRequest, this decorator or the track to one host action
 * or to a LandmarkChangePublisher.
 */
package app.landmarks;

/**
 * Decorates a Track for mapping.
 */
public final class CategoryDecorator
        extends RouteBase
{
    protected final LdkFileActions host;


    /**
     * Both getItem overloads build a LandmarkOverlay for the feature from the host alone; the
     * UiContext taken by the second overload is not used.
     */
    @Override
    public LocationExplorerItem getItem(Feature index)
    {
        return decorateLandmark(index);
    }


    @Override
    public LocationExplorerItem getItem(
        UiContext activity, Feature index)
    {
        return decorateLandmark(activity, index);
    }


    /**
     * Sets the host's parent window on every call, whether or not a decorator is already cached,
     * then defers to the two-argument decorate.
     */
    public static CategoryDecorator decorate(
        UiContext activity, LdkFileActions host, Track group) throws CoreException
    {
        host.setParentWindow(activity);
        return decorate(host, group);
    }


    public static CategoryDecorator decorate(
        LdkFileActions host, Track group)
    {
        // The lookup uses the track together with this class. ensureFileLoaded runs only on a
        // miss, so a cached decorator causes no reload.
        CategoryDecorator result =
            (CategoryDecorator)DecoratorCache2.get(group, CategoryDecorator.class);
        if (result == null)
        {
            BaseEntry baseEntry = (BaseEntry)group.getHandler(BaseEntry.class);
            host.ensureFileLoaded(baseEntry);
            // Callers receive the value that put returns, cast back to this type.
            result = (CategoryDecorator)DecoratorCache2.put(
                group, new CategoryDecorator(host, group));
        }

        return result;
    }


    private CategoryDecorator(LdkFileActions host, Track group)
    {
        super(host.getProject(), group);

        this.host = host;
    }


    public LandmarkOverlay decorateLandmark(
        UiContext activity, Feature item)
    {
        return LandmarkOverlay.create(this.host, item);
    }


    public LandmarkOverlay decorateLandmark(
        Feature item)
    {
        return LandmarkOverlay.create(this.host, item);
    }


    @Override
    public boolean isFrozen()
    {
        // Frozen here and attached (isAttached below) both come from EntityUtil.isValid on the
        // track.
        return EntityUtil.isValid((Entity)this.item);
    }


    /**
     * Worked example: for a loaded 5-point track, indices 1, 2 and 3 pass while 0 and 4 fail. A
     * track of 2 or fewer points has no passing index, and no index passes while the track is not
     * loaded.
     */
    @Override
    public boolean isFavorite(int index)
    {
        // only points strictly between the first and the last one
        return EntityUtil.isLoaded((Entity)this.item) &&
            index > 0 && index < ((Track)this.item).size() - 1;
    }


    @Override
    public void setItemState(
        OverlayRequest request, int index)
    {
        // Asks the host to split this track at the given point index.
        super.host.splitTrackWithTask(request, (Track)this.item, index);
    }


    @Override
    public boolean isAttached()
    {
        return EntityUtil.isValid((Entity)this.item);
    }


    @Override
    public boolean isReady()
    {
        return FileUtil.isReadable((Entity)this.item);
    }


    @Override
    public boolean isExpanded()
    {
        return true;
    }


    @Override
    public boolean isDirty()
    {
        return FileUtil.isReadable((Entity)this.item);
    }


    @Override
    public boolean isLoaded()
    {
        return true;
    }


    @Override
    public boolean isOpaque()
    {
        return EntityUtil.isLoaded((Entity)this.item);
    }


    @Override
    public void setPriority(OverlayRequest request, int priority)
    {
        super.host.insertItem(request, this, priority);
    }


    @Override
    public void setLabel(OverlayRequest request, String label)
    {
        super.host.setLandmarkColor(request, (Entity)this.item, label);
    }


    @Override
    public void activate(OverlayRequest request)
    {
        this.host.addGroupEntry(request, this);
    }


    @Override
    public void onRelease(OverlayRequest request)
    {
        // Publishes a single change for this decorator, with a LandmarkMoveCallback built from the
        // request's target, the host and the track.
        new LandmarkChangePublisher(request.getMap()).publishChangeWith(
            this, new LandmarkMoveCallback(
                request.getTarget(), super.host, (Entity)this.item));
    }


    @Override
    public void onLeave(OverlayRequest request)
    {
        super.host.deleteLandmark(request, (Entity)this.item);
    }


    @Override
    public void onHover(OverlayRequest request)
    {
        this.host.showEntryMenu(request, (Entity)this.item);
    }


    @Override
    public void onLongPress(OverlayRequest request)
    {
        super.host.addItem(request, this);
    }


    @Override
    public boolean isClickable()
    {
        // The && short-circuits, so host.isEditable is only asked about a track that EntityUtil
        // reports as loaded.
        return EntityUtil.isLoaded((Entity)this.item) &&
            super.host.isEditable((Track2)this.item);
    }
}
