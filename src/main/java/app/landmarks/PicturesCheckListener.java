/*
 * Copies the picture-download checkbox state into the shared import options. It writes
 * includePlacemarks, which ImportOptionsView uses as the picture option's initial value and
 * KmlFeature saves as LdkKmxDlPictures.
 */
package app.landmarks;

/**
 * Controls picture downloading in KMX import.
 * 
 */
class PicturesCheckListener implements CheckedChangeListener
{
  PicturesCheckListener(ImportOptionsView target, ImportOptions settings)
  {
    this.view = target;
    this.settings = settings;
  }

  @Override
  public void onCheckedChanged(AbstractCheckBox button, boolean checked)
  {
    try
    {
      settings.includePlacemarks = checked;     
    }
    catch(Throwable e)
    {
      AppLog.logSilentException(this, e, "onCheckedChanged");
    }
   }
  
  final ImportOptionsView view;
  
  private final ImportOptions settings;
}
