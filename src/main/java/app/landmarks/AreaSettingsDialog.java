/*
 * A dialog with one checkbox for the auto-update option. Each toggle is written straight into the
 * shared state and is read when the next download's tasks start.
 */
package app.landmarks;

import android.content.Context;

public class AreaSettingsDialog extends FormDialog implements CheckedChangeListener {

    private final AreaDownloaderState state;

    public AreaSettingsDialog(Context context, AreaDownloaderState state) {
        super(context, StringResourceIds.maps_submenu_area_downloader);

        this.state = state;

        contentView.addOption(StringResourceIds.maps_area_downloader_settings_update, this, state.autoUpdate);

        addOkButton();
    }

    @Override
    public void onCheckedChanged(AbstractCheckBox sender, boolean isChecked) {
        state.autoUpdate = isChecked;
    }
}
