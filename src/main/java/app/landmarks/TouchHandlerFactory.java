/*
 * Returns a new JpegWebpEncoder as an ImageEncoder on every call.
 */
package app.landmarks;

public class TouchHandlerFactory {
    public static ImageEncoder createProvider() {
        return new JpegWebpEncoder();
    }
}
