/*
 * Reads drawing attributes for one element from its attribute source. StringUtils.emptyToNull maps
 * empty values to null. Numeric and point values are parsed from those strings, and one StyleMap
 * is built lazily over the style attribute, falling back to these attributes.
 */
package app.landmarks;

public class StyleResolver {
    private final VectorDocument        document;
    private StyleMap         styleMap = null;
    private final AttributeSet2    styleSource;
    public StyleResolver(VectorDocument document, AttributeSet2 styleSource) {
        this.document = document;
        this.styleSource = styleSource;
    }

    public String getString(String key) {
        return (String) StringUtils.emptyToNull((CharSequence) this.styleSource.getValue(key));
    }

    public float getDimension(String key) {
        String value = getString(key);
        if (value == null) {
            return 0.0f;
        }
        // A trailing px unit is removed before parsing, so '12px' gives 12.0. A missing attribute
        // gives 0.
        return NumberUtil.parseFloat(value.endsWith("px") ? value.substring(0, value.length() - "px".length()) : value);
    }

    public FloatArrayHolder getPoints(String key) {
        String value = getString(key);
        return value != null ? VectorDocument.parseNumbers(value) : null;
    }

    public StyleMap getStyleMap() {
        if (this.styleMap == null) {
            // The map is built on the first call and reused afterwards, so the style attribute is
            // parsed only once.
            this.styleMap = new StyleMap(this.document, this, this.styleSource.getValue("style"));
        }
        return this.styleMap;
    }
}
