/*
 * Describes one file offered for import: the file passed to the base node, the loader that creates
 * its reader, an index, a label and an icon. The shorter constructor uses index 0.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class GeoFileImportItem extends AbstractStyledNode {
    private final FeatureLoader2 source;

    private final int index;

    private final String label;

    private final Drawable icon;

    public GeoFileImportItem(FeatureLoader2 source, StorageFile file, String label, Drawable icon) {
        this(source, file, 0, label, icon);
    }

    public GeoFileImportItem(FeatureLoader2 source, StorageFile file, int index, String label, Drawable icon) {
        super(file);

        this.source = source;
        this.index = index;
        this.label = label;
        this.icon = icon;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public FeatureLoader2 getSource() {
        return source;
    }
}
