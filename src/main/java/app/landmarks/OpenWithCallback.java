/*
 * Click handler for the tools menu's open-with entry: when the clicked id matches that entry, it
 * has the plugin export the menu's target using the map view activity's context.
 */
package app.landmarks;

////////////////////////////////////////////////////////////////////////////////
//package local
//
class OpenWithCallback extends ClickHandler
{
	final LandmarksPlugin plugin;

	private final ToolsCategory menu;
	
	
	OpenWithCallback(LandmarksPlugin plugin, Object host, ToolsCategory menu)
	{
		super(host);
		
		this.plugin=plugin;
		this.menu=menu;
	}
	
	
	@Override
	public void handleClick(Object source, int id)
	{
		if(id==StringResourceIds.core_button_open_with)
		{
			plugin.exportAs(plugin.mapView.getActivity().getContext(), menu.getTarget());
		}
	}
}
