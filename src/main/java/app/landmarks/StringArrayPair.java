/*
 * Pairs two String arrays, stored by reference as passed, without a length check.
 */
package app.landmarks;

public class StringArrayPair {
    public final String[] names;
    public final String[] values;

    public StringArrayPair(String[] names, String[] values) {
        this.names = names;
        this.values = values;
    }
}
