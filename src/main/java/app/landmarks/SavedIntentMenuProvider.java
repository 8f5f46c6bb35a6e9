/*
 * Offers a user-defined launch intent as a custom menu item and rebuilds such items from stored
 * package, class and action strings. It answers available-items requests and item requests for its
 * own type code. A freshly picked entry carries an init flag, so the first rebuild on the main
 * thread opens the editor. An unresolved item becomes a placeholder whose click reopens the
 * editor, unless it is marked for deletion.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class SavedIntentMenuProvider implements EventListener
{
	final MapScreenController appHost;
	final CustomMenuController controller;
	private final ItemRequests events;
	/**
	 * Four-character type code that routes item requests to this provider.
	 */
	private static final int intentType = StringUtils.packChars("SINT");
	
	public SavedIntentMenuProvider(MapScreenController appHost, CustomMenuController controller)
	{
		this.appHost = appHost;
		this.controller = controller;
		this.events = controller.getEvents();
		events.availableItemsRequest.addListener(this);
		events.itemRequest.addListener(this);
	}
	
	private void addItem(ActionDialog menu)
	{
		ListItem item = new ListItem(intentType, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with_external), android.R.drawable.sym_def_app_icon, null);
		PrefStore extras = new PrefStore();
		// The one generic entry's data holds only the init flag, so createItem takes the
		// placeholder path and opens the editor.
		extras.putBoolean("str-int-ini", true);
		item.setValue(extras);
		item.setWeight(100001);
		menu.addItem(item);
	}
	
	/* ++Intent Editor */
	void showEditor(Context context, PrefStore data)
	{
		// The editor works on the same PrefStore the item holds, so its listener's writes go
		// straight into the saved data.
		IntentEditDialog menu = new IntentEditDialog(context);
		menu.setPackage(data.getString("str-int-pkg"));
		menu.setClassName(data.getString("str-int-nme"));
		menu.setAction(data.getString("str-int-act"));
		menu.setCallback(new IntentEditListener(this, menu, data));
		menu.show();
	}
	
	/**
	 * Returns a launching item when the package resolves, otherwise a placeholder edit item, or
	 * null when the data is flagged for deletion.
	 */
	private MenuItemWrapper createItem(final MenuPanel menu, final PrefStore data)
	{
		final String packageString = StringUtils.emptyToNull(data.getString("str-int-pkg"));
		if(packageString != null)
		{
			try
			{
				final Intent intent = IntentHelper.createIntent(Intent.ACTION_MAIN);
				final String className = StringUtils.emptyToNull(data.getString("str-int-nme"));
				if(className != null)
					intent.setClassName(packageString, className);
				else
					Compat.setIntentPackage(intent, packageString);
				
				final Context context = appHost.getActivity().getContext().getApplicationContext();
				final PackageManager pkman = context.getPackageManager();
				final ResolveInfo resolveInfo = pkman.resolveActivity(intent, 0);
				if(resolveInfo != null)
				{					
					// With a class name the explicit intent is launched as it is; otherwise the
					// package manager's launch intent is used.
					Intent launchIntent = (className != null)
						? intent
						: pkman.getLaunchIntentForPackage(packageString);

					final String actionName = StringUtils.emptyToNull(data.getString("str-int-act"));
					if (actionName != null && launchIntent != null) 
					{
						launchIntent.setAction(actionName);
					}

					if (launchIntent != null)
					{

						final CharSequence nameString = StringUtils.emptyToNull(resolveInfo.loadLabel(pkman));
						if(nameString != null)
						{
							IntentLaunchAction action = new IntentLaunchAction(this, this, launchIntent);
							// With an action, the title is the label, a colon and the humanized
							// last segment of the action; without one, it is just the label.
							String title = actionName != null ? nameString + ": " + humanize(actionName) : nameString.toString();
							MenuItem3 menuItem = new IconMenuItem(intentType, title, resolveInfo.loadIcon(pkman)).setClickListener(action);
							return new MenuItemWrapper(menuItem, data);
						}
						else
							AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": unable to retrieve name of package '"+packageString+"'!");
					}
					else
						AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": unable to restore package '"+packageString+"'!");
				}
				else
					Dialogs2.showMessage(menu.getHost(), packageString+": "+ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s));
			}
			catch(Throwable e)
			{
				AppLog.logConcern(this, "_doCreateSubmenuItem_AT", packageString+": "+AppLog.describe(e));
			}
		}
		
		// Reached whenever no launching item was built; the deletion flag set by the editor drops
		// the item.
		if (data.getBoolean("str-int-del", false)) 
		{
			return null;
		}
		else
		{

			EditIntentAction action = new EditIntentAction(this, this, menu, data);
			// The init flag is removed before the editor opens, so it triggers the editor only
			// once.
			if (data.getBoolean("str-int-ini", false) && ThreadUtils.isMainThread()) {
				data.remove("str-int-ini");
				showEditor(menu.getContext(), data);
			}
			MenuItem3 menuItem = new IconMenuItem(intentType, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with_external), android.R.drawable.sym_def_app_icon).setClickListener(action);
			return new MenuItemWrapper(menuItem, data);
		}
		
	}
	/* --Intent Editor */
	
	private String humanize(String actionName) {
		if (actionName != null) {
			// No dot gives -1, plus one gives 0, so the whole string is kept; a trailing dot
			// leaves an empty tail and the name unchanged.
			int pos = actionName.lastIndexOf('.');
			pos += 1;
			final String ret = actionName.substring(pos);
			if (ret.length() > 0) {
				actionName = StringUtils.humanize(ret);
			}
		}
		return actionName;
	}
	
	/* ++Callbacks */
	@Override
	public void onEvent(EventSource2 e, EventArgs ea)
	{
		if(e == events.availableItemsRequest)
		{
			addItem(ea.getAs(ActionDialog.class));
		}
		else if(e == events.itemRequest)
		{
			MenuPanel menu = (MenuPanel)ea.getSender();
			int type = ea.getArg(Integer.class).intValue();
			if(type == intentType)
			{
				PrefStore data = (PrefStore)ea.getThird();
				if(data != null)
				{
					ea.setResult(createItem(menu, data));
				}
			}
		}
	}
	/* --Callbacks */
}
