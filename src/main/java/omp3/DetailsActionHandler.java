/*
 * Adds map metadata entries to a details menu. The constructor subscribes to the holder's
 * detailsDisplayedEvent. When that event fires, handle takes its MenuBuilder payload and, if the
 * target is a MapLayer2, lets that layer fill the menu through an ExplorerItemBuilder.
 */
package omp3;

import app.landmarks.*;

public class DetailsActionHandler implements ActionHandler
{


private final DetailsEventHolder holder;

public DetailsActionHandler(MapsController service, DetailsEventHolder holder)
{
	this.holder = holder;
	
	this.holder.detailsDisplayedEvent.addListener(this);
}





	@Override
	public boolean handle(EventSource2 source, EventArgs args)
	{
		boolean consumed = false;
		
		if(source == holder.detailsDisplayedEvent)
			{
			MenuBuilder builder = (MenuBuilder)args.getPayload();
			if(builder.getTarget() instanceof MapLayer2)
				{
				MapLayer2 layer = (MapLayer2)builder.getTargetOf(MapLayer2.class);
				layer.addMetadataInfo(builder, new ExplorerItemBuilder(builder));
				
				consumed = true;
				}
			}
		
		// True only when the event came from detailsDisplayedEvent and its target was a MapLayer2.
		return consumed;
	}




}
