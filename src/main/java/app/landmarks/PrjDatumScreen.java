/*
 * Import options screen for Shapefiles. It lets the user pick the coordinate format and, when a
 * .dbf side file exists, whether its fields are kept. Construction fills a ShapeImportOptions with
 * WGS84 degrees and no projection, and loadPreview reads a sibling .prj file once to offer it as a
 * format. Picking a supported format writes its datum into that options object, and collectTags
 * drops the fields when the checkbox is cleared. ShapeLoadCallback then hands the same object to
 * ShapefileImporter.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;

public class PrjDatumScreen extends BaseImportView {
    /**
     * Sibling .prj file, or null when none was found; each use checks for null.
     */
    private final File prjFile;
    private final Button prjButton;

    private final ShapeImportOptions datumConfig;
    /**
     * Format built from the .prj file. It stays null if there is no file or if reading failed
     * before the assignment.
     */
    private LocationFormat selectedDatum = null;
    /**
     * Governs both the preview container and whether fields are kept. It is set from the .dbf
     * check and changed by PrjCheckedListener.
     */
    boolean prjEnabled = true;
    /**
     * Set before the .prj file is read, so a failed read is not retried on later previews.
     */
    private boolean prjLoaded = false;

    @Override
    public ExtendedOptions getImportSettings() {
        return getDatumConfig();
    }
    
		public PrjDatumScreen(
				Context context,
				String landmarkFileName,
				StorageFile dataSource,
				PlaceDescriptor place,
				Explorer connection,
        String defaultColor,
        ClickListener okCallback) {
			
			
			super(context,
					new ShapeImportOptions(defaultColor),
					new ShapePreviewLoader(dataSource),
					landmarkFileName,
					place,
					okCallback);
      this.includeLocation = false;
			this.prjFile = ShapefileImporter.retrieveSideFile(dataSource, ".prj");
			// This is the same object that was passed to super, and the casts rely on that.
			this.datumConfig = (ShapeImportOptions) this.importSettings;
	    // Defaults until a format is chosen: WGS84 degrees and no projection.
	    this.datumConfig.styles = LocationFormats.findFormatById("Wgs84_Deg");
	    this.datumConfig.projection = null;
	    this.setupExplorer(connection);

	    contentView.addSpacer();
	    // Created before loadPreview, which may call setButtonFormat on this button.
	    this.prjButton = createLocationButton();
	    ShapePreviewLoader fp = (ShapePreviewLoader) this.previewProvider;
	    
	    // The metadata checkbox appears only when a .dbf side file exists; it is labelled with the
	    // .dbf name and starts checked. Without a .dbf file, the preview is hidden and fields are
	    // dropped.
	    if(fp.hasDbfFile()) {
	        this.prjEnabled = true;
	        contentView.addSpacer();
	        showError(fp.getDbfFile()
	                .getName());
	        showContainer();
	    } else {
	        this.prjEnabled = false;
	    }
			// The first call reads the .prj file and sets the button before the preview is built.
			this.loadPreview();
    }

    public ShapeImportOptions getDatumConfig() {
        return datumConfig;
    }
		

    @Override
    protected void showFormatChooser(LocationFormatListener callback) {
        ArrayList<LocationFormat> formats = new ArrayList<>();
        ArrayList<UnloadedFormat> unloadable = new ArrayList<>();
        
        // The .prj-derived format heads the list and is added without the support check applied to
        // the others.
        if(selectedDatum!=null) {
        	formats.add(selectedDatum);
        }

        for (LocationFormat datum : LocationFormats.getLoadedFormats()) {
            if (isSupportedDatum(datum)) {
                formats.add(datum);
            }
        }

        // Unloaded entries are offered alongside the loaded ones, but they do not count toward
        // opening the dialog.
        for (UnloadedFormat datum : LocationFormats.getUnloadedFormats()) {
            if (isValidDatumEntry(datum)) {
                unloadable.add(datum);
            }
        }
        // If no loaded format qualifies, nothing opens and only a concern is logged, even when
        // unloaded entries exist.
        if(formats.size()>0) {
	          new LocationFormatDialog(context, true, false,
	                  callback)
	                  .showFormats(
			                        ResourceStrings.getString(StringResourceIds.settings_display_location_title),
		                        importSettings.styles.getFormatId(), formats, unloadable, false);
        } else {
            AppLog.logConcern(this,"_displayDatumChooser_UIT",ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s));
	        }
    }

    @Override
    protected void setButtonFromKey(Button button, String format) {
        // A key equal to the .prj file name, ignoring case, maps back to the .prj-derived format
        // rather than to a registered one.
        if (prjFile != null && selectedDatum!=null 
                && StringUtils.equalsIgnoreCaseNullSafe(prjFile.getName(), format)) {
            setButtonFormat(button, selectedDatum);
        } else {
            super.setButtonFromKey(button, format);
        }
    }
    
    @Override
    protected void setButtonFormat(Button button, LocationFormat format) {
        // Only a supported format changes the projection. An unsupported one is logged, and the
        // button is left as it was.
        if (isSupportedDatum(format)) {
            ProjectedSystem coordSystem = (ProjectedSystem) format.getCrs();
            datumConfig.projection = coordSystem.getDatum();
            super.setButtonFormat(button, format);
        } else {
            AppLog.logConcern(this, "_onDatumChosen_UIT",ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s));
        }
    }

    private boolean isSupportedDatum(LocationFormat format) {
        // Supported means the CRS is both a ProjectedSystem and a FormattableSystem whose
        // formatter is a DecimalDegreesSystem, AxisOrder, DegreesMinutesSystem or
        // DegreesMinutesSecondsSystem.
        return ((format.getCrs() instanceof ProjectedSystem)
                && (format.getCrs() instanceof FormattableSystem)
                && ((((FormattableSystem) format.getCrs())
                        .getFormatter() instanceof DecimalDegreesSystem)
                        || ((FormattableSystem) format.getCrs())
                                .getFormatter() instanceof AxisOrder
               || ((FormattableSystem) format.getCrs())
                                .getFormatter() instanceof DegreesMinutesSystem
              || ((FormattableSystem) format.getCrs())
                                .getFormatter() instanceof DegreesMinutesSecondsSystem));
    }

    private boolean isValidDatumEntry(UnloadedFormat entry) {
        // Rejects entries missing a label, datum or CRS, and any whose label ends in " (DM)" or "
        // (DMS)".
        return entry.getLabel() != null
                && entry.getDatum() != null && entry.getCrs() != null && !entry.getLabel()
                        .endsWith(" (DM)")
                && !entry.getLabel()
                        .endsWith(" (DMS)");
    }

    private void initPrjFile() {
        prjLoaded = true;
        if (prjFile != null) {
            try {
                // Any failure is logged with the file path. If setButtonFormat rejects the built
                // format, selectedDatum stays set and is still offered in the chooser.
                CoordinateOperation projection = ProjectionReader.readProjection(LocalFile.forFile(prjFile));
                ParserFactory parserDef = new ParserFactory(
                        prjFile.getName(),
                        projection, projection.getParameters());
                selectedDatum = new LocationFormat(0,
                        prjFile.getName(),
                        prjFile.getName(),
                        null,
                        projection.getTitle(),
                        projection.getRemarks(),
                        parserDef, null);
                setButtonFormat(prjButton, selectedDatum);
            } catch (Throwable e) {
                AppLog.logConcern(this, "_initPrjOpt",
                        "Failed to init PRJ file '"+prjFile+"': "+AppLog.describe(e));
            }
        }
    }

    @Override
    protected void loadPreview() {
        if(!prjLoaded) {
            initPrjFile();
        }
        // When disabled, the container is hidden and its views and buttons are dropped, so a later
        // enable starts from an empty container.
        if(prjEnabled) {
        	super.loadPreview();
        	container.setVisibility(View.VISIBLE);
        } else {
        	container.setVisibility(View.GONE);
            container.removeAllViews();
        	buttons.clear();
        }
    }

    private void showError(String errorMsg) {
        CheckedChangeListener prjListener = new PrjCheckedListener(this);
        contentView.addTitle(StringResourceIds.core_details_category_metadata);
        contentView.addOption(errorMsg, prjListener, prjEnabled);
    }
    
    
    @Override
		protected void collectTags() {
			super.collectTags();
			// With the checkbox cleared, fields are nulled after super has collected them.
			if(!prjEnabled) {
				this.datumConfig.fields = null;
			}
		}
    
}
