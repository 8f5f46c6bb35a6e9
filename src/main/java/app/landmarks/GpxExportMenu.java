/*
 * Adds GPX export entries to landmark, multi-selection and folder menus and writes the chosen data
 * as GPX. Each item gets a click handler that resolves the output file through exporter and hands
 * an action to exportWithDialog. That action later calls one of the package-private write methods
 * here. Each write method builds its own GpxWriter from the creator info and the shared options,
 * starts the document, writes the data and calls finish.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GpxExportMenu extends LandmarkExportHandler {
    final OfflineLandmarkSource exporter;
    private final Drawable icon = IconLoader.load(DrawableRes.atk_toolkit_explorer_cell_file_landmark_36, "GPX");
    /**
     * Every writer this instance creates receives this same options object.
     */
    private final GpxWriteOptions options;

    public GpxExportMenu(OfflineLandmarkSource exporter) {
        this.exporter = exporter;
        this.options = new GpxWriteOptions();
        // The three flags are read from the registry once, here, each defaulting to false.
        // GpxExportProvider builds a new menu on every exporters event, so each registration sees
        // the values current at that moment.
        this.options.useGpsAltitude = AppEnvironment.registry.getBoolean("landmarks.features.offlinelandmarks.formats.gpx.export_wgs84_elevations", false);
        this.options.writeGeoidHeight = AppEnvironment.registry.getBoolean("landmarks.features.offlinelandmarks.formats.gpx.export_geoidheight", false);
        this.options.writePictures = AppEnvironment.registry.getBoolean("landmarks.features.offlinelandmarks.formats.gpx.export_pictures", false);
    }

    @Override
    public void populateLandmarkMenu(UiContext context, ListMenuDialog menu, Entity entity, Task exportTask) {
        // The first matching instanceof wins, so a Track never reaches the LandmarkData or Track2
        // branches; an entity matching none adds no item.
        if (entity instanceof Feature)
            this.addWaypointItem(menu, exportTask, (Feature) entity);
        else if (entity instanceof Track)
            this.addTrackItem(menu, exportTask, (Track) entity);
        else if (entity instanceof LandmarkData)
            this.addRouteItem(menu, exportTask, (LandmarkData) entity);
        else if (entity instanceof LabelSet)
            this.addSetItem(menu, exportTask, (LabelSet) entity);
        else if (entity instanceof Track2)
            this.addPathItem(menu, exportTask, (Track2) entity);
    }

    @Override
    public void populateLandmarksMenu(UiContext context, ListMenuDialog menu, ArrayList landmarks, Task exportTask) {
        // Only the first element is inspected, and an empty list makes get(0) throw
        // IndexOutOfBoundsException. A list starting with a Track gets one item that exports every
        // entry.
        if (landmarks.get(0) instanceof Track)
            this.addTrackListItem(menu, exportTask, landmarks);
    }

    @Override
    public void populateFolderMenu(UiContext context, ListMenuDialog menu, Archive archive, Task exportTask) {
        this.addCollectionItem(menu, exportTask, archive);
    }

    private void addCollectionItem(ListMenuDialog menu, Task exportTask, Archive archive) {
        GpxFileExportClick onclick = new GpxFileExportClick(this, archive, menu, exportTask);
        // The subtitle joins four category names with ", ", listing what the collection file
        // holds.
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_waypoints) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_sets) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_routes) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_tracks), this.icon, onclick));
    }

    void writeCollectionGpx(Archive archive, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        // The writer receives archive and destination together and writes the whole document, so
        // neither beginFile nor finish is called here.
        writer.importDocument(archive, file);
    }

    private void addWaypointItem(ListMenuDialog menu, Task exportTask, Feature waypoint) {
        GpxWaypointExportClick onclick = new GpxWaypointExportClick(this, waypoint, menu, exportTask);
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint), this.icon, onclick));
    }

    void writeWaypointGpx(Feature waypoint, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        writer.beginFile(file);
        writer.writeWaypoint(waypoint);
        writer.finish();
    }

    private void addSetItem(ListMenuDialog menu, Task exportTask, LabelSet set) {
        GpxSetExportClick onclick = new GpxSetExportClick(this, set, menu, exportTask);
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_set), this.icon, onclick));
    }

    void writeSetGpx(LabelSet set, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        writer.beginFile(file);
        writer.writeWaypoints(set);
        writer.finish();
    }

    private void addRouteItem(ListMenuDialog menu, Task exportTask, LandmarkData route) {
        GpxRouteExportClick onclick = new GpxRouteExportClick(this, route, menu, exportTask);
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_route), this.icon, onclick));
    }

    void writeRouteGpx(LandmarkData route, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        writer.beginFile(file);
        writer.writeRoute(route);
        writer.finish();
    }

    private void addTrackItem(ListMenuDialog menu, Task exportTask, Track track) {
        GpxTrackExportClick onclick = new GpxTrackExportClick(this, track, menu, exportTask);
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_track) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_waypoints), this.icon, onclick));
    }

    void writeTrackGpx(Track track, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        // writeHeader takes the place of beginFile here, opening the file with description
        // metadata built from the track.
        writer.writeHeader(file, LandmarkImporter.createDescriptionMetadata(track));
        LabelSet trace = track.getWaypointSet();
        // The track's own waypoint set is written ahead of the track itself.
        writer.writeWaypoints(trace);
        writer.writeTrack(track);
        writer.finish();
    }

    private void addPathItem(ListMenuDialog menu, Task exportTask, Track2 path) {
        GpxPathExportClick onclick = new GpxPathExportClick(this, path, menu, exportTask);
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_track), this.icon, onclick));
    }

    void writePathGpx(Track2 path, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        writer.beginFile(file);
        writer.writeTrackSegment(path);
        writer.finish();
    }

    private void addTrackListItem(ListMenuDialog menu, Task exportTask, ArrayList tracks) {
        GpxTrackExportListener onclick = new GpxTrackExportListener(this, tracks, menu, exportTask);
        menu.addItem(new TitledItem(
                0, GpxFeature.title, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_track) + ", " + ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_waypoints), this.icon, onclick));
    }

    void writeTrackListGpx(ArrayList tracks, File file) throws IOException {
        GpxWriter writer = new GpxWriter(AppEnvironment.agent.getCreatorInfo(), this.options);
        writer.beginFile(file);
        // Every element is cast to Track, so a non-Track entry throws ClassCastException after
        // beginFile has run. Each track writes its waypoints and then itself, in list order: [A,
        // B] gives A's waypoints, A, B's waypoints, B.
        for(Entity o : (ArrayList<Entity>) tracks) {
            Track track = (Track)o;
            LabelSet trace = track.getWaypointSet();
            writer.writeWaypoints(trace);
            writer.writeTrack(track);
        }

        // finish runs once after the loop; an empty list gets only beginFile and finish.
        writer.finish();
    }
}
