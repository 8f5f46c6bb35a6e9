/*
 * Copies the icon-download checkbox state into the shared import options. It writes
 * includeFolders, the same field ImportOptionsView uses as the icon option's initial value and
 * KmlFeature saves as LdkKmxDlIcons.
 */
package app.landmarks;

/**
 * Controls icon downloading in KMX import.
 * 
 */
class IconsCheckListener implements CheckedChangeListener
{
  IconsCheckListener(ImportOptionsView target, ImportOptions settings)
  {
    this.view = target;
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(AbstractCheckBox button, boolean checked)
  {
    try
    {
      settings.includeFolders = checked;     
    }
    catch(Throwable e)
    {
      AppLog.logSilentException(this, e, "onCheckedChanged");
    }
   }

  final ImportOptionsView view;
  
  private final ImportOptions settings;
}
