/*
 * Maps a layer type name, compared without regard to case, to a small integer code; several
 * spellings share one code, and the tests run in a fixed order with the first match winning.
 */
package app.landmarks;

public class LayerTypes {
    public static final int getTypeCode(String layerType) {
        if ("AERO".equalsIgnoreCase(layerType) || "aeronautical".equalsIgnoreCase(layerType) || "aero".equalsIgnoreCase(layerType)) {
            return 1;
        }
        if ("HYBR".equalsIgnoreCase(layerType) || "hybrid".equalsIgnoreCase(layerType)) {
            return 5;
        }
        if ("HIST".equalsIgnoreCase(layerType) || "historical".equalsIgnoreCase(layerType) || "histo".equalsIgnoreCase(layerType)) {
            return 4;
        }
        if ("NAUT".equalsIgnoreCase(layerType) || "nautical".equalsIgnoreCase(layerType)) {
            return 6;
        }
        if ("ROAD".equalsIgnoreCase(layerType) || "roads".equalsIgnoreCase(layerType)) {
            return 7;
        }
        if ("SATE".equalsIgnoreCase(layerType) || "satellite".equalsIgnoreCase(layerType)) {
            return 8;
        }
        if ("TOPO".equalsIgnoreCase(layerType) || "topographical".equalsIgnoreCase(layerType) || "topo".equalsIgnoreCase(layerType)) {
            return 9;
        }
        if ("CONT".equalsIgnoreCase(layerType) || "contours".equalsIgnoreCase(layerType)) {
            return 2;
        }
        if ("HILL".equalsIgnoreCase(layerType) || "hillshade".equalsIgnoreCase(layerType)) {
            return 3;
        }
        // Anything unmatched, including null, yields 0, because equalsIgnoreCase with a null
        // argument returns false; for example "Satellite" gives 8 while "sat" gives 0.
        return 0;
    }
}
