/*
 * Sets up the explorer with a clipboard menu and a context menu, builds its list view with a
 * create action and search, and announces each new instance through a static event. Search text is
 * stored in a FilterQuery and clears the current selection; onCreate opens the maps help URL.
 */
package app.landmarks;

public class ExplorerController extends Explorer
    implements QueryTextListener
{
    public static final EventSource2 explorerCreatedEvent = new EventSource2("onExplorerCreated");
    private final FilterQuery searchHistory = new FilterQuery();

    public ExplorerController(ExplorerDrawer explorerhost)
    {
        super(explorerhost);
        selectedItem = new ClipboardMenu(this, explorerhost.getToolbarMenuHandler());
        selectedOpt = new ContextMenuProvider();
        // Started and announced only after both menus are set, so listeners of
        // explorerCreatedEvent get a fully built controller.
        onStart();
        EventSet.fireEvent(explorerCreatedEvent, this);
    }

    @Override
    protected ExplorerListView createCellBuilder()
    {
        ExplorerListView explorerlistview = new ExplorerListView(containingView, this, new TargetCellAdapter(containingView.getContainingActivity().getContext()));
        explorerlistview.bindActionBar(ToolkitDrawableRes.app_action_create_24);
        explorerlistview.getActionBarHandler().setListener(this);
        explorerlistview.getActionBarHandler().addSearchAction();
        explorerlistview.getActionBarHandler().createActionButton();
        return explorerlistview;
    }

    public FilterQuery getSearchHistory()
    {
        return searchHistory;
    }

    @Override
    public void onCreate()
    {
        IntentHelper.openUrl(containingView.getContainingActivity().getContext(), HelpUrls.getMapsHelpUri());
    }

    @Override
    public boolean onQueryText(String s)
    {
        // The query is kept in searchHistory, which other code reads through getSearchHistory.
        searchHistory.setQuery(s);
        clearSelection();
        return true;
    }
}
