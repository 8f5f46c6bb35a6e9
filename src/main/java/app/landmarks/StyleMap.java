/*
 * Parses an inline style attribute of name:value pairs separated by semicolons into a map, then
 * answers typed lookups that fall back to the parent StyleResolver when a name is missing. The
 * colour and float getters log parse failures together with the document's name. They then return
 * null or the default instead of throwing.
 */
package app.landmarks;

import java.util.HashMap;

public class StyleMap {
    private final VectorDocument document;
    private final StyleResolver parent;
    private final HashMap styles = new HashMap();

    public StyleMap(VectorDocument document, StyleResolver parent, String styleAttribute) {
        this.document = document;
        this.parent = parent;
        if (styleAttribute != null) {
            // A pair without exactly one colon is skipped. For example, 'fill:#fff;stroke' keeps
            // only fill, and 'a:b:c' is dropped. Keys pass through StringUtils.lowerCase, and
            // values are stored as split, without trimming.
            for (String attr : styleAttribute.split(";")) {
                String[] kv = attr.split(":");
                if (kv.length == 2) {
                    this.styles.put(StringUtils.lowerCase(kv[0]), kv[1]);
                }
            }
        }
    }

    private String lookup(String key) {
        String value = (String) this.styles.get(key);
        // A name absent from the inline style falls back to the element's attribute of the same
        // name, so an inline value overrides the attribute.
        return value == null ? this.parent.getString(key) : value;
    }

    public String getString(String key) {
        return lookup(key);
    }

    /**
     * Returns null both when the value is absent and when it fails to parse as a colour.
     */
    public Integer getColorOrNull(String key) {
        Throwable e;
        Integer result = null;
        try {
            String value = lookup(key);
            if (value != null) {
                result = Integer.valueOf(ColorUtils.parseColor(value));
            }
        } catch (Throwable e2) {
            e = e2;
            AppLog.logSilentConcern(this, "getStyleColorOpt", "'" + this.document.getName() + "': " + AppLog.describe(e));
        }
        return result;
    }

    public int getColor(String key, int defValue) {
        Throwable e;
        int result = defValue;
        try {
            String value = lookup(key);
            if (value != null) {
                result = ColorUtils.parseColor(value);
            }
        } catch (Throwable e2) {
            e = e2;
            AppLog.logSilentConcern(this, "getStyleColorOpt", "'" + this.document.getName() + "': " + AppLog.describe(e));
            // Reached when parseColor throws, so result still holds defValue.
            return result;
        }
        return result;
    }

    /**
     * Parsed values are clamped to 0..1: '1.5' gives 1.0 and '-0.2' gives 0.0. A missing value
     * returns defValue without clamping.
     */
    public float getClampedFloat(String key, float defValue) {
        Throwable e;
        float result = defValue;
        try {
            String value = lookup(key);
            if (value != null) {
                result = NumberUtil.parseFloat(value);
                if (result < 0.0f) {
                    result = 0.0f;
                } else if (result > 1.0f) {
                    result = 1.0f;
                }
            }
        } catch (Throwable e2) {
            e = e2;
            AppLog.logSilentConcern(this, "getStyleFloat", "'" + this.document.getName() + "': " + AppLog.describe(e));
            return result;
        }
        return result;
    }

    /**
     * Like getClampedFloat but without the 0..1 clamp.
     */
    public float getFloat(String key, float defValue) {
        Throwable e;
        float result = defValue;
        try {
            String value = lookup(key);
            if (value != null) {
                result = NumberUtil.parseFloat(value);
            }
        } catch (Throwable e2) {
            e = e2;
            AppLog.logSilentConcern(this, "getStyleFloat", "'" + this.document.getName() + "': " + AppLog.describe(e));
            return result;
        }
        return result;
    }
}
