/*
 * Toolbar placeholder tied to the ExplorerController creation event; when ready it pushes a new
 * explorer screen, and it saves or restores its place under the Maps_Expl key.
 */
package app.landmarks;

public class ExplorerLauncher extends ToolbarExplorerPlaceHolder
{

    public ExplorerLauncher(CoreBuilder uihost, MapsMenuModule mapsmenumodule, DetailsEventHolder detailseventholder)
    {
        super(uihost, ExplorerController.explorerCreatedEvent, detailseventholder);
    }

    public void addToGroup(PrefStore prefstore, ValueStore valuestore)
    {
        restorePlace(prefstore, "Maps_Expl", valuestore);
    }

    public void addToGroupWithoutState(PrefStore prefstore)
    {
        savePlace(prefstore, "Maps_Expl", false);
    }

    @Override
    public void onReady()
    {
        host.getScreenManager().pushScreen(new ExplorerHost2(host));
    }
}
