/*
 * Creates a new numbered slope route in the target root folder and adds its decorator to the
 * project. The counter is kept in preferences and starts at 1.
 */
package app.landmarks;

import java.io.IOException;

public class SlopeCreator {
	protected final UiContext context;
	protected final PrefStore settings;
	protected final LdkFileActions manager;

	public SlopeCreator(CoreBuilder core, LdkFileActions actions) {
		this.context = core.getUiContext();
		this.settings = core.getSettings().getPrefStore();
		this.manager = actions;
	}

	public void createSlope() throws CoreException {
		try {
			this.manager.setParentWindow(this.context);
			// Example: the first call reads 1, builds route 1 and stores 2 for the next call.
			int i = this.settings.getInt("Ldk_Slp_Idx", 1);
			LandmarkData slope = DynamicColorRouteCreator.newSlopeRoute(i);
			// The counter is stored before the file is resolved, so a later IOException still
			// leaves that number used.
			this.settings.putInt("Ldk_Slp_Idx", i + 1);
			LocalFolder targetFolder = LocalFolder.forFolder(this.manager.getTargetRoot());
			RouteEntry routeEntry = new RouteEntry(targetFolder.resolveFile(slope.getName(), ".rte"), slope);
			routeEntry.setVisible(true);
			LandmarkDecorator landmarkDecorator = LandmarkDecorator.decorate(this.context, this.manager, slope);
			LandmarkActions project = manager.getProject();
			project.addDecorator(landmarkDecorator);
		}
		catch (IOException e) {
			// IO errors go to ErrorHandler first and are logged silently only when it does not
			// handle them; CoreException is not caught here.
			if (!ErrorHandler.handleError(this.context, e)) {
				AppLog.logSilentException(this, e, "_createSlope");
			}
		}
	}

}
