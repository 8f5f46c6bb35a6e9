/*
 * Builds the core, then sets up its features; CoreLoaderThread calls these two steps in that
 * order.
 */
package app.landmarks;

public interface CoreFactory {
	CoreBuilder createCore(MapActivityBase activity, ValueStore status);
	void initFeatures(CoreBuilder core, ValueStore status);
}
