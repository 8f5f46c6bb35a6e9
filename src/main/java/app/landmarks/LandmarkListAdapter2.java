/*
 * Lists LandmarkData entries, decorating each row with the cached LandmarkDecorator and sending
 * bulk delete, publish and merge actions on chosen layers to the host. Every row accessor fetches
 * the entry's BaseEntry header and branches on isVisible2(). When it is true the base class
 * answers; otherwise the answer is derived from the header's length or its location. The adapter
 * starts with an empty list.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Adapter for a list of LandmarkData entries.
 */
public class LandmarkListAdapter2
        extends RouteAdapter
{
    protected final LdkFileActions host;


    public LandmarkListAdapter2(LdkFileActions host)
    {
        super(host.getProject(), new ArrayList<>());

        this.host = host;
    }


    /**
     * createLayer and getView both go through decorate below, so one index yields the same cached
     * decorator in both.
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


    /**
     * getItemDescription, getItemAt and getTitle forward to getRouteText, getLandmark and getName,
     * so those three overrides decide what a row shows.
     */
    @Override
    public CharSequence getItemDescription(int index)
    {
        return getRouteText(index);
    }


    @Override
    public LandmarkNode getItemAt(int index)
    {
        return getLandmark(index);
    }


    @Override
    public CharSequence getTitle(int index)
    {
        return getName(index);
    }


    /**
     * Goes through LandmarkDecorator.decorate, which returns the cached decorator for the entry
     * when there is one, so createLayer and getView get the same object for one index. The
     * host's parent window is set on every call.
     */
    public LandmarkDecorator decorate(UiContext activity, int index) throws CoreException
    {
        return LandmarkDecorator.decorate(
            activity, this.host, (LandmarkData)this.items.get(index));
    }


    /**
     * Loads the entry's file before returning it, so getItemAt callers get loaded content even
     * when no decorator has been built for the entry yet.
     */
    public LandmarkData getLandmark(int index)
    {
        LandmarkData entry = (LandmarkData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);
        this.host.ensureFileLoaded(content);

        return entry;
    }


    /**
     * Entries for which isVisible2() is true use the base description; all others show the route
     * length, which the file header keeps in its average speed field.
     */
    @Override
    public String getRouteText(int index)
    {
        LandmarkData entry = (LandmarkData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getRouteText(index);
        else
            return formatDistance(content.getAvgSpeed());
    }


    /**
     * Without isVisible2(), the name is the formatted distance from here to the header's location,
     * or null when the header has no location.
     */
    @Override
    public String getName(int index)
    {
        LandmarkData entry = (LandmarkData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getName(index);
        else if (content.getLocation() != null)
            return distanceFromHere(content.getLocation());

        else
            return null;
    }


    /**
     * Follows the same order as getName: base class, then the direction icon towards the location,
     * then null.
     */
    @Override
    public Drawable getDirectionIcon(int index)
    {
        LandmarkData entry = (LandmarkData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getDirectionIcon(index);
        else if (content.getLocation() != null)
            return directionIconFromHere(content.getLocation());

        else
            return null;
    }


    /**
     * With no location the value is Double.MAX_VALUE, above any finite distance, so such entries
     * compare after every entry that has a location.
     */
    @Override
    public double getValue(int index)
    {
        LandmarkData entry = (LandmarkData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getValue(index);
        else if (content.getLocation() != null)
            return distanceToTarget(content.getLocation());

        else
            return Double.MAX_VALUE;
    }


    /**
     * Without isVisible2() the id is effectiveTime of the location and the entry's data. An entry
     * with no location gets id 0, the same as every other such entry.
     */
    @Override
    public long getId(int index)
    {
        LandmarkData entry = (LandmarkData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getId(index);
        else if (content.getLocation() != null)
            return effectiveTime(content.getLocation(), entry.getData());

        else
            return 0;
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
        // Deletes the chosen landmarks through the host; only the layers are passed, without any
        // parent.
        super.host.deleteMultipleLandmarks(request, layers);
    }


    @Override
    public boolean isGrouped()
    {
        return true;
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
}
