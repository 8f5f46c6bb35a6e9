/*
 * Receives data changes through a posted ProgressNotifyTask, along with the stats flag.
 */
package app.landmarks;

public interface ProgressFilterChangeListener {
    void onFilterChanged(ProgressDataHandler sender, boolean dataChanged);
}
