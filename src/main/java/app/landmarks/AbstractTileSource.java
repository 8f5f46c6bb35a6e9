/*
 * Holds the descriptive and display state shared by tile sources: the owning provider and id fixed
 * at construction, plus name, zoom range, preview, legend, sort and flag fields that are set after
 * construction. Layer access (getLayer, getLayerCount) from TileSource2 is left to subclasses,
 * which is why the class is abstract; SimpleTileSource keeps its own layers while
 * CompositeTileSource borrows them from its first source. Overlay outlines accumulate in one list
 * created here and handed out directly by getOverlays.
 */
package app.landmarks;

public abstract class AbstractTileSource implements TileSource2 {
    private final TileProvider provider;
    private final String id;
    private final ShapeList overlays;
    private String name;
    private String shortName;
    private String key;
    private String legendUrl;
    private int minZoom;
    private String previewLocation;
    private int level;
    private int maxZoom;
    private String previewUrl;
    private boolean hidden;
    private boolean selected;
    private int sortOrder;
    private boolean visible;
    private boolean enabled;

    /**
     * Defaults: name "?" so toString has text before setName is called, zoom range 0 to 255,
     * visible and enabled true, hidden and selected false, and every other text field null until
     * set.
     */
    public AbstractTileSource(TileProvider tileProvider, String id) {
        this.overlays = new ShapeList();
        this.name = "?";
        this.shortName = null;
        this.key = null;
        this.legendUrl = null;
        this.minZoom = 0;
        this.previewLocation = null;
        this.level = 0;
        this.maxZoom = 255;
        this.previewUrl = null;
        this.hidden = false;
        this.selected = false;
        this.sortOrder = 0;
        this.visible = true;
        this.enabled = true;
        this.provider = tileProvider;
        this.id = id;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TileProvider getProvider() {
        return this.provider;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String name) {
        this.shortName = name;
    }

    @Override
    public int getMinZoom() {
        return this.minZoom;
    }

    public void setMinZoom(int zoom) {
        this.minZoom = zoom;
    }

    @Override
    public String getLegendUrl() {
        return this.legendUrl;
    }

    public void setLegendUrl(String url) {
        this.legendUrl = url;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * hide and select only ever set their flag to true; nothing in this class clears hidden or
     * selected again.
     */
    public void hide() {
        this.hidden = true;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    public void select() {
        this.selected = true;
    }

    @Override
    public int getMaxZoom() {
        return this.maxZoom;
    }

    public void setMaxZoom(int zoom) {
        this.maxZoom = zoom;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    @Override
    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public void setPreviewUrl(String url) {
        this.previewUrl = url;
    }

    @Override
    public String getPreviewLocation() {
        return this.previewLocation;
    }

    public void setPreviewLocation(String location) {
        this.previewLocation = location;
    }

    public void addOverlay(Outline outline) {
        // Outlines are appended in call order, and getOverlays returns this same list, so later
        // additions are visible to anyone already holding it.
        this.overlays.add(outline);
    }

    @Override
    public ShapeList getOverlays() {
        return this.overlays;
    }
}
