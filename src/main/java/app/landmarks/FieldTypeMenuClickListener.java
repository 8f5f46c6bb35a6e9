/*
 * Opens the field choice menu for one column button. The menu lists "None", then the location
 * fields if the owner includes location and the metadata fields if it includes metadata; each item
 * carries its FieldType as its value, and the button's current tag is shown bold. The choice comes
 * back through FieldTypeMenuItemListener, which updates the same button.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class FieldTypeMenuClickListener extends ViewClickListener {
    final BaseImportView owner;

    private final Button button;

    /**
     * unregisterWith is handed to the base listener; the owner view is kept to read its flags,
     * context and settings when the menu is built.
     */
    FieldTypeMenuClickListener(BaseImportView owner, Object unregisterWith, Button button) {
        super(unregisterWith);
        this.owner = owner;


        this.button = button;
    }

    @Override
    public void handleClick(final View v) {
        ItemSelectListener listener = new FieldTypeMenuItemListener(this, button);

        // The button's tag is its current field; it is read here only to mark the matching item
        // bold.
        final FieldType current = (FieldType) button.getTag();

        final ActionDialog dlg = new ActionDialog(owner.context);
        dlg.setCancelButton();
        dlg.addItem(0, ResourceStrings.getString(StringResourceIds.core_button_none), 0).setBold(current == FieldType.NONE).setValue(FieldType.NONE);

        if (owner.includeLocation) {
            dlg.addView(new GroupHeader(owner.context, ResourceStrings.getString(StringResourceIds.atk_metadata_location), 0));
            // The coordinates item shows the location format currently stored in
            // importSettings.styles, the same label that updateCoordinateButtons puts on the
            // column buttons.
            dlg.addItem(0, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_coordinates)).append(" (").append(owner.importSettings.styles.getLabel()).append(")").toString()).setBold(current == FieldType.COORDINATES).setValue(FieldType.COORDINATES);
            dlg.addItem(0, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_longitude)).append(" / X").toString(), 0).setBold(current == FieldType.LONGITUDE).setValue(FieldType.LONGITUDE);
            dlg.addItem(0, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_latitude)).append(" / Y").toString(), 0).setBold(current == FieldType.LATITUDE).setValue(FieldType.LATITUDE);
            dlg.addItem(0, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation)).append(" (Geoid/EGM96)").toString(), 0).setBold(current == FieldType.ELEVATION_EGM96).setValue(FieldType.ELEVATION_EGM96);
            dlg.addItem(0, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation)).append(" (GPS/WGS84)").toString(), 0).setBold(current == FieldType.ELEVATION_WGS84).setValue(FieldType.ELEVATION_WGS84);
            dlg.addItem(StringResourceIds.atk_metadata_location_accuracy).setBold(current == FieldType.ACCURACY).setValue(FieldType.ACCURACY);
            dlg.addItem(StringResourceIds.atk_metadata_pressure).setBold(current == FieldType.PRESSURE).setValue(FieldType.PRESSURE);
            dlg.addItem(0, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time)).append(" (ms unix timestamp)").toString(), 0).setBold(current == FieldType.TIME).setValue(FieldType.TIME);
        }

        if (owner.includeMetadata) {
            dlg.addView(new GroupHeader(owner.context, ResourceStrings.getString(StringResourceIds.core_details_category_metadata), 0));
            dlg.addItem(StringResourceIds.atk_metadata_name).setBold(current == FieldType.NAME).setValue(FieldType.NAME);
            dlg.addItem(StringResourceIds.atk_metadata_comment).setBold(current == FieldType.COMMENT).setValue(FieldType.COMMENT);
            dlg.addItem(StringResourceIds.atk_metadata_description).setBold(current == FieldType.DESC).setValue(FieldType.DESC);
            dlg.addItem(StringResourceIds.atk_metadata_color).setBold(current == FieldType.COLOR).setValue(FieldType.COLOR);
            dlg.addItem(StringResourceIds.atk_metadata_icon).setBold(current == FieldType.ICON).setValue(FieldType.ICON);
            dlg.addItem(StringResourceIds.atk_metadata_id).setBold(current == FieldType.ID).setValue(FieldType.ID);
            dlg.addItem(StringResourceIds.atk_metadata_url).setBold(current == FieldType.URL).setValue(FieldType.URL);
            // Picture and keywords can only be chosen from this menu; the name guessing in
            // BaseImportView never assigns them.
            dlg.addItem(StringResourceIds.atk_metadata_picture).setBold(current == FieldType.PICTURE).setValue(FieldType.PICTURE);
            dlg.addItem(StringResourceIds.atk_metadata_keywords).setBold(current == FieldType.KEYWORDS).setValue(FieldType.KEYWORDS);
            dlg.addItem(StringResourceIds.atk_metadata_version).setBold(current == FieldType.VERSION ? true : false).setValue(FieldType.VERSION);
        }

        // The listener is given the button so the chosen item updates this column and no other.
        dlg.show(listener, ResourceStrings.getString(StringResourceIds.landmarks_import_xsv_assign));
    }
}
