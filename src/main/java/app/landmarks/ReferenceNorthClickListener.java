/*
 * Applies the reference north picked in the settings dialog, taking the model from the clicked
 * item's value; the action index is not used.
 */
package app.landmarks;

class ReferenceNorthClickListener implements ClickListener
{
    final CompassSettingsDialog dialog;
    
    
    ReferenceNorthClickListener(CompassSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    
    
    @Override
    public void onClick_UIT(Object target, int action)
    {
        // Targets that are not list items holding a GeoModel are ignored.
        if(target instanceof ListItem) {
            ListItem item = (ListItem)target;
            if(item.getValue() instanceof GeoModel) {
                GeoModel model = item.getAs(GeoModel.class);
                dialog.orientation.setReferenceNorth(model);
            }
        }
    }
}
