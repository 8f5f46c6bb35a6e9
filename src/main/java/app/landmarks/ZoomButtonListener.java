/*
 * Callbacks that a zoom button's active listener receives for presses and steps.
 */
package app.landmarks;

public interface ZoomButtonListener
        extends Prioritized
{
    void onPressed(ZoomButton zoomButton);
    void onStep(ZoomButton zoomButton, boolean zoomIn);
}
