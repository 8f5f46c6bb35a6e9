/*
 * Offers autorouting through the viewport's item events. The constructor subscribes to both
 * request events. availableItemsRequest adds a list entry to the action dialog. itemRequest builds
 * the matching clickable button. Either path, once clicked, reaches startAutorouting through
 * AutoroutingTrigger.
 */
package app.landmarks;

public class AutoroutingPlugin implements EventListener {
	/**
	 * One packed id ties the list entry and the button together: itemRequest only answers when the
	 * requested id equals it.
	 */
	private final static int autoroutingId = StringUtils.packChars("LCAR");
	private final CoreBuilder context;
	private final LandmarksPlugin toolkit;
	private final LdkFileActions dataModel;
	private final ItemRequests events;

	public AutoroutingPlugin(CoreBuilder context, LandmarksPlugin toolkit, LdkFileActions dataModel) {
		this.context = context;
		this.toolkit = toolkit;
		this.dataModel = dataModel;
		this.events = context.getViewport().getViewport().getEvents();

		this.events.availableItemsRequest.addListener(this);
		this.events.itemRequest.addListener(this);
	}

	final void startAutorouting() {
		try {
			AutoroutingCreator dialog = new AutoroutingCreator(context, toolkit, dataModel);
			// A new creator is built for every start, and selection begins at the selector's
			// current place wrapped as a descriptor.
			dialog.collectCandidates(new PlaceWrapper(toolkit.getSelector().getPlace()));
		} catch (CoreException e) {
			AppLog.logSilentException(this, e, "_startAutorouting");
		}
	}

	private void addMenuEntry(ActionDialog menu) {
		ListItem button = new ListItem(autoroutingId, ResourceStrings.getString(StringIds.landmarks_create_autorouting_title), DrawableIds.app_action_landmarks_autorouting_24, null);

		button.setWeight(51000);
		menu.addItem(button);
	}

	private MenuItemWrapper createButton(MenuPanel parentPanel) {
		AutoroutingTrigger clickHandler = new AutoroutingTrigger(this, this);

		return new MenuItemWrapper(new IconMenuItem(autoroutingId,
			ResourceStrings.getString(StringIds.landmarks_create_autorouting_title), DrawableIds.app_action_landmarks_autorouting_24).setClickListener(clickHandler));
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if (event == events.availableItemsRequest) {
			addMenuEntry(args.getArgument(ActionDialog.class));
		} else if (event == events.itemRequest) {
			MenuPanel panel = (MenuPanel)args.getSender();
			int itemId = args.getValue(Integer.class).intValue();

			// Any other id leaves the result untouched, so a different listener can still answer
			// that request.
			if (itemId == autoroutingId)
				args.setResult(createButton(panel));
		}
	}
}
