package app.landmarks;

public class CatalogExplorerController extends ExplorerPlaceHolder {
    private final ModuleManager moduleManager;

    public CatalogExplorerController(CoreBuilder host, ModuleManager moduleManager2) {
        super(host, CatalogExplorerPage.catalogExplorerCreated);
        this.moduleManager = moduleManager2;
    }

    public void openPage(String location) {
        openLocation(explorerContext.getDefaultPanel(), new ModuleLocation(location));
    }

    @Override // app.landmarks.ExplorerPlaceHolder
    public void onReady() {
        // Once ready, adds a drawer that hosts a new CatalogExplorerPage.
        explorerContext.getDrawerManager().addDrawer(new CatalogExplorerHost(explorerContext));
    }

    @Override // app.landmarks.ExplorerPlaceHolder
    protected void onPageAttached(Explorer explorerPage) {
        super.onPageAttached(explorerPage);
        // Each attached page gets its own CatalogController, and the reference is not kept here.
        new CatalogController(explorerContext, this.moduleManager, (CatalogExplorerPage) explorerPage);
    }
}
