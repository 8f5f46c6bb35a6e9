/*
 * Wraps the content view in a DrawerLayout with a drawer list 240 scaled units wide, driven by a
 * toggle in the toolbar. setContentView builds the drawer and registers the back and configuration
 * listeners only while drawerEnabled is true, and clearViews removes them under the same check.
 * setDrawerEnabled must therefore be called before setContentView and left unchanged afterwards. A
 * click on a drawer row closes the drawer and goes to the current DrawerAdapter, a back press
 * closes an open drawer, and menu clicks go to the toggle first.
 */
package app.landmarks;

import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public abstract class NavigationDrawerContainer extends ToolbarContainer
	implements android.widget.AdapterView.OnItemClickListener,
			   android.widget.AdapterView.OnItemLongClickListener,
			   DrawerStateListener, ActionHandler, EventListener {
	
	private final DrawerLayout drawerLayout;
	private final ListView drawerList;
	private final NavigationDrawerToggle drawerToggle;
	private DrawerAdapter adapter = null;
	private boolean drawerEnabled = true;
	protected final Messenger navigationHost;
	
	public NavigationDrawerContainer(UiContext uiContext) {
		super(uiContext);
		// The toolbar is created by the ToolbarContainer constructor, which has already run, so
		// the toggle can be built from it below.
		this.navigationHost = uiContext.getMessenger();
		this.drawerList = ViewBuilder.getInstance().newListView(uiContext.getContext());
		this.drawerList.setOnItemClickListener(this);
		this.drawerList.setOnItemLongClickListener(this);
		this.drawerLayout = new DrawerLayout(uiContext.getContext());
		this.drawerToggle = new NavigationDrawerToggle(uiContext.getActivity(), toolbar, this.drawerLayout, this);
		this.drawerLayout.setDrawerListener(this.drawerToggle);
	}
	
	@Override
	public void clearViews() {
		super.clearViews();
		if(drawerEnabled) {
			contentEventsHandler.back.removeListener(this);
			navigationHost.configurationChanged.removeListener(this);
		}
	}
	
	public void setAdapter(DrawerAdapter adapter) {
		this.adapter = adapter;
		this.drawerList.setAdapter(adapter);
	}

	protected void setDrawerEnabled(boolean enabled) {
		this.drawerEnabled = enabled;
	}

	@Override
	protected void setContentView(View view) {
		if(drawerEnabled) {
			contentEventsHandler.back.addListener(this, 10);
			navigationHost.configurationChanged.addListener(this);
			// The content goes in at index 0, so the drawer list added after it is drawn above the
			// content.
			this.drawerLayout.addView(view, 0, LayoutRules.FILL);
			// The width of 240 is scaled for display density, a height of -1 is MATCH_PARENT, and
			// gravity 3 is Gravity.LEFT, which makes this child the left drawer.
			this.drawerLayout.addView(this.drawerList, new DrawerLayout.LayoutParams(DisplayScale.scaleRound(240f), -1, 3));
			super.setContentView(this.drawerLayout);
			// The indicator is enabled and synced only after the layout holds both children, so
			// the toolbar reflects the drawer's current state.
			this.drawerToggle.setDrawerIndicatorEnabled(true);
			this.drawerToggle.syncState();
		} else {
			super.setContentView(view);
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// The drawer toggle gets a menu click first. Only clicks it does not consume reach
		// itemSelectedEvent.
		return this.drawerToggle.onOptionsItemSelected(menuItem)
				? true
				: EventDispatcher.fireForAction(this.menuEventsHandler.itemSelectedEvent, menuItem);
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		try {
			// The drawer closes before the adapter is called, so it closes even when the adapter
			// is null or throws; any error is logged and swallowed, so the click handler never
			// throws.
			drawerLayout.closeDrawers();
			if(adapter != null) {
				adapter.onItemClick(adapterView, view, position, id);
			}
		} catch(Throwable err) {
			AppLog.logSilentException(this, err, "onItemClick");
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
		try {
			// With no adapter, or when the adapter throws, the long click returns false and stays
			// unconsumed.
			return adapter != null
					? adapter.onItemLongClick(parent, view, position, id)
					: false;
		} catch(Throwable err) {
			AppLog.logSilentException(this, err, "onItemLongClick");
			return false;
		}
	}
	
	@Override
	public boolean handle(EventSource2 sender, EventArgs args) {
		// Returns true only for the back event while the drawer list is open; in every other case
		// it returns false and the event is reported as unhandled.
		boolean handled = false;
		// Back navigation closes an open drawer first
		if(sender == this.contentEventsHandler.back) {
			if(drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawers();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs args) { 
		if(sender == this.navigationHost.configurationChanged) {
			// The toggle receives the new Configuration taken from the event arguments.
			this.drawerToggle.onConfigurationChanged(args.get(Configuration.class));
		}
	}

	protected void closeDrawers() {
		drawerLayout.closeDrawers();
	}
}
