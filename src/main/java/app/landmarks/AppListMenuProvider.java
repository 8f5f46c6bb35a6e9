/*
 * Offers installed launcher apps as choices for the custom menu and rebuilds saved app items. On
 * an available-items request it lists every launchable activity in the picker dialog. On an item
 * request with its own type code it turns the stored package and activity name back into an item
 * that launches the app. Those names travel in the PrefStore attached to each entry, which the
 * controller saves and later hands back.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListMenuProvider implements EventListener
{
	final MapScreenController appHost;
	/**
	 * Type code built from four characters; it tags both picker entries and rebuilt items, so item
	 * requests carrying other codes are ignored.
	 */
	private static final int appType = StringUtils.packChars("SAPP");
	private final ItemRequests events;
	
	public AppListMenuProvider(MapScreenController appHost, CustomMenuController controller)
	{
		this.appHost = appHost;
		this.events = controller.getEvents();
		// Registering here keeps the provider active; the controller discards the constructed
		// object.
		events.availableItemsRequest.addListener(this);
		events.itemRequest.addListener(this);
	}
	
	/* ++App Selector */
	private void addAppItems(ActionDialog menu)
	{
		final PackageManager packageManager = menu.getContext().getApplicationContext().getPackageManager();
		final Intent intent = IntentHelper.createIntent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Matches every activity with a MAIN action and a LAUNCHER category.
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		for(ResolveInfo resolveInfo : resolveInfos)
		{
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			if(activityInfo != null)
			{
				// Entries whose label is null or empty are skipped.
				CharSequence label = StringUtils.emptyToNull(activityInfo.loadLabel(packageManager));
				if(label != null)
				{
					ListItem item = new ListItem(appType, label, activityInfo.loadIcon(packageManager), null);
					PrefStore extras = new PrefStore();
					// Package and activity name are the only data kept; createAppItem reads them
					// back under the same keys.
					extras.putString("str-act-pkg", activityInfo.packageName);
					extras.putString("str-act-nme", activityInfo.name);
					item.setValue(extras);
					items.add(item);
				}
			}
		}

		// Sorted by label, then added as one group titled with the open-with-external string.
		Collections.sort( items, new AppLabelComparator(this) );
		MenuItems menuItems = new MenuItems(StringResourceIds.core_button_open_with_external,100);
		for(ListItem menuItem : items)
		{
			menuItems.add(menuItem);
		}
		
		menu.addItems(menuItems);
	}
	
	/**
	 * Rebuilds a launching item from stored data. Returns null and logs a concern when the package
	 * is missing, no longer resolves, has no launch intent or has no label; any thrown error is
	 * logged the same way.
	 */
	private MenuItemWrapper createAppItem(MenuPanel menu, PrefStore data)
	{
		final String packageString = StringUtils.emptyToNull(data.getString("str-act-pkg"));
		if(packageString != null)
		{
			try
			{
				final Intent intent = IntentHelper.createIntent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				final String className = StringUtils.emptyToNull(data.getString("str-act-nme"));
				// With a stored class name the intent targets that exact activity; otherwise it is
				// limited to the package.
				if(className != null)
					intent.setClassName(packageString, className);
				else
					Compat.setIntentPackage(intent, packageString);
				
				final Context context = appHost.getActivity().getContext().getApplicationContext();
				final PackageManager pkman = context.getPackageManager();
				final ResolveInfo resolveInfo = pkman.resolveActivity(intent, 0);
				if(resolveInfo != null)
				{
					// The launch intent comes from the package manager and is narrowed to the
					// stored activity when one was saved.
					final Intent launchIntent = pkman.getLaunchIntentForPackage(packageString);
					if(launchIntent != null)
					{
						if(className != null)
							launchIntent.setClassName(packageString, className);
						final CharSequence nameString = StringUtils.emptyToNull(resolveInfo.loadLabel(pkman));
						if(nameString != null)
						{
							AppLaunchAction action = new AppLaunchAction(this, this, launchIntent);
							MenuItem3 menuItem = new IconMenuItem(appType, nameString, resolveInfo.loadIcon(pkman)).setClickListener(action);
							// The original data is kept, so saving writes the same package and
							// class keys again.
							return new MenuItemWrapper(menuItem, data);
						}
						else
							AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": unable to retrieve name of package '"+packageString+"'!");
					}
					else
						AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": unable to restore package '"+packageString+"'!");
				}
				else
					AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": package '"+packageString+"' is no more installed!");
			}
			catch(Throwable e)
			{
				AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": "+AppLog.describe(e));
			}
		}
		else
			AppLog.logConcern(this, "_doCreateSubmenuItem_AT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": unable to restore item!");
		
		return null;
	}
	/* --App Selector */
	
	/* ++Callbacks */
	@Override
	public void onEvent(EventSource2 e, EventArgs ea)
	{
		if(e == events.availableItemsRequest)
		{
			addAppItems(ea.getAs(ActionDialog.class));
		}
		else if(e == events.itemRequest)
		{
			MenuPanel menu = (MenuPanel)ea.getSender();
			int type = ea.getArg(Integer.class).intValue();
			// Only requests carrying this provider's type code are answered; others are left to
			// other listeners.
			if(type == appType)
			{
				PrefStore data = (PrefStore)ea.getThird();
				if(data != null)
				{
					ea.setResult(createAppItem(menu, data));
				}
			}
		}
	}
	/* --Callbacks */
}
