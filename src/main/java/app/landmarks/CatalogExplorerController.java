/*
 * Attaches a CatalogController, wired to the shared ModuleManager, once a CatalogExplorerPage is
 * created. onReady pushes a CatalogExplorerHost screen, and that screen's page construction fires
 * the creation event this controller is constructed with.
 */
package app.landmarks;

public class CatalogExplorerController extends ExplorerPlaceHolder {
    private final ModuleManager moduleManager;

    public CatalogExplorerController(CoreBuilder host, ModuleManager moduleManager2) {
        super(host, CatalogExplorerPage.catalogExplorerCreated);
        this.moduleManager = moduleManager2;
    }

    public void openPage(String location) {
        // Wraps the raw location string in a ModuleLocation and restores it as a place on the UI
        // context.
        onPlaceRestored(host.getUiContext(), new ModuleLocation(location));
    }

    @Override // app.landmarks.ExplorerPlaceHolder
    public void onReady() {
        host.getScreenManager().pushScreen(new CatalogExplorerHost(host));
    }

    @Override // app.landmarks.ExplorerPlaceHolder
    protected void notifyExplorerCreated(Explorer explorerPage) {
        super.notifyExplorerCreated(explorerPage);
        new CatalogController(host, this.moduleManager, (CatalogExplorerPage) explorerPage);
    }
}
