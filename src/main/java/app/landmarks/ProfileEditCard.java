/*
 * Editable profile view for one track, with the chart placed above a row of previous, delete and
 * next buttons. A DefaultSeriesProcessor turns the track into samples, which are shown through
 * setData. Previous and next only move the map to the neighbouring track point, and the inherited
 * locationChanged handling then selects the nearest row. Delete removes the selected point,
 * reapplies the samples and marks the track as edited, so its data is handed to the display when
 * the view is removed.
 */
package app.landmarks;

import android.widget.Button;
import android.widget.LinearLayout;

public class ProfileEditCard extends ProfileChart implements ClickListener {
    private final Button leftButton;
    private final Button rightButton;
    private final Button deleteButton;
    private final Track2 track;

    /**
     * Set by deleteProfile and checked in onRemoved to hand the edited data on.
     */
    private boolean pendingSave = false;

    private DefaultSeriesProcessor seriesProcessor;

    public ProfileEditCard(MapScreenController screen,
                           LandmarksPlugin sideView,
                           Track2 track, final String trackName, int color) {
        super(screen, sideView, trackName, color);

        // Create button row
        removeView(chartView);

        final ButtonRow buttonRow = new ButtonRow(getContext());
        this.leftButton = buttonRow.addIconButton(DrawableRes.app_action_left_24, this, true);
        this.deleteButton = buttonRow.addButton(StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24, this);
        this.rightButton = buttonRow.addIconButton(DrawableRes.app_action_right_24, this, true);

        // Create layout to hold chart and bottom button row
        final LinearLayout layout = (LinearLayout) Services.getRegistry()
                .withPadding(Services.getRegistry().createLinearLayout(getContext(), 1),
                        2,
                        2,
                        2,
                        2 + 4
                        );

        layout.addView(chartView, LayoutRules.matchWrapParams);
        layout.addView(buttonRow, LayoutRules.WRAP_HEIGHT);
        setContent_UIT(layout);

        setIcon(DrawableRes.app_action_landmarks_profile_edit_24);
        setSubtitledTitle(StringResourceIds.landmarks_context_menu_edit_profile, trackName);

        this.track = track;

        // Create series processor
        this.seriesProcessor = new DefaultSeriesProcessor(this.track, LandmarkPainterSettings.targetInfo,
                null);
        // setData also registers the map listeners and moves the map to the row nearest the
        // current center.
        setData(seriesProcessor.computeSamples());

        // Disable delete button when the track has fewer than two points
        if (this.track.getPointCount() < 2) {
            deleteButton.setEnabled(false);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();

        // Runs only after at least one point was deleted.
        if (pendingSave) {
            openEditor();
        }
    }

    private void openEditor() {
        final Entries document = track.getData();
        // A track without data is not handed on.
        if (document != null) {
            model.getDisplay().handleTrack(document);
        }
    }

    private void selectPrevious() {
        if (selectedIndex > 0) {
            // Moves only the map; the selection follows through ProfileChart's locationChanged
            // handling, which picks the row nearest the new center.
            mapSource.moveToLocationAnimated(track.getPoint(selectedIndex - 1), MapCanvasView.SOURCE_USER, 150L);
        }
    }

    private void selectNext() {
        if (selectedIndex < data.rowCount() - 1) {
            mapSource.moveToLocationAnimated(track.getPoint(selectedIndex + 1), MapCanvasView.SOURCE_USER, 150L);
        }
    }

    private void deleteProfile() {
        // A selection outside the track's points does nothing.
        if (selectedIndex < 0 || selectedIndex > track.getPointCount() - 1) {
            return;
        }

        pendingSave = true;

        // The track's location is read before the point is removed; the map is moved to it without
        // animation afterwards.
        final AltitudePoint target = new AltitudePoint(track.getLocation());
        track.removeAt(selectedIndex);
        // Samples are reapplied to the current data object instead of replacing it, then the chart
        // refreshes its series.
        seriesProcessor.applySamples(data);
        chart.refreshSeries();

        // Selection moves back one row, or stays at row 0 when the first point was removed;
        // deleting row 4 selects row 3.
        if (selectedIndex > 0) {
            selectAt(selectedIndex - 1);
        } else {
            selectAt(0);
        }

        mapSource.moveToLocation(target, MapCanvasView.SOURCE_USER);

        // Delete is disabled once two or fewer points remain.
        if (track.getPointCount() <= 2) {
            deleteButton.setEnabled(false);
        }

        chartView.invalidate();
    }

    @Override
    public void onClick_UIT(Object v, int id) {
        // All button actions run under the chart lock, since they read and change the selection
        // and the data.
        synchronized (lock) {
            if (v == leftButton) {
                selectPrevious();
            } else if (v == rightButton) {
                selectNext();
            } else if (v ==deleteButton) {
                deleteProfile();
            } else {
                super.onClick_UIT(v, id);
            }
        }
    }
}
