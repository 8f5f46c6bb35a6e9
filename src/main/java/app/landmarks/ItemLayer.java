/*
 * A map layer that also exposes its waypoints as a landmark node.
 */
package app.landmarks;

public interface ItemLayer extends MapLayer {
    LandmarkNode getWaypoints();
}
