/*
 * Lets the user create an autorouting track in a writable place. collectCandidates builds an empty
 * track and its paints, runs the inherited landmark selection, and opens a RouteEditor. Its
 * confirm button reaches handleSelection through AutoroutingDialogListener. handleSelection turns
 * the chosen layer into a StorageFolder, and doCreateAutoRouting names the track, saves it as a
 * .trk file and decorates it. A running counter kept in the preference store supplies default
 * names across calls.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

public class AutoroutingCreator extends BaseLandmarkSelector {
	protected final CoreBuilder appContext;
	protected final LandmarksPlugin toolkit;
	private final PrefStore settings;

	public AutoroutingCreator(CoreBuilder appContext, LandmarksPlugin toolkit, LdkFileActions actions) {
		super(appContext.getUiContext(), actions);

		this.appContext = appContext;
		this.toolkit = toolkit;
		this.settings = appContext.getSettings().getPrefStore();
	}

	@Override
	protected boolean accept(PlaceDescriptor candidate) {
		if (candidate.getKey() instanceof FileEntry)
			return ((FileEntry)candidate.adaptTo(FileEntry.class)).canWrite();

		if (candidate.getKey() instanceof StorageFolder)
			return ((StorageFolder)candidate.adaptTo(StorageFolder.class)).isWritable();

		return false;
	}

	public void collectCandidates(PlaceDescriptor initialPlace) throws CoreException {
		actions.setParentWindow(context);

		AutoroutingDialogListener workflow = new AutoroutingDialogListener(this);
		Track path = AutoRoutingMode.createTrack();
		// The overlay paints come from the fresh track and the project's default track colour, and
		// the same list goes to both the landmark selection and the dialog.
		ArrayList paints = OverlayPaints.paintsFor(path, actions.getProject().getTrackManager().getDefaultDisplayColor());

		PlaceSet places = selectLandmarks(paints, initialPlace, toolkit.getSelector());

		RouteEditor dialog = new RouteEditor(context, places, path, paints, StringIds.landmarks_create_autorouting_title, 0, workflow);
		dialog.setIcon(AutoRoutingFeature.icon);
		dialog.show();
	}

	/**
	 * Handles the confirmed autorouting dialog.
	 * @param dialog the autorouting dialog
	 */
	void handleSelection(RouteEditor dialog) {
		// The dialog's source layer is the place the user picked; the project view is moved there
		// before the type check, so it changes even when the save is refused below.
		PlaceDescriptor place = dialog.getSourceLayer();
		actions.setProjectView(place);

		if (place.getKey() instanceof FileEntry)
			doCreateAutoRouting(LocalFolder.forFolder((FileEntry)place.adaptTo(FileEntry.class)), dialog);
		else if (place.getKey() instanceof StorageFolder)
			doCreateAutoRouting((StorageFolder)place.adaptTo(StorageFolder.class), dialog);
		else
			Dialogs.showActionFailedDialog(context, "create-local-autorouting");
	}

	/**
	 * Saves the track to the given folder and starts autorouting on it.
	 */
	private void doCreateAutoRouting(StorageFolder folder, RouteEditor dialog) {
		try {
			Track path = (Track)dialog.getRoute();
			// Only unnamed tracks take a generated name: with no stored counter the track becomes
			// "<title> 1" and 2 is stored, so the next unnamed track gets "<title> 2".
			if (path.getAttributes().getName() == null) {
				int number = settings.getInt("Ldk_Rtg_Idx", 1);

				path.getAttributes().setName(ResourceStrings.getString(StringIds.landmarks_create_autorouting_title) + " " + number);
				settings.putInt("Ldk_Rtg_Idx", number + 1);
			}

			// The file is named after the track, so a generated name also becomes the .trk file
			// name in the chosen folder.
			StorageFile file = folder.resolveFile(path.getName(), ".trk");

			TrackEntry model = new TrackEntry(file, path);
			FormatRegistry.save(model);

			CategoryDecorator category = CategoryDecorator.decorate(context, actions, path);

			(new AutoRoutingMode(appContext, toolkit, category, -1)).dispose();
		} catch (CoreException e) {
			// Each failure is first offered to ErrorHandler, and the exception is logged silently
			// only when that returns false, so nothing is thrown back to the dialog.
			if (!ErrorHandler.handleError(context, e))
				AppLog.logSilentException(this, e, "_doCreateAutoRouting_UIT");
		} catch (IOException e) {
			if (!ErrorHandler.handleError(context, e))
				AppLog.logSilentException(this, e, "_doCreateAutoRouting_UIT");
		}
	}
}
