/*
 * Wraps a LandmarkData as a map overlay item and forwards its state checks and user actions to
 * LdkFileActions. The static decorate methods return one decorator per entry through
 * DecoratorCache2, loading the entry's BaseEntry file only when a new decorator is built. State
 * answers are either constants or read EntityUtil and FileUtil on the wrapped entry. Handlers pass
 * the request plus this decorator or the entry to host actions, or publish changes through
 * LandmarkChangePublisher.
 */
package app.landmarks;

/**
 * Decorates LandmarkData to be used as a map overlay.
 */
public final class LandmarkDecorator
        extends RouteExplorerItem
{
    protected final LdkFileActions host;


    /**
     * Builds a LandmarkOverlay for the feature from the host alone; the UiContext is not used.
     */
    @Override
    public LocationExplorerItem createSetCell(
        UiContext activity, Feature index)
    {
        return decorateLandmark(activity, index);
    }


    /**
     * Sets the host's parent window on every call, cached or not, then defers to the two-argument
     * decorate.
     */
    public static LandmarkDecorator decorate(
        UiContext activity, LdkFileActions host, LandmarkData group) throws CoreException
    {
        host.setParentWindow(activity);
        return decorate(host, group);
    }


    public static LandmarkDecorator decorate(
        LdkFileActions host, LandmarkData group)
    {
        // The lookup uses the entry together with this class; ensureFileLoaded and construction
        // happen only on a miss, and callers get what put returns.
        LandmarkDecorator result =
            (LandmarkDecorator)DecoratorCache2.get(group, LandmarkDecorator.class);
        if (result == null)
        {
            BaseEntry baseEntry = (BaseEntry)group.getHandler(BaseEntry.class);
            host.ensureFileLoaded(baseEntry);
            result = (LandmarkDecorator)DecoratorCache2.put(
                group, new LandmarkDecorator(host, group));
        }

        return result;
    }


    private LandmarkDecorator(LdkFileActions host, LandmarkData group)
    {
        super(host.getProject(), group);

        this.host = host;
    }


    public LandmarkOverlay decorateLandmark(
        UiContext activity, Feature item)
    {
        return LandmarkOverlay.create(this.host, item);
    }


    /**
     * Attached and frozen follow EntityUtil.isValid. Ready and dirty follow
     * FileUtil.isReadable. Opaque follows EntityUtil.isLoaded.
     */
    @Override
    public boolean isAttached()
    {
        return EntityUtil.isValid((Entity)this.item);
    }


    @Override
    public boolean isFrozen()
    {
        return EntityUtil.isValid((Entity)this.item);
    }


    @Override
    public boolean isReady()
    {
        return FileUtil.isReadable((Entity)this.item);
    }


    @Override
    public boolean isDirty()
    {
        return FileUtil.isReadable((Entity)this.item);
    }


    /**
     * Expanded, grouped, loaded and pinned are constant true for every entry.
     */
    @Override
    public boolean isExpanded()
    {
        return true;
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
    public boolean isPinned()
    {
        return true;
    }


    @Override
    public boolean isOpaque()
    {
        return EntityUtil.isLoaded((Entity)this.item);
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
        this.host.showMergeDialog(request, layers);
    }


    @Override
    public void setPriority(OverlayRequest request, int priority)
    {
        // Asks the host to insert this decorator at the given priority.
        super.host.insertItem(request, this, priority);
    }


    @Override
    public void setLabel(OverlayRequest request, String label)
    {
        // The label string goes to the host's setLandmarkColor for the entry.
        super.host.setLandmarkColor(request, (Entity)this.item, label);
    }


    @Override
    public void activate(OverlayRequest request)
    {
        // Activation adds an alternate entry and a press (onPress) a standard entry, both built
        // from this decorator.
        this.host.addAlternateEntry(request, this);
    }


    @Override
    public void onPress(OverlayRequest request)
    {
        this.host.addStandardEntry(request, this);
    }


    @Override
    public void onRelease(OverlayRequest request)
    {
        // Publishes a single change for this decorator, with a LandmarkMoveCallback for the
        // request target, the host and the entry.
        new LandmarkChangePublisher(request.getMap()).publishChangeWith(
            this, new LandmarkMoveCallback(
                request.getTarget(), super.host, (Entity)this.item));
    }


    @Override
    public void onLeave(OverlayRequest request)
    {
        // Asks the host to delete the wrapped entry.
        super.host.deleteLandmark(request, (Entity)this.item);
    }


    @Override
    public void onHover(OverlayRequest request)
    {
        this.host.showEntryMenu(request, (Entity)this.item);
    }
}
