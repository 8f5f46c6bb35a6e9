/*
 * Builds the set of places that a landmark import may target. collectCandidates gathers the
 * secondary view, the primary view, the given place, and every folder or layer found in the
 * project's item store. The subclass's accept filter then blanks out the entries it rejects, and
 * PlaceMenuBuilder turns what is left into a PlaceSet. When there is no explorer placeholder, or
 * the builder returns null, the result is a PlaceSet that holds only the given place.
 */
package app.landmarks;

import java.util.ArrayList;

public abstract class BaseLandmarkSelector {
    protected final UiContext context;
    protected final LdkFileActions actions;

    protected BaseLandmarkSelector(UiContext uiContext, LdkFileActions landmarksApi) {
        this.context = uiContext;
        this.actions = landmarksApi;
    }

    protected PlaceSet selectLandmarks(ArrayList arrayList, PlaceDescriptor place, ExplorerPlaceHolder explorerPlaceHolder) {
        PlaceSet placeSet;
        if (explorerPlaceHolder != null) {
            PlaceDescriptor[] placeDescriptors = this.collectCandidates(place);
            for (int i = 0; i < placeDescriptors.length; ++i) {
                // Rejected candidates are set to null rather than removed, so the array keeps its
                // length and order; the null entries go on to createPlaceSet with it.
                if (placeDescriptors[i] == null || this.accept(placeDescriptors[i])) continue;
                placeDescriptors[i] = null;
            }
            PlaceSet placeSet2 = PlaceMenuBuilder.createPlaceSet(this.actions.getProjectView(), explorerPlaceHolder, placeDescriptors);
            if (placeSet2 != null) {
                // Inserting at index 1 requires the list to hold at least one element already,
                // otherwise ArrayList.add throws IndexOutOfBoundsException.
                arrayList.add(1, placeSet2);
                placeSet = placeSet2;
            } else {
                placeSet = new PlaceSet(place);
            }
        } else {
            placeSet = new PlaceSet(place);
        }
        return placeSet;
    }

    private PlaceDescriptor[] collectCandidates(PlaceDescriptor place) {
        ArrayList<PlaceDescriptor> arrayList = new ArrayList<>();
        arrayList.add(this.actions.getSecondaryView());
        arrayList.add(this.actions.getPrimaryView());
        arrayList.add(place);
        LandmarkSourceCollector landmarkSourceCollector = new LandmarkSourceCollector(this, arrayList);
        // LandmarkSourceCollector appends to this same list as the store is walked, so the three
        // fixed entries always come first.
        this.actions.getProject().getItemStore().forEachMatching(landmarkSourceCollector);
        return arrayList.toArray(new PlaceDescriptor[arrayList.size()]);
    }

    protected abstract boolean accept(PlaceDescriptor place);
}
