/*
 * Lists Track entries, decorating each with the cached CategoryDecorator and sending bulk delete,
 * publish and merge actions on chosen layers to the host. Row texts, direction icon, sort value
 * and id all read the entry's BaseEntry header. When isVisible2() is true the base class answers;
 * otherwise the value comes from the header's own fields or its location. The constructor starts
 * the adapter with an empty list.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Adapter for a list of Track entries.
 */
public class FolderListAdapter2
        extends TrackAdapterBase
{
    protected final LdkFileActions host;


    public FolderListAdapter2(LdkFileActions host)
    {
        super(host.getProject(), new ArrayList<>());

        this.host = host;
    }


    /**
     * createLayer and getView both return CategoryDecorator.decorate for the index, so they share
     * the cached instance, and each call sets the host's parent window.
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
     * getItemDescription, getItemAt and getTitle forward to getTrackText, getLandmark and getName,
     * so those three overrides decide what a row shows.
     */
    @Override
    public CharSequence getItemDescription(int index)
    {
        return getTrackText(index);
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


    public CategoryDecorator decorate(UiContext activity, int index) throws CoreException
    {
        return CategoryDecorator.decorate(
            activity, this.host, (Track)this.items.get(index));
    }


    /**
     * Loads the entry's file before handing it out, so getItemAt callers get loaded content. The
     * decorate path loads only when no decorator is cached yet.
     */
    public Track getLandmark(int index)
    {
        Track entry = (Track)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);
        this.host.ensureFileLoaded(content);

        return entry;
    }


    /**
     * Without isVisible2(), the description summarises the header's point, segment and waypoint
     * counts together with the length the header keeps in its average speed field.
     */
    @Override
    public String getTrackText(int index)
    {
        Track entry = (Track)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getTrackText(index);
        else
        {
            return lengthSummary(
                content.getPointCount(), content.getSegmentCount(),
                content.getWaypointCount(), content.getAvgSpeed());
        }
    }


    /**
     * Falls back to the formatted location, then to null. getDirectionIcon follows the same order.
     */
    @Override
    public String getName(int index)
    {
        Track entry = (Track)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getName(index);
        else if (content.getLocation() != null)
            return distanceFromHere(content.getLocation());

        else
            return null;
    }


    @Override
    public Drawable getDirectionIcon(int index)
    {
        Track entry = (Track)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getDirectionIcon(index);
        else if (content.getLocation() != null)
            return directionIconFromHere(content.getLocation());

        else
            return null;
    }


    /**
     * With no location the value is Double.MAX_VALUE, larger than any finite distance, so such
     * entries compare after every entry that has a location.
     */
    @Override
    public double getValue(int index)
    {
        Track entry = (Track)this.items.get(index);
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
     * with no location gets id 0, as does every other such entry.
     */
    @Override
    public long getId(int index)
    {
        Track entry = (Track)this.items.get(index);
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
        // Deletes the chosen landmarks through the host without passing any track, unlike the
        // segment adapter.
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
