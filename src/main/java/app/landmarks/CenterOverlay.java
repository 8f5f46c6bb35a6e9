/*
 * Contract for a closable map overlay that reports its own layer id.
 */
package app.landmarks;

public interface CenterOverlay extends Closeable2 {
    public String getLayerId();
}
