/*
 * Single-method contract for views that refresh on demand.
 */
package app.landmarks;

public interface Refreshable {

    void refresh();

}
