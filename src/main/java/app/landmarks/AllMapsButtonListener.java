/*
 * Reacts to a dialog button click by opening the all-maps display through PgdMapProvider. It
 * passes along the map list, UI context and GPS task captured at construction.
 */
package app.landmarks;

import java.util.ArrayList;

class AllMapsButtonListener extends ClickHandler
{
    final PgdMapProvider owner;
    private final UiContext activity;
    private final ArrayList maps;
    private final Task gpsTask;

    AllMapsButtonListener(PgdMapProvider owner, Object receiver, UiContext activity, ArrayList maps, Task gpsTask)
    {
        super(receiver);
        this.owner = owner;
        this.activity = activity;
        this.maps = maps;
        this.gpsTask = gpsTask;
    }

    @Override
    public void handleClick(Object sender, int result)
    {
        // Only the button whose result id equals core_button_all triggers the display; any other
        // button is ignored.
        if( result == StringResourceIds.core_button_all )
        {
            this.owner.showAllMapsDialog(this.activity, this.maps, this.gpsTask);
        }
    }

}
