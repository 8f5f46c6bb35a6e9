/*
 * A map layer that also returns a landmark feature.
 */
package app.landmarks;

public interface ProviderLayer extends MapLayer {
    public Feature getLandmark();

}
