/*
 * Public interface with no methods; DemInstance.getElevation takes one as a parameter.
 */
package app.landmarks;

public interface ElevationCallback {

}
