/*
 * Builds a spinner menu in a form dialog listing places from a PlaceSet, with the selected place
 * in bold and marked by a dot icon. When the set has a group, a divider and a browse entry follow
 * the places and the adapter is created with its filter flag on. createPlaceSet prepares the
 * PlaceSet from loose descriptors before the builder is used.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class PlaceMenuBuilder
{
    final FormDialog host;
    private final Context context;
    final PlaceSet places;

    public PlaceMenuBuilder(final FormDialog host, final PlaceSet places)
    {
        this.host = host;
        this.context = this.host.getContentView().getContext();
        this.places = places;
    }

    public static PlaceSet createPlaceSet(final PlaceDescriptor... places)
    {
        return createPlaceSet(null, null, places);
    }

    /**
     * Skips nulls and duplicates by equals, keeping first-occurrence order, and returns null when
     * no place remains. Example: (A, null, A, B) with selected B gives places [A, B] and selection
     * B; a selected place missing from the list leaves the first place selected.
     */
    public static PlaceSet createPlaceSet(final PlaceDescriptor selected, final ExplorerPlaceHolder group, final PlaceDescriptor... places)
    {
        final ArrayList<PlaceDescriptor> resultPlaces = new ArrayList<>();
        PlaceDescriptor current = null;
        for (final PlaceDescriptor p : places)
        {
            if (p != null && !resultPlaces.contains(p))
            {
                resultPlaces.add(p);
                if (selected != null && p.equals(selected))
                {
                    current = p;
                }
            }
        }
        PlaceSet result = null;
        if (resultPlaces.size() > 0)
        {
            result = new PlaceSet(group, resultPlaces.toArray(new PlaceDescriptor[resultPlaces.size()]));
            if (current != null)
            {
                result.setSelected(current);
            }
        }
        return result;
    }

    public void buildMenu()
    {
        final boolean hasFilter = places.getGroup() != null;
        final IconSpinnerAdapter adapter = new IconSpinnerAdapter(context, DrawableFactory.fromResourceScaled(DrawableIds.app_action_save_24, 0.7f), hasFilter);
        populateMenu(adapter);
        adapter.setListener(new BrowseMenuListener(this, adapter));
        adapter.attachSpinner(host.getContentView().addSpinner());
    }

    void populateMenu(final IconSpinnerAdapter adapter)
    {
        final PlaceDescriptor current = places.getSelected();
        final PlaceDescriptor[] places = this.places.getPlaces();
        // Clears existing items first, so calling this again rebuilds the list instead of
        // appending to it.
        adapter.getItems().clear();
        for (final PlaceDescriptor p : places)
        {
            final TitledItem item = new TitledItem(0, p.getTitle(), p.getPath(), getCheckDrawable(current, p), null);
            item.setValue(p);
            // getSelected falls back to the first place, so current is non-null whenever the array
            // holds non-null places; each item keeps its PlaceDescriptor as its value.
            if (current.equals(p))
            {
                item.setBold(true);
            }
            adapter.addItem(item);
        }
        if (this.places.getGroup() != null)
        {
            adapter.addItem(new ListItem(Services.getRegistry().createImageView(context, new HorizontalDivider())));
            adapter.addItem(new TitledItem(StringResources.landmarks_submenu_browse, null, DrawableFactory.fromResourceScaled(DrawableIds.app_action_landmarks_browse_24, 0.7f), null));
        }
    }

    private Drawable getCheckDrawable(final PlaceDescriptor current, final PlaceDescriptor p)
    {
        return p.equals(current) ? ResourceHelper.getDrawable(DrawableIds.app_action_dot_24) : null;
    }
}
