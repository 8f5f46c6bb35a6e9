/*
 * Metadata item holding candidate places, an optional group and the chosen place. The array must
 * be non-empty: the constructor reads places[0] as the initial selection, and getSelected falls
 * back to it when the selection is set to null.
 */
package app.landmarks;

public class PlaceSet extends MetadataItemBase
{
    private final ExplorerPlaceHolder group;
    private final PlaceDescriptor[] places;
    private PlaceDescriptor selected = null;

    public PlaceSet(final ExplorerPlaceHolder filter, final PlaceDescriptor... places)
    {
        super(StringResources.atk_metadata_place);
        this.group = filter;
        this.places = places;
        this.selected = places[0];
    }

    public PlaceSet(final PlaceDescriptor... places)
    {
        this(null, places);
    }

    public ExplorerPlaceHolder getGroup()
    {
        return group;
    }

    public PlaceDescriptor[] getPlaces()
    {
        return places;
    }

    public PlaceDescriptor getSelected()
    {
        return selected != null ? selected : places[0];
    }

    public void setSelected(final PlaceDescriptor selected)
    {
        this.selected = selected;
    }
}
