/*
 * Per-layer callback; LandmarkDecoratorManager.forEachMatching stops iterating once it returns
 * false.
 */
package app.landmarks;

public interface DecoratorFilter {
	boolean accept(MapLayer decorator);
}
