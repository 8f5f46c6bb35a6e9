/*
 * Item-store filter that BaseLandmarkSelector uses to turn map layers into candidate places,
 * appending to the list it was given. A layer backed by a cached primitive contributes its folder,
 * as a FileItem for a local folder or a FolderItem for an archive node. A layer backed by a Key
 * contributes itself as a MapLayerItem, and other layers add nothing.
 */
package app.landmarks;

import java.util.ArrayList;

class LandmarkSourceCollector
implements DecoratorFilter {
    final BaseLandmarkSelector selector;
    private final ArrayList places;

    LandmarkSourceCollector(BaseLandmarkSelector baseLandmarkSelector, ArrayList places) {
        this.selector = baseLandmarkSelector;
        this.places = places;
    }

    @Override
    public boolean accept(MapLayer mapLayer) {
        StorageFolder folder;
        if (mapLayer.getTrackData() instanceof CachedPrimitive) {
            folder = ((CachedPrimitive)mapLayer.getFeature(CachedPrimitive.class)).getKey();
            if (folder instanceof LocalFolder) {
                this.places.add(new FileItem(this.selector.actions.getCatalog(), ((LocalFolder)folder).getFolder()));
            } else if (folder instanceof ArchiveNode2) {
                this.places.add(new FolderItem((ArchiveNode2)folder));
            }
        } else if (mapLayer.getTrackData() instanceof CachedTypedPrimitive) {
            folder = ((CachedTypedPrimitive)mapLayer.getFeature(CachedTypedPrimitive.class)).getKey();
            if (folder instanceof LocalFolder) {
                this.places.add(new FileItem(this.selector.actions.getCatalog(), ((LocalFolder)folder).getFolder()));
            } else if (folder instanceof ArchiveNode2) {
                this.places.add(new FolderItem((ArchiveNode2)folder));
            }
        } else if (mapLayer.getTrackData() instanceof Key) {
            this.places.add(new MapLayerItem(mapLayer));
        }
        // Returns true for every layer; the useful work is the side effect on the list.
        return true;
    }
}
