/*
 * Wraps an AreData group as a map overlay item and forwards its state checks and user actions to
 * LdkFileActions. decorate returns one decorator per group through DecoratorCache2 and loads the
 * group's BaseEntry file only when it builds a new one. State answers are constants or read
 * EntityUtil and FileUtil on the group. Handlers hand the request and this decorator or the group
 * to host actions, or publish changes through LandmarkChangePublisher.
 */
package app.landmarks;

/**
 * Decorates AreData to be used as a map overlay.
 */
public final class LandmarkGroupDecorator
        extends AreaBase
{
    protected final LdkFileActions host;


    /**
     * Builds a LandmarkOverlay for the feature from the host alone; the UiContext is not used.
     */
    @Override
    public LocationExplorerItem getItem(
        UiContext activity, Feature index)
    {
        return decorateLandmark(activity, index);
    }


    public static LandmarkGroupDecorator decorate(
        UiContext activity, LdkFileActions host, AreData group) throws CoreException
    {
        // The parent window is set on every call, even when a cached decorator is returned.
        host.setParentWindow(activity);
        return decorate(host, group);
    }


    public static LandmarkGroupDecorator decorate(
        LdkFileActions host, AreData group)
    {
        // The lookup uses the group together with this class; the file is loaded and a decorator
        // built only on a miss, and callers get what put returns.
        LandmarkGroupDecorator result =
            (LandmarkGroupDecorator)DecoratorCache2.get(group, LandmarkGroupDecorator.class);
        if (result == null)
        {
            BaseEntry baseEntry = (BaseEntry)group.getHandler(BaseEntry.class);
            host.ensureFileLoaded(baseEntry);
            result = (LandmarkGroupDecorator)DecoratorCache2.put(
                group, new LandmarkGroupDecorator(host, group));
        }

        return result;
    }


    private LandmarkGroupDecorator(LdkFileActions host, AreData group)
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
     * Attached and frozen both follow EntityUtil.isValid on the group. Ready and dirty follow
     * FileUtil.isReadable, opaque EntityUtil.isLoaded.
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
     * Expanded, loaded and pinned are constant true.
     */
    @Override
    public boolean isExpanded()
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
    public void setPriority(OverlayRequest request, int priority)
    {
        // Asks the host to insert this decorator at the given priority.
        super.host.insertItem(request, this, priority);
    }


    @Override
    public void setLabel(OverlayRequest request, String label)
    {
        // The label string goes to the host's setLandmarkColor for the group.
        super.host.setLandmarkColor(request, (Entity)this.item, label);
    }


    @Override
    public void activate(OverlayRequest request)
    {
        // Activation adds an alternate route entry and a press (onPress) a standard route entry,
        // both built from this decorator.
        this.host.addAlternateRouteEntry(request, this);
    }


    @Override
    public void onPress(OverlayRequest request)
    {
        this.host.addStandardRouteEntry(request, this);
    }


    @Override
    public void onRelease(OverlayRequest request)
    {
        // Publishes one change for this decorator, with a LandmarkMoveCallback for the request
        // target, the host and the group.
        new LandmarkChangePublisher(request.getMap()).publishChangeWith(
            this, new LandmarkMoveCallback(
                request.getTarget(), super.host, (Entity)this.item));
    }


    @Override
    public void onLeave(OverlayRequest request)
    {
        // Asks the host to delete the group.
        super.host.deleteLandmark(request, (Entity)this.item);
    }


    @Override
    public void onHover(OverlayRequest request)
    {
        this.host.showEntryMenu(request, (Entity)this.item);
    }
}
