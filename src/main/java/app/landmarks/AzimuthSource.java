package app.landmarks;

/**
 * A source of azimuth angle changes (e.g. compass).
 */
public interface AzimuthSource extends Prioritized {

    /**
     * Attach the controller that receives this source's azimuth.
     * 
     * @param listener The controller to attach.
     */
    void addAzimuthListener(CanvasPitchController listener);

    /**
     * Remove the controller.
     * 
     * @param listener The controller to remove.
     */
    void removeAzimuthListener(CanvasPitchController listener);

    /**
     * Test whether the source is active.
     * 
     * @return True if the source is active.
     */
    boolean isAzimuthActive();

    /**
     * Get current azimuth value.
     * 
     * @return The value in degrees, or NaN if no value is available.
     */
    float getAzimuthValue();
}
