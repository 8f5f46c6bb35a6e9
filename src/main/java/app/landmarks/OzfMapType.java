/*
 * Wires the OZF format into the app: it fetches three collaborating modules from the navigator,
 * builds one OzfMapFormat, registers it on initialize and unregisters it on uninitialize.
 * createDescriptor describes the module for the maps menu and creates it through OzfMapTypeBase.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

public class OzfMapType implements UnloadableModule
{
	private final OzfMapFormat format;

	public OzfMapType(CoreBuilder context)
	{
		// The casts require the modules with these ids to be of the listed types.
		OnboardMapProvider mapFormats = (OnboardMapProvider)context.getNavigator().getModuleById(24);
		GenReadMapsModule properties = (GenReadMapsModule)context.getNavigator().getModuleById(25);
		MapImportModule factory = (MapImportModule)context.getNavigator().getModuleById(26);
		this.format = new OzfMapFormat(context, mapFormats, properties, factory);
	}

    public static ModuleDescriptor createDescriptor(CoreBuilder context)
    {
        return new OzfMapTypeBase(context, 36,
                ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "OZF"), context)
                .setInfo(MapsMenuModule.MENU_ITEM)
                .setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableRes.app_action_map_24)))
                .setTitle("•\u00A0" + ResourceStrings.getString(StringResourceIds.maps_features_display_description_1p,
                        "OziExplorer OZF2 (*.map + *.ozf2/*.jpeg/*.png)"))
                .setSubtitle(HelpUrls.getReadGenHelpUri());
    }

	@Override
	public void initialize(ValueStore store, boolean reload)
	{
		// destroy is the call that adds the format as an importer and scanner listener; stop,
		// called in uninitialize, removes both.
		this.format.destroy();
	}

	@Override
	public void uninitialize(ValueStore store)
	{
		this.format.stop();
	}
}
