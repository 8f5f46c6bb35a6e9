/*
 * Click handler for the auto-target menu entry: it has the owning AutoTargetModule make its layer
 * the auto target, then dispatches the entry's menu item.
 */
package app.landmarks;

////////////////////////////////////////////////////////////////////////////////
//package local
//
class AutoTargetCallback extends ClickHandler
{
	private final ItemLayer layer;
	private final ItemActionMenu menu;
	
	final AutoTargetModule module;
	
	
	AutoTargetCallback(AutoTargetModule module, Object host, ItemLayer layer, ItemActionMenu menu)
	{
		super(host);
		
		this.module=module;
		this.layer=layer;
		this.menu=menu;
	}
	
	
	@Override
	public void handleClick(Object source, int id)
	{
		module.selectLandmark(layer);
		menu.getItem().dispatch();
	}
}
