/*
 * Descriptor for ZipMapModule under id 39; createModule builds a new module whatever its flag.
 */
package omp3;

import app.landmarks.*;

class ZipModuleDescriptor extends AbstractModuleDescriptor
{
private final CoreBuilder core;

ZipModuleDescriptor(CoreBuilder host, int id, String name, CoreBuilder core)
{
	super(host, id, name);
	
	this.core = core;
}


@Override
public ModuleInstance createModule(boolean ignored)
{
	return new ZipMapModule(core);
}


}
