/*
 * Keeps a per-workspace list of user-chosen menu items, stores it in a file named after the
 * workspace, and shows it in a main menu section. Providers listen on its ItemRequests sources. It
 * fires item requests to rebuild stored entries, a default-items request when a workspace has no
 * file yet, and available-items requests when the picker opens. Workspace saving, restoring and
 * deleting events save, swap or delete the list, and submenu hide and expand events toggle the
 * edit buttons and the create row. The current list lives in submenu.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class CustomMenuController implements Releasable, EventListener
{
	/* Controller dependencies */
	final MapScreenController appHost;

	/* Event sources fired by provider implementations */
	final ItemRequests events = new ItemRequests();

	/* Menu items */
	UserMenuItemList submenu = null;
	private final View menuView;
	
	/* Events fired by main menu to be used to show & hide menu items */
	private final MenuEvents2 changeEvents;
	
	/* For fetching, creating and loading custom menu items */
	private final CoreBuilder host;
	private final Messenger messenger;
	
	final WorkspaceManager workspaces;
	private final WorkspaceEvents workspaceEvents;
	private final MainMenuSubmenu workspaceState;
	
	final SubMenuItem itemSection;
	private final MenuPanel menuContext;
	



	/* ++Lifecycle Management */
	public CustomMenuController(CoreBuilder host, MapScreenController appHost, MenuPanel menuContext, MainMenuSubmenu workspaceState)
	{
		this.host = host;
		this.messenger = host.getMessenger();
		this.workspaces = host.getPagesController();
		this.workspaceEvents = workspaces.getEvents();
		
		this.appHost = appHost;
		
		this.menuContext = menuContext;
		this.workspaceState = workspaceState;
		
		this.itemSection = workspaceState.getMainMenu();
		this.changeEvents = workspaceState.getListener();

		
		this.menuView = createMenuView(host.getHost().getContext());
		
		// Providers are created after events exists and register themselves on it; the constructed
		// objects are not stored.
		new AppListMenuProvider(appHost, this);
		new SavedIntentMenuProvider(appHost, this);
		

	}

	@Override
	public void release()
	{
		messenger.events.addListener(this, 100);
		changeEvents.afterSubmenuHidden.addListener(this);
		changeEvents.beforeSubmenuExpanded.addListener(this);
		workspaceEvents.savingEvent.addListener(this);
		workspaceEvents.restoringEvent.addListener(this);
		workspaceEvents.deletingEvent.addListener(this);
	}
	/* --Lifecycle Management */

	private View createMenuView(Context context)
	{
		/* Action is responsible for creating new custom menu items */
		IconMenuItem menuItem = new IconMenuItem(0, ResourceStrings.getString(StringResourceIds.core_custom_submenu_item), ResourceHelper.getDrawable(DrawableRes.app_action_create_24));
		// Clicking the row starts adding an item without closing the menu.
		menuItem.setClickListener(new AddItemClickListener(this, menuItem));
		menuItem.setClosesMenu(false);
		MenuRowView menuItemView = new MenuRowView(menuContext, workspaceState, menuItem);
		Services.getRegistry().setBoldText(menuItemView.getTitle());
		Services.getRegistry().setTextColorValue(menuItemView.getTitle(),ColorUtils.argb(160, 0, 0, 0));
		View menuView = Services.getRegistry().wrapInPadded(menuItemView);
		// Hidden until the submenu expands; showItems and hideItems toggle it together with the
		// item buttons.
		menuView.setVisibility(View.GONE);
		
		ViewMenuItem item = new ViewMenuItem(menuView);
		item.setOrder(96);
		itemSection.addItem(item);
		
		return menuView;
	}

	/* ++Used by providers */
	public ItemRequests getEvents()
	{
		return events;
	}
	
	public void loadItems()
	{
		// Takes the same path as a workspace switch: the current list is saved and removed before
		// the current workspace's file is read again.
		switchWorkspace(workspaces.getCurrentWorkspace());
	}
	
	public void reloadItems()
	{
		// Writes the current list to the current workspace's file; does nothing before the first
		// load.
		if(submenu!=null)
		{
			saveItems(workspaces.getCurrentWorkspace(), submenu);
		}
	}

	/**
	 * Saves and detaches the old list before loading the new one, so items of two workspaces never
	 * sit in the section together.
	 */
	private void switchWorkspace(NamedValue2 workspace)
	{
		if(submenu != null)
		{
			saveItems(workspaces.getCurrentWorkspace(), submenu);
			registerItems(itemSection, submenu);
			submenu.clear();
			submenu = null;
		}
		
		loadWorkspace(workspace);
	}
	
	private void loadWorkspace(NamedValue2 workspace)
	{
		// A missing file yields null, and providers are then asked to fill a fresh list with their
		// defaults.
		submenu = readItems(workspace);
		if(submenu == null)
		{
			submenu = new UserMenuItemList();
			EventDispatcher.fireEvent(events.defaultItemsRequest, menuContext, submenu);
		}

		/* Assign numbers to items */
		renumberItems(submenu);
		
		addItems(itemSection, submenu);
	}
	
	private UserMenuItemList readItems(NamedValue2 workspace)
	{
		// Each workspace's list lives in a file named after its normalized path plus this suffix;
		// saveItems and deleteItems build the same name.
		File userFile = new File(workspace.getValue().getNormalizedPath()+".ws-user-menu-items");
		if(userFile.exists())
		{
			UserMenuItemList items = new UserMenuItemList();
			readItemsFrom(userFile, items);
			return items;
		}
		else
			return null;
	}
	
	private void readItemsFrom(File settingsFile, UserMenuItemList items)
	{
		try
		{
			DataInputStream input = FileUtil2.openDataInput(settingsFile);
			// Layout is a version int, a count int, then count PrefStore records; only version 1
			// or lower is read, so a newer file gives an empty list.
			int version = input.readInt();
			int count = input.readInt();
			boolean needSave = false;
			if(version <= 1)
			{
				for(int i=0; i<count; i++)
				{
					PrefStore data = PrefStore.read(input, new PrefStore());
					// The stored usr-itm-id is the type code that picks which provider rebuilds
					// the item.
					int type = (int)data.getLong("usr-itm-id", 0L);
					// Providers answer only their own type; a null result means no provider could
					// restore the entry.
					UserMenuItem item = (UserMenuItem)EventDispatcher.fireForResult(events.itemRequest, menuContext, Integer.valueOf(type), data);
					if(item != null)
						items.add(item);
					else
						needSave = true;
				}
			}
			input.close();
			
			// Entries that could not be restored are dropped by rewriting the file; for example 3
			// stored and 1 failed leaves 2 written.
			if(needSave)
			{
				writeItems(settingsFile, items);
			}
		}
		catch(Throwable e)
		{
			// Failures are logged, not thrown; items read before the failure stay in the list.
			if(AppLog.isAccessDenied(e))
			{
				AppLog.logConcern(this, "_readUserMenuItems_BT", ResourceStrings.getString(StringResourceIds.core_custom_submenu_item)+": "+ResourceStrings.getString(StringResourceIds.core_toolkit_error_permission_s));
			}
			else
				AppLog.logConcern(this, "_readUserMenuItems_BT", "Failed to restore custom menu items: "+AppLog.describe(e));
		}
	}

	/**
	 * Returns false when writing failed; the error goes to ErrorHandler first and is logged only
	 * if it was not handled there.
	 */
	boolean saveItems(NamedValue2 workspace, UserMenuItemList items)
	{
		try
		{
			writeItems(new File(workspace.getValue().getNormalizedPath()+".ws-user-menu-items"), items);
			return true;
		}
		catch(Throwable e)
		{
			if(!ErrorHandler.handleError(host.getHost(), e))
			{
				AppLog.logSilentException(this, e, "_saveUserMenuItems_BT");
			}
			return false;
		}
	}
	
	private void writeItems(File settingsFile, UserMenuItemList items) throws IOException
	{
		// A null list deletes the file instead of writing an empty one.
		if(items != null)
		{
			DataOutputStream output = FileUtil2.openDataOutput(settingsFile);
			output.writeInt(1); /* version */
			output.writeInt(items.size());
			for(UserMenuItem item : items)
			{
				PrefStore data = item.getExtras();
				// getOrder is stored under the key readItemsFrom reads back as the type code; for
				// MenuItemWrapper it returns the menu item's id, which the providers set to their
				// type code.
				data.putLong("usr-itm-id", item.getOrder());
				PrefStore.write(output, data);
			}
			output.close();
		}
		else
			FileUtil2.deleteFile(settingsFile);
	}

	/**
	 * Numbers items in iteration order; three items get 0, 1 and 2.
	 */
	void renumberItems(UserMenuItemList items)
	{
		int itemOrder = 0;
		/* Assign numbers to items */
		for(UserMenuItem item : items)
		{
			item.setOrder(itemOrder);
			itemOrder ++;
		}
	}

	/* ++Custom items list creation & edition */
	void fetchItems(UserMenuItemList items, UserMenuItem currentItem, int currentOrder)
	{
		ActionDialog menu = new ActionDialog(appHost.getContext());
		menu.setStyle(3);
		ItemsFetchCallback fetchAction = new ItemsFetchCallback(this, menu);
		SubmenuItemSelectListener selectAction = new SubmenuItemSelectListener(this, items, currentItem, currentOrder);
		CustomSubmenuItem doneAction = new CustomSubmenuItem(this, this, menu, selectAction);
		ProgressDialog progress = new ProgressDialog(host.getHost(), StringResourceIds.core_custom_submenu_item, "CustomItemsFetcher");
		// ItemsFetchCallback fills the picker through the available-items request; the select
		// listener carries the target list, the current item and the order.
		progress.runAction(fetchAction, doneAction);
	}
	
	final void saveItem(UserMenuItemList items, UserMenuItem currentItem, UserMenuItem newItem, int newOrder)
	{
		ReplaceItemsCallback doAction = new ReplaceItemsCallback(this, items, currentItem, newItem, newOrder);
		RefreshMapTask doneAction = new RefreshMapTask(this, this);
		ProgressDialog progress = new ProgressDialog(host.getHost(), StringResourceIds.core_custom_submenu_item, "CustomItemsSaver");
		progress.runAction(doAction, doneAction);
	}
	
	final void addItem(UserMenuItemList items, UserMenuItem currentItem, int type, int order, PrefStore params)
	{
		// The chosen type code picks the provider that builds the item from params; a null result
		// is passed to saveItem unchanged.
		UserMenuItem newItem = (UserMenuItem)EventDispatcher.fireForResult(events.itemRequest, menuContext, Integer.valueOf(type), params);
		saveItem(items, currentItem, newItem, order);
	}
	/* --Custom items list creation & edition */
	
	void registerItems(SubMenuItem container, UserMenuItemList items)
	{
		// Removes each item's menu item from the container, undoing addItems.
		for(UserMenuItem item : items)
		{
			container.removeItem(item.getMenuItem());
		}
	}
	
	void addItems(SubMenuItem container, UserMenuItemList items)
	{
		for(UserMenuItem item : items)
		{
			registerItem(container, items, item);
		}
	}
	
	private void registerItem(SubMenuItem container, UserMenuItemList items, UserMenuItem newItem)
	{
		if(newItem.getView() == null)
		{
			/* Action is responsible for re-creating modifying saved items */
			ItemClickHandler action = new ItemClickHandler(this, items, newItem);
			View button = Services.getRegistry().createIconButton(appHost.getContext(), DrawableRes.app_action_edit_24, ResourceHelper.getDrawable(DrawableRes.app_action_edit_24), StringResourceIds.core_button_edit, action);
			button.setVisibility(View.GONE);
			newItem.setView(button);
		}
		
		container.addItem(newItem.getMenuItem());
	}
	
	private void hideItems(UserMenuItemList items)
	{
		for(UserMenuItem item : items)
		{
			if(item.getView()!= null)
			{
				item.getView().setVisibility(View.GONE);
			}
		}
		menuView.setVisibility(View.GONE);
	}
	
	private void showItems(UserMenuItemList items)
	{
		for(UserMenuItem item : items)
		{
			if(item.getView()!= null)
			{
				item.getView().setVisibility(View.VISIBLE);
			}
		}
		
		menuView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Removes the list file of a deleted workspace; errors are only logged silently.
	 */
	private void deleteItems(NamedValue2 workspace)
	{
		try
		{
			File userFile = new File(workspace.getValue().getNormalizedPath()+".ws-user-menu-items");
			FileUtil2.deleteFile(userFile);
		}
		catch(Throwable e)
		{
			AppLog.logSilentConcern(this, "_onDeletedWorkspace_BT", AppLog.describe(e));
		}
	}
	
	/* ++Callbacks */
	@Override
	public void onEvent(EventSource2 e, EventArgs ea)
	{
		if(e == changeEvents.afterSubmenuHidden)
		{
			if(submenu!=null)
			{
				hideItems(submenu);
			}
		}
		else if(e == changeEvents.beforeSubmenuExpanded)
		{
			if(submenu!=null)
			{
				showItems(submenu);
			}
		}
		else if(e == workspaceEvents.savingEvent)
		{
			// Fired before the switch, so the list is saved to the workspace being left.
			reloadItems();
		}
		else if(e == workspaceEvents.restoringEvent)
		{
			// The sender is the workspace switched to; its list replaces the one just saved.
			if(submenu!=null)
			{
				// The old items leave the section first, so only the new workspace's items remain.
				registerItems(itemSection, submenu);
			}
			loadWorkspace((NamedValue2)ea.getSender());
		}
		else if(e == workspaceEvents.deletingEvent)
		{
			// Only the file is deleted; the loaded list is left as it is.
			deleteItems(ea.getAs(NamedValue2.class));
		}
		else if(e == messenger.events)
		{
			ValueStore handler = (ValueStore)ea.getSender();
			handler.lookup(ResourceStrings.getString(StringResourceIds.core_custom_submenu_item));
			loadWorkspace(workspaces.getCurrentWorkspace());
		}
	}
	/* --Callbacks */
}
