/*
 * Lists PolygonData entries, decorating each row with the cached SegmentDecorator and sending bulk
 * delete, publish and merge actions on chosen layers to the host. Each row accessor reads the
 * entry's BaseEntry header and lets the base class answer when isVisible2() is true. Otherwise the
 * answer is built from the header's point count or location. The adapter starts with an empty
 * list.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Adapter for a list of PolygonData entries.
 */
public class SegmentListAdapter
        extends SetAdapter
{
    protected final LdkFileActions host;


    public SegmentListAdapter(LdkFileActions host)
    {
        super(host.getProject(), new ArrayList<>());

        this.host = host;
    }


    /**
     * createLayer and getView both return SegmentDecorator.decorate for the index, so they share
     * the cached instance and each call sets the host's parent window.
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
     * getItemDescription, getItemAt and getTitle forward to getSetText, getLandmark and getName,
     * so those three overrides decide what a row shows.
     */
    @Override
    public CharSequence getItemDescription(int index)
    {
        return getSetText(index);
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


    public SegmentDecorator decorate(UiContext activity, int index) throws CoreException
    {
        return SegmentDecorator.decorate(
            activity, this.host, (PolygonData)this.items.get(index));
    }


    /**
     * Loads the entry's file before returning it, so getItemAt callers get loaded content whether
     * or not a decorator exists.
     */
    public PolygonData getLandmark(int index)
    {
        PolygonData entry = (PolygonData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);
        this.host.ensureFileLoaded(content);

        return entry;
    }


    /**
     * Without isVisible2(), the description is the waypoint count text built from the header's point count.
     */
    @Override
    public String getSetText(int index)
    {
        PolygonData entry = (PolygonData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getSetText(index);
        else
            return waypointCountText(content.getPointCount());
    }


    /**
     * Without isVisible2(), the name is the formatted distance from here to the header's location,
     * or null when the header has none.
     */
    @Override
    public String getName(int index)
    {
        PolygonData entry = (PolygonData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getName(index);
        else if (content.getLocation() != null)
            return distanceFromHere(content.getLocation());

        else
            return null;
    }


    /**
     * Same order as getName: base class, then the icon pointing towards the location, then null.
     */
    @Override
    public Drawable getDirectionIcon(int index)
    {
        PolygonData entry = (PolygonData)this.items.get(index);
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
     * compare after every entry with a location.
     */
    @Override
    public double getValue(int index)
    {
        PolygonData entry = (PolygonData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getValue(index);
        else if (content.getLocation() != null)
            return distanceToTarget(content.getLocation());

        else
            return Double.MAX_VALUE;
    }


    /**
     * Unlike the name and value, the id never reads the header's location. Without isVisible2() it
     * is effectiveTime with a null location and the entry's data, so no entry falls back to a
     * fixed id.
     */
    @Override
    public long getId(int index)
    {
        PolygonData entry = (PolygonData)this.items.get(index);
        BaseEntry content = (BaseEntry)entry.getHandler(BaseEntry.class);

        if (content.isVisible2())
            return super.getId(index);
        else
            return effectiveTime(null, entry.getData());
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


    @Override
    public boolean hasLayers()
    {
        return true;
    }


    @Override
    public void renderItem(
        OverlayRequest request, TypedItemList layers)
    {
        // Deletes the chosen landmarks through the host, passing only the layers.
        super.host.deleteMultipleLandmarks(request, layers);
    }
}
