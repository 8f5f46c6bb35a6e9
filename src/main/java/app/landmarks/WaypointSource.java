/*
 * Metadata item listing candidate waypoint features, with the first acting as the default until
 * one is selected. The sources array must be non-empty for that default. syncGpsFlag pushes the
 * selected feature's node reference into the coordinate and mirrors its Ldk_Wpt_Src_Gps tag into
 * the preference store.
 */
package app.landmarks;

public class WaypointSource extends MetadataItemBase
{
    private final PrefStore context;
    private final Coordinate listener;
    private final Feature[] sources;
    private Feature selected = null;

    public WaypointSource(final PrefStore context, final int id, final Coordinate listener, final Feature... sources)
    {
        super(id);
        this.context = context;
        this.listener = listener;
        this.sources = sources;
    }

    public Feature getFirstSource()
    {
        return sources[0];
    }

    public Feature[] getSources()
    {
        return sources;
    }

    public void setSelected(final Feature selected)
    {
        this.selected = selected;
    }

    public Feature getSelectedOrDefault()
    {
        return selected != null ? selected : getFirstSource();
    }

    public void syncGpsFlag()
    {
        // Does nothing until setSelected has given a non-null feature.
        if (selected != null)
        {
            listener.copyFrom(selected.getNodeRef());
            if (selected.isValid() && selected.getTagMap().getBoolean("Ldk_Wpt_Src_Gps", false))
            {
                context.putBoolean("Ldk_Wpt_Src_Gps", true);
            }
            else
            {
                // An invalid feature, or a tag that is absent or false, removes the key rather
                // than storing false.
                context.remove("Ldk_Wpt_Src_Gps");
            }
        }
    }
}
