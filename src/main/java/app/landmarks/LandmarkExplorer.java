/*
 * Explorer for landmarks that owns the search filter and the sort settings used to build the
 * visible list. The constructor wires up a clipboard menu and a transfer listener, attaches the
 * sorter to the preference store, starts the explorer and then fires EXPLORER_CREATED_EVENT.
 * finish detaches the sorter before the base class cleans up. Search text updates the filter and
 * refreshes the content.
 */
package app.landmarks;

public class LandmarkExplorer extends Explorer implements QueryTextListener
	{
	public static final EventSource2 EXPLORER_CREATED_EVENT = new EventSource2("onExplorerCreated");

	private final SearchFilter filter;
	private final LandmarkFilters sorter;

	public LandmarkExplorer(ExplorerDrawer host)
		{
		super(host);
		// selectedItem must be set before ItemTransferListener is created, which reads its request
		// handler.
		this.selectedItem = new ClipboardMenu(this, host.getToolbarMenuHandler());
		this.filter = new SearchFilter();
		this.sorter = new LandmarkFilters();
		// Attached to preferences here and detached in finish. The two calls must stay paired.
		this.sorter.attach(this.containingView.getApplication().getSettings().getPrefStore());
		new ItemTransferListener(this, this.selectedItem);
		this.onStart();
		// Fired last, so listeners receive an explorer that is fully built and started.
		EventDispatcher.fireEvent(EXPLORER_CREATED_EVENT, this);
		}

	@Override
	public void finish()
		{
		// Mirrors the attach in the constructor, using the same preference-store lookup.
		this.sorter.detach(this.containingView.getApplication().getSettings().getPrefStore());
		super.finish();
		}

	@Override
	protected ExplorerListView createCellBuilder()
		{
		ExplorerListView retAdapter = new ExplorerListView(this.containingView,
				this,
				new ExplorerCellFactory(this.containingView
						.getContainingActivity().getActivity()));
		retAdapter.bindActionBar(DrawableIds.app_action_create_24);
		retAdapter.getActionBarHandler().setListener(this);
		retAdapter.getActionBarHandler().addSearchAction();
		retAdapter.getActionBarHandler().createActionButton();
		return retAdapter;
		}

	public SearchFilter getFilter()
		{
		return this.filter;
		}

	public LandmarkFilters getSorter()
		{
		return this.sorter;
		}

	public void setHost(PlaceMenu host)
		{
		this.selectedOpt = host;
		}

	@Override
	public void onCreate()
		{
		IntentHelper.openUrl(this.containingView.getContainingActivity().getActivity(),
							 HelpUrls.getLandmarksHelpUri());
		}

	@Override
	public boolean onQueryText(String filterText)
		{
		// Each text change replaces the query and refreshes the content at once; the method always
		// returns true.
		this.filter.setFilterText(filterText);
		this.content.refresh();
		return true;
		}

	}
