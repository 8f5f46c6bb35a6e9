/*
 * Side view that lists the area download tasks above a DownloadStatusBar, both stacked in a
 * vertical layout. The tasks list is shared with the caller, so rows show the tasks' live counters
 * whenever reload dispatches a ScreenUpdateTask. Removing the view stops the download process
 * through the manager.
 */
package app.landmarks;

import android.widget.LinearLayout;

import java.util.ArrayList;

public class AreaDownloaderScreen2 extends PlaceListSideView
	{
	private final ArrayList tasks;
	private final AreaDownloadProcess manager;
	final DownloadStatusBar statusBar;
	
	public AreaDownloaderScreen2(MapScreenController mapScreen,AreaDownloadProcess manager,ArrayList tasks)
		{
		super(mapScreen);
		
		this.manager = manager;
		this.tasks = tasks;
		
		// The status bar shows the manager's current state right away, before the layout is
		// attached.
		this.statusBar = new DownloadStatusBar(this.viewContext.getActivity(),this.owner,manager);
		this.statusBar.updateStatus();
		
		this.setContent_UIT(null);
		Services.getRegistry().setPadding(this.listView,0,4,0,0);
		
		LinearLayout layout = Services.getRegistry().createLayout(this.viewContext.getActivity(),LinearLayout.VERTICAL);
		layout.setBackgroundColor(Services.getSettings().backgroundColor);
		layout.addView(this.listView,LayoutRules.CONTENT_PARAMS);
		layout.addView(this.statusBar,LayoutRules.FILL_PARAMS);
		
		this.setContent_UIT(layout);
		
		this.setTitle(StringResourceIds.maps_submenu_area_downloader);
		this.setIcon(DrawableRes.app_action_maps_storearea_24);
		
		this.navigateToRoot();
		}
	
	@Override
	protected CellBuilder createCellBuilder()
		{
		return new AreaTaskListFactory(this.viewContext.getActivity());
		}
	
	@Override
	public void onRemoved()
		{
		super.onRemoved();
		
		// Closing the screen stops the whole map download process, not only the view.
		this.manager.stopMapProcess();
		}
	
	public void reload(boolean force)
		{
		// When force is true, the status bar text is refreshed as well as the list rows.
		ScreenUpdateTask task = new ScreenUpdateTask(this,this,force);
		
		this.viewContext.dispatch(task);
		}
	
	@Override
	protected void onPlaceSelected(PlaceNavigator p,Place parent)
		{
		p.add(new AreaTaskAdapter(this.viewContext.getActivity(),this.cellBuilder,this.tasks));
		}
	}
