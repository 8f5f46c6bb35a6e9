/*
 * Click action that starts a saved, resolved intent from the host activity when its menu item is
 * chosen.
 */
package app.landmarks;

import android.content.Intent;

class IntentLaunchAction extends ClickHandler
{
	final SavedIntentMenuProvider owner;
	private final Intent intent;
	
	IntentLaunchAction(SavedIntentMenuProvider owner, Object sender, Intent intent)
	{
		super(sender);
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public void handleClick(Object anchor, int buttonId)
	{
		owner.appHost.getActivity().startActivity(intent);
	}
}
