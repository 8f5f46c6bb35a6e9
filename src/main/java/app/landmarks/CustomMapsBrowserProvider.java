/*
 * Module descriptor that creates a new CustomMapsBrowser for the stored builder on every
 * createModule call, whatever bForce is.
 */
package app.landmarks;

class CustomMapsBrowserProvider extends AbstractModuleDescriptor
{
  CustomMapsBrowserProvider(CoreBuilder builder, int id, CoreBuilder core)
  {
    super(builder, id);
    this.core = core;
  }

  @Override
  public ModuleInstance createModule(boolean bForce)
  {
    return new CustomMapsBrowser(core);
  }

  private final CoreBuilder core;
}
