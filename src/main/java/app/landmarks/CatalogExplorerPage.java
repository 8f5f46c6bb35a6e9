/*
 * Explorer page that lists modules through a ModuleListFactory with its action bar hidden. Its
 * constructor calls onStart and then fires catalogExplorerCreated with itself as the argument.
 */
package app.landmarks;

public class CatalogExplorerPage extends Explorer {
    public static final EventSource2 catalogExplorerCreated = new EventSource2("onCatalogExplorerCreated");

    public CatalogExplorerPage(ExplorerDrawer host) {
        super(host);
        onStart();
        EventDispatcher.fireEvent(catalogExplorerCreated, this);
    }

    @Override // app.landmarks.Explorer
    protected ExplorerListView createCellBuilder() {
        ExplorerListView view = new ExplorerListView(this.containingView, this, new ModuleListFactory(this.containingView.getContainingActivity().getContext()));
        view.getActionBarHandler().setHidden(true);
        return view;
    }

    @Override // app.landmarks.Explorer
    public void onCreate() {
    }
}
