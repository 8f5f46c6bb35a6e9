/*
 * Receives data changes directly on the notifying thread; the flag tells whether stats changed
 * too.
 */
package app.landmarks;

public interface ProgressDataListener {
    void onDataChanged(ProgressDataHandler sender, boolean dataChanged);
}
