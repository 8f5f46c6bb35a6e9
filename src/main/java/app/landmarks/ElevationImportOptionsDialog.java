/*
 * Import options dialog that adds an elevation choice ahead of the charset list. setupExplorer is
 * overridden to build, in this order, the optional folder picker, the elevation drop-down and the
 * charset drop-down. Through ElevationModeListener, picking the geoid entry sets
 * options.applyInverse to true and picking GPS sets it to false.
 */
package app.landmarks;

import android.content.Context;

public class ElevationImportOptionsDialog
extends ImportOptionsDialog {
    public ElevationImportOptionsDialog(Context context, String title, PlaceDescriptor place, Explorer explorer, ClickListener buttonCallback) {
        super(context, title, place, explorer, buttonCallback);
    }

    public ElevationImportOptionsDialog(Context context, ParserOptions parserOptions, String title, PlaceDescriptor place, Explorer explorer, ClickListener buttonCallback) {
        super(context, parserOptions, title, place, explorer, buttonCallback);
    }

    @Override
    protected void setupExplorer(Explorer explorer) {
        if (explorer != null) {
            this.contentView.addTitle(StringResourceIds.core_explorer_name_folder);
            this.attachPlace(explorer);
            this.contentView.requestLayout();
        }
        this.buildElevationOptions();
        this.contentView.requestLayout();
        this.buildCharsetOptions();
    }

    protected void buildElevationOptions() {
        DropDownAdapter dropDownAdapter = new DropDownAdapter(new ItemListAdapter(this.context));
        // The entry matching the current applyInverse value is shown bold; the geoid entry is
        // added first so that click index 0 means geoid in ElevationModeListener.
        dropDownAdapter.addItem(new ListItem(0, "Geoid (EMG96)").setBold(this.options.applyInverse));
        dropDownAdapter.addItem(new ListItem(1, "GPS (WGS84)").setBold(!this.options.applyInverse));
        dropDownAdapter.setListener(new ElevationModeListener(this));
        this.contentView.addTitle(StringResourceIds.atk_metadata_statistics_elevations);
        dropDownAdapter.attachSpinner(this.contentView.addSpinner(StringResourceIds.atk_metadata_statistics_elevations));
    }

}
