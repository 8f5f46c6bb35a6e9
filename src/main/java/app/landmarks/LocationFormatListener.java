/*
 * Callback receiving the chosen location format id.
 */
package app.landmarks;

public interface LocationFormatListener
     {
     void onLocationFormatChosen_UIT(final String formatId);
     }
