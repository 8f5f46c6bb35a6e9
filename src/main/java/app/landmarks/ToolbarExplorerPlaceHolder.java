/*
 * Place holder that also attaches a DetailsPresenter to each new explorer when a details holder
 * was given.
 */
package app.landmarks;

public abstract class ToolbarExplorerPlaceHolder extends ExplorerPlaceHolder
{
	protected final DetailsEventHolder details;
	
	public ToolbarExplorerPlaceHolder(CoreBuilder host, EventSource2 createdEvent, DetailsEventHolder details)
	{
		super(host, createdEvent);
		this.details = details;
	}

	@Override
	protected void notifyExplorerCreated(Explorer explorer)
	{
		super.notifyExplorerCreated(explorer);
		// this.explorer is already set here, because attachExplorer assigns it before notifying.
		if (details != null) new DetailsPresenter(host, this.explorer, details); 
	}
}
