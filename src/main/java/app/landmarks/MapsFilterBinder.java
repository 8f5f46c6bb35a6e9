/*
 * Lets favorites save and restore folder places. On placeSaved it turns a FolderPlace into a
 * favorite key tagged 'Fld'. On placeRestored with that tag it rebuilds the folder item against
 * the onboard navigator. The instance is kept alive only through its two listener registrations.
 */
package app.landmarks;

/**
 * Binds the folder favorites to the onboard maps provider
 */
public class MapsFilterBinder implements EventListener
{
    // parent
    private final FolderNavigator onboardProvider;

    // Events
    private final ExplorerEvents eventHub;

  //--------------------------------------

    /**
     * Constructor
     */
    public MapsFilterBinder(MapsMenuModule menuModule, FolderNavigator onboardProvider)
    {
        // parent
        this.onboardProvider = onboardProvider;

        // event
        this.eventHub = menuModule.getController().getEvents();
        this.eventHub.placeSaved.addListener(this);
        this.eventHub.placeRestored.addListener(this);
    }

    /**
     * Forward event
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        if (event == this.eventHub.placeSaved)
        {
            // Source class
            Class<?> srcClass = args.getFirstArg().getClass();

            // The class must match exactly, so subclasses of FolderPlace are not handled here.
            if (srcClass == FolderPlace.class) {
                args.setResult(new FolderItemFactory().favoriteKey("Fld", args.getArg(Place.class)));
            }
        }
        else if (event == this.eventHub.placeRestored)
        {
            String key = args.getArg(String.class);
            // Keys with any other tag leave the result unset, for other listeners to handle.
            if (key.equals("Fld")) {
                args.setResult(new FolderItemFactory().createFolderItem(args.findArg(String.class), this.onboardProvider));
            }
        }
    }
}
