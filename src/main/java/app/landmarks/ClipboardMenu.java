/*
 * Drives the clipboard toolbar button and the paste dialog. It listens to the clipboard's
 * content-added and no-more-contents events to add or remove a paste button. When the menu is
 * shown, it fires the request-content event for each entry at the current place to find a paste
 * handler. Entries that got a handler are listed in an ActionDialog. Picking a row or pressing
 * paste runs each paste in its own ProgressDialog on a background thread. close detaches both
 * event registrations.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * The clipboard toolbar handler.
 */
public class ClipboardMenu implements Closeable2,EventListener {

	/**
	 * The event bridge supporting customized content contributors.
	 */
	protected final RequestContentHandler requestContentHandler = new RequestContentHandler();
	
	/**
	 * The clipboard manager to be connected to receive entries.
	 */
	protected final ClipboardManager2 clipboard = new ClipboardManager2();
	
	/**
	 * The clipboard events to be bridged.
	 */
	protected final ClipboardEvents clipboardEvents;

	/**
	 * The parent explorer.
	 */
	protected final Explorer host;

	/**
	 * The content to be menu handled.
	 */
	protected final PlaceNavigator contentSource;
	
	/**
	 * The toolbar factory.
	 */
	protected final ToolbarMenuHandler menuFactory;
	
	/**
	 * The clipboard listener item to be stored.
	 */
	protected ToggleStateListener pasteButton = null;	
	
	/**
	 * Instance constructor.
	 */
	public ClipboardMenu(Explorer host,ToolbarMenuHandler menuFactory) {
		super();
		this.host = host;
		this.menuFactory = menuFactory;
		// The navigator is captured once, so every later place lookup in resolveHandlers goes
		// through it.
		this.contentSource = host.getContent();
		this.clipboardEvents = clipboard.getEvents();
		this.clipboardEvents.noMoreContentsEvent.addListener(this);
		this.clipboardEvents.contentAddedEvent.addListener(this);
	}	

	@Override
	public void close() {
		clipboardEvents.noMoreContentsEvent.removeListener(this);
		clipboardEvents.contentAddedEvent.removeListener(this);
	}

	/**
	 * @return The request content handler.
	 */
	public RequestContentHandler getRequestContentHandler() {
		return requestContentHandler;
	}
	
	/**
	 * @return The clipboard manager.
	 */
	public ClipboardManager2 getClipboard() {
		return clipboard;
	}
	
	/**
	 * Sets the clipboard item.
	 */
	public void setClipboardItem(ClipboardEntry entry) {
		clipboard.addContent(entry);
	}

	public void onShown() {
	}	
	
	/**
	 * Changes the clipboard toolbar menu.
	 */
	public void showClipboardMenu() {
		// With an empty clipboard no dialog appears; only a concern is logged.
		if (clipboard.hasContent()) {
			ArrayList content = resolveHandlers(clipboard.getItems());
			// A null result means there is no current place, or no contributor returned a handler
			// for any entry. In that case only the dialog that offers emptying the clipboard is
			// shown.
			if (content != null) {
				showClipboardItems(content);
			} else { 
				showEmptyMenu();
			}
		} else {
			AppLog.logSilentConcern(this, "doDisplayClipboardMenu_UIT", "Cannot display empty clipboard content!");				
		}
	}

	private void showClipboardItems(ArrayList items) {
		// One listener serves both the empty and the paste buttons. It tells them apart by the
		// button id it receives.
		ClickListener pasteListener = new PasteItemListener(this,items);
		// display content pick-up of the selection
		ItemSelectListener selectCallback = new ClipboardItemSelectedListener(this);
		
		// create the dialog and fill with the clipboard content
		ActionDialog builder = new ActionDialog(host.getActivity().getContext());
		builder.setNeutralButton(StringResources.core_button_empty,pasteListener);
		builder.setPositiveButton(StringResources.core_button_paste,ResourceStrings.getAllOf(StringResources.core_button_paste),pasteListener);		

		for (int i=0;i<items.size();i++) {
			DestinationPair pair = (DestinationPair)items.get(i);
			ClipboardEntry entry = (ClipboardEntry)pair.getFirst(); 
			// An entry of more than 50 items collapses into one row, shown with the icon of its
			// first item. For example, a 120-item entry shows a single "120 items" row and pastes
			// as a whole. Smaller entries get one row per content, each paired with the entry's
			// handler.
			if (entry.size() > 50) {
				// optimize representation of clipboard items
				ListItem item = builder.addItem(
						new ListItem(-1,ResourceStrings.getString(StringResources.core_utils_items_1p, Integer.toString(entry.size())),entry.getContents().get(0).getIcon(),null));
				item.setValue(pair);
			} else {
				// fill dialog with entries available
				for (Object content : entry.getContents()) {
					ClipboardContent item = (ClipboardContent)content;
					ListItem listItem = builder.addItem(new ListItem(0,item.getLabel(),item.getIcon(),null));
					listItem.setValue(new DestinationPair(item,(FileOperationListener)pair.getSecond()));
				}
			}
		}
		builder.show(selectCallback,ResourceStrings.getString(StringResources.core_button_clipboard));
	}

	private void showEmptyMenu() {
		ClickListener clearListener = new ClearClipboardListener(this);
		ActionDialog builder = new ActionDialog(host.getActivity().getContext());
		builder.setCancelButton();
		builder.setNeutralButton(StringResources.core_button_empty,clearListener);
		// No item listener is passed, so this dialog only offers cancel and emptying the
		// clipboard.
		builder.show((ItemSelectListener)null,ResourceStrings.getString(StringResources.core_button_clipboard));
	}

	/**
	 * Pairs each entry with the non-null result of the request-content event, which receives the
	 * place, the entry and the clipboard. The list is created only on the first match, so it stays
	 * null when nothing matches or there is no place.
	 */
	private ArrayList resolveHandlers(ArrayList clipboardItems) {
		ArrayList result = null;
		Place place = contentSource.getPlace();
		if (place != null) {
			for (int i=0;i<clipboardItems.size();i++) {
				ClipboardEntry entry = (ClipboardEntry)clipboardItems.get(i);
				Object handler = EventDispatcher.fireForResult(requestContentHandler.requestContentEvent,place,entry,clipboard);
				if (handler != null) {
					if (result == null) result = new ArrayList();
					result.add(new DestinationPair(entry,(FileOperationListener)handler));
				}
			}
		}
		return result;
	}
	
	/**
	 * Each pair starts its own pasteItem call, so every entry gets a separate progress dialog and
	 * worker thread.
	 */
	final void pasteAll(ArrayList items) {
		for (int i=0;i<items.size();i++) {
			final DestinationPair content = (DestinationPair)items.get(i);
			FileOperationListener listener = (FileOperationListener)content.getSecond();
			ClipboardEntry sourceFile = (ClipboardEntry)content.getFirst();
			pasteItem(listener, sourceFile);
		}
	}

	final void pasteItem(FileOperationListener listener, ClipboardEntry sourceFile) {
		// A one-element array is handed to both the background callback and the completion task,
		// giving them a shared mutable flag.
		boolean[] success = new boolean[1];
		// run the paste of the clipboard entry through its handler
		FileOperationItemCallback action = new FileOperationItemCallback(this,listener,sourceFile,success);
		FinishFileOperationTask task = new FinishFileOperationTask(this,this,listener,sourceFile,success);
		// prepare the progress dialog
		ProgressDialog progress = new ProgressDialog(host.getActivity(),StringResources.core_button_paste,"ClipboardHandlingThread");
		progress.addCancelButton();
		// runAction shows the dialog and registers task as a completion listener. It then runs
		// action on a thread tagged ClipboardHandlingThread. The task runs through the host
		// dispatcher after the action ends.
		progress.runAction(action, task);				
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if (event == clipboardEvents.contentAddedEvent) {
			// The null check keeps repeated content-added events from adding a second paste
			// button.
			if (pasteButton == null) {
				NavigateUpClickListener listener = new NavigateUpClickListener(this);
				pasteButton = menuFactory.addFilterItem(StringResources.core_button_paste, DrawableIds.app_action_clipboard_24, listener);
			}
		} else if (event == clipboardEvents.noMoreContentsEvent) {
			if (pasteButton != null) {
				// The result of removeItem replaces the reference. A later content-added event
				// adds a button again only if that result is null.
				pasteButton = menuFactory.removeItem(pasteButton);
			}
		}
	}	
	
}
