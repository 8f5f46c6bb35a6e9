/*
 * Creates a numbered measure route as a visible .rte file under the target root and adds a
 * decorator for it to the project.
 */
package app.landmarks;

import java.io.IOException;

public class MeasureCreator {
	protected final UiContext context;
	protected final PrefStore settings;
	protected final LdkFileActions listener;

	public MeasureCreator(final CoreBuilder builder, final LdkFileActions listener) {
		this.context = builder.getContext();
		this.settings = builder.getSettings().getPrefStore();
		
		this.listener = listener;
	}

	public void createMeasure() throws CoreException {
		try {
			this.listener.setParentWindow(this.context);
			
			// Example: with no stored Ldk_Msr_Idx the route uses 1 and 2 is saved; the counter is
			// saved before the file is resolved, so a failed write still advances it.
			int index = this.settings.getInt("Ldk_Msr_Idx", 1);
			LandmarkData route = DynamicColorRouteCreator.newMeasureRoute(index);
			
			this.settings.putInt("Ldk_Msr_Idx", index + 1);
			StorageFile file = LocalFolder.forFolder(this.listener.getTargetRoot()).resolveFile(route.getName(), ".rte");
			RouteEntry overlay = new RouteEntry(file, route);
			overlay.setVisible(true);
			
			LandmarkDecorator decorator = LandmarkDecorator.decorate(this.context, this.listener, route);
			this.listener.getProject().addDecorator(decorator);
		}
		catch (IOException e) {
			if(!ErrorHandler.handleError(this.context, e)) {
				AppLog.logSilentException(this, e, "_createMeasure");
			}
		}
	}
}
