package app.landmarks;

/**
 * Describes the module that loads support for KML and KMZ overlays.
 * 
 */
class KmlFeatureDescriptor extends AbstractModuleDescriptor
{
   KmlFeatureDescriptor
   ( 
      CoreBuilder view, 
      int                  installCode, 
      String               label,
      CoreBuilder host
   )
   {
      // The host also serves as the FeatureHost view.
      super(view, installCode, label);
      this.host = host;
   }
   
   @Override
   public ModuleInstance createModule(boolean disabled)
   {
      // Ignores the disabled flag and builds a new module on every call.
      return new KmlFeature(host);
   }

   private final CoreBuilder host;
   
}
