/*
 * Optional module that adds OziExplorer PLT/WPT import. createOziFeature describes it for the
 * feature list. Once initialised, the module listens to the landmarks module's importers event and
 * adds a new OziFileHandler to the list of loaders that the event carries. uninitialize removes
 * the listener, so no handler is added after that.
 */
package app.landmarks;

import java.util.ArrayList;

public class OziFeature implements UnloadableModule, EventListener {

	public static ModuleDescriptor createOziFeature(CoreBuilder core) {
		ModuleDescriptor builder = new OziFeatureBuilder(core, 56,
				ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "Ozi PLT/WPT"), core)
						.setInfo(LandmarksPlugin.SUBMENU_ITEM)
						.setIcon(new IconRowDrawable(
								ResourceHelper.getDrawable(DrawableRes.app_action_import_24),
								ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24)))
						.setTitle("\u2022\u00a0"+ResourceStrings.getString(StringResourceIds.landmarks_features_import_description_1p,
								"OziExplorer (*.plt / *.wpt)"))
						.setSubtitle(HelpUrls.getLandmarksImportExportGenHelpUri());
		return builder;
	}

	private final LandmarksIoModule provider;
	private final ImportExportEvents featureList;

	public OziFeature(CoreBuilder core) {
		// The cast fails with ClassCastException if the module with id 43 is not a
		// LandmarksIoModule.
		this.provider = (LandmarksIoModule) core.getNavigator()
				.getModuleById(43);
		this.featureList = provider.getLandmarkList();
	}

	@Override
	public void initialize(ValueStore moduleSettings, boolean appInitialized) {
		featureList.importersEvent.addListener(this);
	}

	@Override
	public void uninitialize(ValueStore settings) {
		featureList.importersEvent.removeListener(this);
	}

	@Override
	public void onEvent(EventSource2 from, EventArgs args) {
		if (from == featureList.importersEvent) {
			// The first argument is cast, unchecked, to a list of loaders. A fresh handler is
			// appended each time the event fires.
			ArrayList<FeatureLoader2> exporters = (ArrayList<FeatureLoader2>) args
					.getFirst();

			OziFileHandler factory = new OziFileHandler(provider);
			exporters.add(factory);
		}
	}

}
