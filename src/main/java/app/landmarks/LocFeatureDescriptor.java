/*
 * Feature descriptor for LOC support. It passes its label and install code to the base descriptor,
 * and creates a new LocFeature from the stored host whenever a module is requested, whatever the
 * disabled flag says.
 */
package app.landmarks;

/**
 * Describes the module that loads support for LOC overlays.
 * 
 */
class LocFeatureDescriptor extends AbstractModuleDescriptor
{
   LocFeatureDescriptor
   ( 
      CoreBuilder view, 
      int                  installCode, 
      String               label,
      CoreBuilder host
   )
   {
      super(view, installCode, label);
      this.host = host;
   }
   
   @Override
   public ModuleInstance createModule(boolean disabled)
   {
      return new LocFeature(host);
   }

   private final CoreBuilder host;
   
}
