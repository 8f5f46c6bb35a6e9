/*
 * Holds the framework attribute ids for name, id and tag, in that order.
 */
package app.landmarks;

class ViewAttributes {
    public static final int[] ATTRIBUTE_IDS = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
}
