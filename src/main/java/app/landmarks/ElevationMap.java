/*
 * A map source that can report whether it is enabled and can run a download step.
 */
package app.landmarks;

public interface ElevationMap extends MapSource {
	boolean isEnabled();
	void download() throws ParseIoException;
}
