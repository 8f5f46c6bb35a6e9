package app.landmarks;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class TileProvider {
    private final ArrayList sources;
    private final File file;
    private boolean enabled;
    private int priority;
    private String displayName;
    private String copyright;

    /**
     * Starts disabled with priority 0; file may be null, in which case getPath returns null and
     * getName returns "<Unnamed>".
     */
    public TileProvider(File file) {
        this.sources = new ArrayList();
        this.enabled = false;
        this.priority = 0;
        this.displayName = null;
        this.copyright = null;
        this.file = file;
    }

    @Override
    public String toString() {
        return getPath();
    }

    public File getFile() {
        return this.file;
    }

    public String getPath() {
        return this.file != null ? this.file.getAbsolutePath() : null;
    }

    public String getName() {
        return this.file != null ? this.file.getName() : "<Unnamed>";
    }

    public String getLocation() {
        return getPath();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDisplayName(String name) {
        // Empty text is stored as null, so getTitle falls back to the file name instead of showing
        // an empty title.
        this.displayName = (String) StringUtils.emptyToNull((CharSequence) name);
    }

    public String getTitle() {
        return this.displayName != null ? this.displayName : getName();
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public TileSource2 getSource(int index) {
        // Indexes at or past the end give null, but a negative index still reaches ArrayList.get
        // and throws IndexOutOfBoundsException.
        return index < this.sources.size() ? (TileSource2) this.sources.get(index) : null;
    }

    public Iterable<TileSource2> getSources() {
        return this.sources;
    }

    public void clearSources() {
        this.sources.clear();
    }

    public void addSource(TileSource2 tileSource) {
        this.sources.add(tileSource);
    }

    public void removeSource(TileSource2 tileSource) {
        this.sources.remove(tileSource);
    }

    public TileSource2 findSource(String key) {
        Iterator it = this.sources.iterator();
        while (it.hasNext()) {
            TileSource2 tileSource = (TileSource2) it.next();
            // key is the receiver, so a null key throws NullPointerException; the comparison
            // ignores case, sources with a null id never match, and the first match in list order
            // wins.
            if (key.equalsIgnoreCase(tileSource.getId())) {
                return tileSource;
            }
        }
        return null;
    }
}
