/*
 * Switches the compass provider to the sensor picked in the settings dialog, using the selected
 * position as an index into the source list the dialog built its items from.
 */
package app.landmarks;

import java.util.ArrayList;

class SensorClickListener implements ClickListener
{
    final CompassSettingsDialog dialog;
    private final ArrayList sensors;
    
    
    SensorClickListener(CompassSettingsDialog dialog, ArrayList sensors)
    {
        this.dialog = dialog;
        this.sensors = sensors;
    }
    
    
    @Override
    public void onClick_UIT(Object target, int action)
    {
        dialog.compass.changeSource((String)sensors.get(action));
    }
}
