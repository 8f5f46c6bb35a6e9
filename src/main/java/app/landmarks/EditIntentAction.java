/*
 * Edit button action for a saved intent item: clicking opens the intent editor on that item's
 * stored data, using the host panel's context.
 */
package app.landmarks;

import android.content.Context;

class EditIntentAction extends ClickHandler
{
	final SavedIntentMenuProvider owner;
	private final MenuPanel host;
	private final PrefStore data;
	
	EditIntentAction(SavedIntentMenuProvider owner, Object sender, MenuPanel host, PrefStore data)
	{
		super(sender);
		this.owner = owner;
		this.host = host;
		this.data = data;
	}
	
	@Override
	public void handleClick(Object anchor, int buttonId)
	{
		Context context = host.getContext();
		owner.showEditor(context, data);
	}
}
