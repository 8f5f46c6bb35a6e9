/*
 * Click action that starts a prepared app launch intent from the host activity when the item is
 * chosen.
 */
package app.landmarks;

import android.content.Intent;

class AppLaunchAction extends ClickHandler
{
	final AppListMenuProvider owner;
	private final Intent intent;
	
	AppLaunchAction(AppListMenuProvider owner, Object sender, Intent intent)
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
