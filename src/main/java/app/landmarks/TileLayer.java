package app.landmarks;

import java.util.ArrayList;

public class TileLayer {
    protected final int zoom;
    protected final TileUrlBuilder urlBuilder;
    protected final IntPoint tileSize;
    protected final IntRect bounds;
    private int[] palette;
    /**
     * False until setBounds receives a box that is not all zeros; while false every tile counts as
     * in bounds.
     */
    protected boolean hasBounds;
    protected final ArrayList urlTemplates;
    /**
     * Null until the first addSubdomain call, so getSubdomains can return null and callers must
     * check for it.
     */
    protected ArrayList subdomains;
    protected CoordinateOperation projection;
    protected boolean frozen;
    protected int threadCount;
    protected boolean overlay;
    protected String title;
    protected String copyright;
    protected String copyrightUrl;
    protected long updateDelayMillis;
    protected String updateDelay;
    protected String idFilter;
    protected boolean acceptsAll;
    protected boolean transparent;

    public TileLayer(int zoom, TileUrlBuilder tileUrlBuilder) {
        // Tile size starts at 256 by 256 and the thread count at 4; getTileSize hands out this
        // same IntPoint, so changes made through it change the layer.
        this.tileSize = new IntPoint(256, 256);
        this.bounds = new IntRect(0, 0, 0, 0);
        this.hasBounds = false;
        this.urlTemplates = new ArrayList();
        this.subdomains = null;
        this.projection = null;
        this.title = null;
        this.copyright = null;
        this.copyrightUrl = null;
        this.updateDelay = null;
        this.updateDelayMillis = 0;
        this.idFilter = null;
        this.acceptsAll = false;
        this.threadCount = 4;
        this.transparent = false;
        this.overlay = false;
        this.frozen = false;
        this.palette = null;
        this.zoom = zoom;
        this.urlBuilder = tileUrlBuilder;
    }

    public int getZoom() {
        return this.zoom;
    }

    public TileUrlBuilder getUrlBuilder() {
        return this.urlBuilder;
    }

    public void addUrlTemplate(String template) {
        this.urlTemplates.add(template);
    }

    public ArrayList getUrlTemplates() {
        return this.urlTemplates;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void addSubdomain(String subdomain) {
        if (this.subdomains == null) {
            this.subdomains = new ArrayList();
        }
        this.subdomains.add(subdomain);
    }

    public ArrayList getSubdomains() {
        return this.subdomains;
    }

    public void setTileSize(int width, int height) {
        this.tileSize.x = width;
        this.tileSize.y = height;
    }

    public IntPoint getTileSize() {
        return this.tileSize;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
        // An all-zero box counts as no bounds at all, so setBounds(0, 0, 0, 0) removes the limit
        // rather than restricting to tile 0,0.
        boolean hasBounds = left != 0 || top != 0 || right != 0 || bottom != 0;
        this.hasBounds = hasBounds;
    }

    public boolean isInBounds(int x, int y) {
        // Edges are inclusive: with bounds 2, 3, 5, 7, columns 2 to 5 and rows 3 to 7 pass.
        return !this.hasBounds || (x >= this.bounds.left && x <= this.bounds.right && y >= this.bounds.top && y <= this.bounds.bottom);
    }

    public void setProjection(CoordinateOperation op) {
        this.projection = op;
    }

    public CoordinateOperation getProjection() {
        return this.projection;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public void setThreadCount(int count) {
        this.threadCount = count;
    }

    public boolean isOverlay() {
        return this.overlay;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    public boolean isFrozen() {
        return this.frozen;
    }

    public int[] getPalette() {
        return this.palette;
    }

    public void setPalette(int[] palette) {
        this.palette = palette;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyrightUrl() {
        return this.copyrightUrl;
    }

    public void setCopyrightUrl(String copyrightUrl) {
        this.copyrightUrl = copyrightUrl;
    }

    public long getUpdateDelayMillis() {
        return this.updateDelayMillis;
    }

    public String getUpdateDelay() {
        return this.updateDelay;
    }

    public void setUpdateDelay(String updateDelay) {
        this.updateDelay = updateDelay;
        // The millisecond value is recomputed on every call, keeping it in step with the stored
        // text.
        this.updateDelayMillis = parseUpdateDelay(updateDelay);
    }

    public void setIdFilter(String filter) {
        // Both results are reset first, so a null or blank filter leaves the layer accepting no
        // id.
        this.idFilter = null;
        this.acceptsAll = false;
        String trimmed = StringUtils.trimToNull(filter);
        if (trimmed != null) {
            if (trimmed.equalsIgnoreCase("*") || trimmed.equalsIgnoreCase("all")) {
                this.acceptsAll = true;
            } else {
                // Wrapping in commas lets acceptsId search for ",id," without partial matches:
                // "3,17" becomes ",3,17,", which accepts 17 but not 7 or 1. Entries are matched
                // literally, so "3, 17" does not accept 17.
                this.idFilter = "," + trimmed + ",";
            }
        }
    }

    public void acceptAll() {
        this.idFilter = null;
        this.acceptsAll = true;
    }

    public boolean acceptsAll() {
        return this.acceptsAll;
    }

    public boolean acceptsId(int id) {
        if (this.acceptsAll) {
            return true;
        }
        if (this.idFilter == null) {
            return false;
        }
        if (this.idFilter.indexOf("," + id + ",") < 0) {
            return false;
        }
        return true;
    }

    // With several templates, the tile position picks one of them.
    public String buildUrl(int x, int y) {
        if (!isInBounds(x, y)) {
            return null;
        }
        int count = this.urlTemplates.size();
        if (count == 0) {
            return null;
        }
        String urlTemplate;
        if (count == 1) {
            urlTemplate = (String) this.urlTemplates.get(0);
        } else {
            // The index is |2y + x| mod count, so the same tile always gets the same template;
            // with three templates, x=4, y=1 gives 6 mod 3 = 0.
            urlTemplate = (String) this.urlTemplates.get(Math.abs((y * 2) + x) % count);
        }
        return this.urlBuilder.buildUrl(urlTemplate, x, y, this.zoom);
    }

    // Turns a value like "30S", "2H", "7D", "1W", "1M" or "1Y" into milliseconds.
    protected long parseUpdateDelay(String value) {
        long defaultValue = 1000L;
        try {
            String lvalue = StringUtils.upperCase(value);
            if (lvalue == null || lvalue.equals("NONE")) {
                return 0;
            }
            // Checked before the D suffix so that "0D" yields 1000 ms instead of 0.
            if (lvalue.equals("0D")) {
                return defaultValue;
            }
            if (lvalue.endsWith("S")) {
                // The number is taken from the original text minus its last character and widened
                // to long before multiplying, so "30D" gives 2,592,000,000, which would overflow
                // an int; "2H" gives 7,200,000.
                return ((long) Integer.parseInt(value.substring(0, value.length() - 1))) * 1000L;
            }
            if (lvalue.endsWith("H")) {
                return ((long) Integer.parseInt(value.substring(0, value.length() - 1))) * 3600000L;
            }
            if (lvalue.endsWith("D")) {
                return ((long) Integer.parseInt(value.substring(0, value.length() - 1))) * 86400000L;
            }
            if (lvalue.endsWith("W")) {
                return ((long) Integer.parseInt(value.substring(0, value.length() - 1))) * 604800000L;
            }
            // M counts as 30 days and Y as 365 days.
            if (lvalue.endsWith("M")) {
                return ((long) Integer.parseInt(value.substring(0, value.length() - 1))) * 2592000000L;
            }
            if (lvalue.endsWith("Y")) {
                return ((long) Integer.parseInt(value.substring(0, value.length() - 1))) * 31536000000L;
            }
        } catch (Throwable error) {
            // A non-numeric prefix such as "xH" lands here and the method falls through to 0, the
            // same result as an unknown suffix or an empty string.
            AppLog.logSilentException(this, error, "_parseUpdateDelay");
        }
        return 0;
    }
}
