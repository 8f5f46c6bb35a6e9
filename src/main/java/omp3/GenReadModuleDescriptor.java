/*
 * Descriptor that builds GenReadMapsModule under id 25; createModule returns null instead of a
 * module when fromError is set.
 */
package omp3;

import app.landmarks.*;

class GenReadModuleDescriptor extends AbstractModuleDescriptor
{
private final CoreBuilder core;

GenReadModuleDescriptor(CoreBuilder host, int id, String name, CoreBuilder core)
{
	super(host, id, name);
	
	this.core = core;
}





@Override
public ModuleInstance createModule(boolean fromError)
{
	return (fromError ? null : new GenReadMapsModule(core));
}



}
