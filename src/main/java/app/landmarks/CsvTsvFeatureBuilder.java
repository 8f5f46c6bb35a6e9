/*
 * Descriptor whose createModule ignores the restore flag and returns a new CsvTsvFeature bound to
 * the stored CoreBuilder each time.
 */
package app.landmarks;

class CsvTsvFeatureBuilder extends AbstractModuleDescriptor
{
	private final CoreBuilder host;

	CsvTsvFeatureBuilder(CoreBuilder parent, int moduleId, String pluginName, CoreBuilder core)
	{
		super(parent, moduleId, pluginName);
		host = core;
	}


	@Override
	public ModuleInstance createModule(boolean fromSettingsResotre)
	{
		return new CsvTsvFeature(host);
	}
}
