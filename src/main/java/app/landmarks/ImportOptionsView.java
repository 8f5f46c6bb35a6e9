/*
 * Import options dialog for KML/KMZ files. It extends the elevation import dialog with two
 * checkboxes for downloading external icons and pictures. setupExplorer first builds the base
 * content, then appends the checkboxes. Their listeners write straight into the dialog's
 * ImportOptions object, so getImportOptions already reflects the user's choices when the dialog is
 * confirmed.
 */
package app.landmarks;

import android.content.Context;

/**
 * Displays UI for KMZ import.
 *
 */
public class ImportOptionsView extends ElevationImportOptionsDialog
{
  public ImportOptionsView(
    Context context, 
    ImportOptions settings, 
    String fileType, 
    PlaceDescriptor providesElevations,
    Explorer reload, 
    ClickListener listener)
  {
    super(context,settings,fileType,providesElevations,reload,listener);
  }
  
  @Override
  public ParserOptions getImportOptions()
  {
    return getSettings();
  }

  @Override
  protected void setupExplorer(Explorer reloadOpt)
  {
    // The base content must be built first; the download section is appended after it, followed by
    // a "more" title.
    super.setupExplorer(reloadOpt);
    ImportOptions settings = getSettings();
    CheckedChangeListener downloadIcons = new IconsCheckListener(this,settings);
    CheckedChangeListener downloadPictures = new PicturesCheckListener(this,settings);
    
    contentView.addImage();
    contentView.addTitle(StringResourceIds.landmarks_import_options_download_external_content);
    // The icon toggle is backed by includeFolders and the picture toggle by includePlacemarks;
    // KmlFeature persists these same two fields.
    contentView.addOption(StringResourceIds.atk_metadata_icon, downloadIcons, getSettings().includeFolders);
    contentView.addOption(StringResourceIds.atk_metadata_picture, downloadPictures, getSettings().includePlacemarks);
    contentView.addImage();
    contentView.addTitle(StringResourceIds.core_button_more);
    contentView.requestLayout();
  }

  public ImportOptions getSettings()
  {
    // The cast only holds because the constructor's settings argument is an ImportOptions, passed
    // on to the base dialog.
    return (ImportOptions)options;
  }
}
