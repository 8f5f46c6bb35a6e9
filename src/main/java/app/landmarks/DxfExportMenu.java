/*
 * Adds DXF export entries to landmark and folder menus and writes the chosen data to DXF files.
 * Each add method pairs a menu item with a click handler. The handler resolves the file through
 * exporter and hands an action to exportWithDialog. That action later calls back into one of the
 * package-private write methods here, each of which builds its own DxfWriter with the creator
 * info.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

public class DxfExportMenu extends LandmarkExportHandler {
    /**
     * The click handlers read this through their owner field to turn an entity or archive into its
     * output file.
     */
    final OfflineLandmarkSource exporter;
    private final Drawable icon = IconLoader.load(DrawableRes.atk_toolkit_explorer_cell_file_landmark_36, "DXF");
    private final String fileSuffix = " (WGS84).dxf";
    /**
     * Formatted with "DXF" as its single argument; it titles every item, while each subtitle names
     * what gets exported.
     */
    private final String label = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "DXF");

    public DxfExportMenu(OfflineLandmarkSource exporter) {
        this.exporter = exporter;
    }

    @Override
    public void populateLandmarkMenu(UiContext context, ListMenuDialog menu, Entity entity, Task exportTask) {
        // The first matching instanceof wins, so an entity of several listed types gets only the
        // earliest item, and one matching none adds nothing. A LandmarkData is passed as both path
        // and set, which compiles only because it is assignable to Track2 and to LabelSet.
        if (entity instanceof Feature)
            this.addWaypointItem(menu, exportTask, (Feature) entity);
        else if (entity instanceof Track)
            this.addPathAndSetItem(menu, exportTask, (Track) entity, ((Track) entity).getWaypointSet());
        else if (entity instanceof LandmarkData)
            // a route is exported as a path together with its own points
            this.addPathAndSetItem(menu, exportTask, (LandmarkData) entity, (LandmarkData) entity);
        else if (entity instanceof LabelSet)
            this.addSetItem(menu, exportTask, (LabelSet) entity);
        else if (entity instanceof Track2)
            this.addPathItem(menu, exportTask, (Track2) entity);
    }

    @Override
    public void populateFolderMenu(UiContext context, ListMenuDialog menu, Archive archive, Task exportTask) {
        this.addCollectionItem(menu, exportTask, archive);
    }

    private void addCollectionItem(ListMenuDialog menu, Task exportTask, Archive archive) {
        DxfFileExportClick onclick = new DxfFileExportClick(this, archive, menu, exportTask);
        // The subtitle joins five category names with ", " to show what the collection file will
        // hold.
        menu.addItem(new TitledItem(
                0, this.label, ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_waypoints) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_sets) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_routes) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_tracks) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_areas), this.icon, onclick));
    }

    void writeCollectionDxf(Archive archive, File file) throws IOException, WktParseException {
        DxfWriter writer = new DxfWriter(AppEnvironment.agent.getCreatorInfo());
        // The writer takes the archive and the destination together and handles the whole file, so
        // no beginFile or close call is made here.
        writer.importDocument(archive, file);
    }

    private void addWaypointItem(ListMenuDialog menu, Task exportTask, Feature waypoint) {
        DxfPointExportClick onclick = new DxfPointExportClick(this, waypoint, menu, exportTask);
        menu.addItem(new TitledItem(
                0, this.label, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint), this.icon, onclick));
    }

    void writeWaypointDxf(Feature waypoint, File file) throws IOException, WktParseException {
        DxfWriter writer = new DxfWriter(AppEnvironment.agent.getCreatorInfo());
        // beginFile has to run before any write call on this writer.
        writer.beginFile(file);
        try {
            writer.writePoint(waypoint);
        } finally {
            // Closing in finally releases the file even when writePoint throws, while the
            // exception still reaches the action's run.
            writer.close();
        }
    }

    private void addSetItem(ListMenuDialog menu, Task exportTask, LabelSet set) {
        DxfSetExportClick onclick = new DxfSetExportClick(this, set, menu, exportTask);
        menu.addItem(new TitledItem(
                0, this.label, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_set), this.icon, onclick));
    }

    void writeSetDxf(LabelSet set, File file) throws IOException, WktParseException {
        DxfWriter writer = new DxfWriter(AppEnvironment.agent.getCreatorInfo());
        writer.beginFile(file);
        writer.writePointSet(set);
        writer.close();
    }

    private void addPathItem(ListMenuDialog menu, Task exportTask, Track2 path) {
        DxfPathExportClick onclick = new DxfPathExportClick(this, path, menu, exportTask);
        menu.addItem(new TitledItem(
                0, this.label, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_path), this.icon, onclick));
    }

    void writePathDxf(Track2 path, File file) throws IOException, WktParseException {
        DxfWriter writer = new DxfWriter(AppEnvironment.agent.getCreatorInfo());
        writer.beginFile(file);
        writer.writePolyline(path);
        writer.close();
    }

    private void addPathAndSetItem(ListMenuDialog menu, Task exportTask, Track2 path, LabelSet set) {
        DxfPathAndSetExportClick onclick = new DxfPathAndSetExportClick(this, path, menu, exportTask, set);
        menu.addItem(new TitledItem(
                0, this.label, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_path) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_waypoints), this.icon, onclick));
    }

    void writePathAndSetDxf(Track2 path, LabelSet set, File file) throws IOException, WktParseException {
        DxfWriter writer = new DxfWriter(AppEnvironment.agent.getCreatorInfo());
        writer.beginFile(file);
        try {
            // Path and point set go out in one call, so both land in the same file; the finally
            // below closes it as in writeWaypointDxf.
            writer.writePolylineWithPoints(path, set);
        } finally {
            writer.close();
        }
    }
}
