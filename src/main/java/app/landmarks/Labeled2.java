/*
 * Exposes a display label and a string value for an entry.
 */
package app.landmarks;

public interface Labeled2 {
    CharSequence getLabel();
    String getEntryValue();
}
