/*
 * Applies the compass type picked in the settings dialog: the selected position is looked up in
 * the adapter, and that item's id (0 or 1 as built by the dialog) is passed to the controller.
 */
package app.landmarks;

class CompassTypeClickListener implements ClickListener
{
    final CompassSettingsDialog dialog;
    private final DropDownAdapter list;
    
    
    CompassTypeClickListener(CompassSettingsDialog dialog, DropDownAdapter list)
    {
        this.dialog = dialog;
        this.list = list;
    }
    
    
    @Override
    public void onClick_UIT(Object target, int action)
    {
        dialog.orientation.setCompassType(list.getItemAt(action).getId());
    }
}
