/*
 * Adds KML and KMZ export entries to the Landmark Explorer's menus and performs the writes.
 * populateLandmarkMenu and populateFolderMenu choose an add...Items method by the entity's type.
 * Each of these adds two TitledItem entries, id 1 for KML and id 2 for KMZ, sharing one listener
 * for that type. On a click the listener resolves a file through registry and queues a matching
 * export task via exportWithDialog, and the task calls back into one of the package-private export
 * methods here. Each export builds a new KmlWriter.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

/**
 * Provides KML export in the Landmark Explorer.
 */
public class KmlExplorerProvider extends LandmarkExportHandler {

    /**
     * Both icons use the same landmark cell drawable and differ only in their text label.
     */
    private final Drawable kmlIcon = TextIcons
            .textIcon(DrawableIds.atk_toolkit_explorer_cell_file_landmark_36, "KML");

    private final Drawable kmzIcon = TextIcons
            .textIcon(DrawableIds.atk_toolkit_explorer_cell_file_landmark_36, "KMZ");

    /**
     * The export listeners read this to map each landmark to its target .kml or .kmz file.
     */
    final OfflineLandmarkSource registry;

    /**
     * The registry is kept as given and shared with every listener this provider creates.
     */
    public KmlExplorerProvider(OfflineLandmarkSource registry) {
        this.registry = registry;
    }

    @Override
    public void populateLandmarkMenu(UiContext host, ListMenuDialog menu, Entity layer,
            Task resultTask) {
        // Types are tested in order and only the first match adds items, so an entity of none of
        // these types gets no export entries.
        if (layer instanceof Feature) {
            addPointItems(menu, resultTask, (Feature) layer);
        } else if (layer instanceof Track) {
            addTrackItems(menu, resultTask, (Track) layer);
        } else if (layer instanceof AreData) {
            addAreaItems(menu, resultTask, (AreData) layer);
        } else if (layer instanceof LandmarkData) {
            addRouteItems(menu, resultTask, (LandmarkData) layer);
        } else if (layer instanceof SetHolder) {
            addSetItems(menu, resultTask, (SetHolder) layer);
        } else if (layer instanceof Track2) {
            addPathItems(menu, resultTask, (Track2) layer);
        }
    }

    @Override
    public void populateFolderMenu(UiContext host, ListMenuDialog menu, Archive layer,
            Task resultTask) {
        // Every folder gets the collection entries, whatever it contains.
        addCollectionItems(menu, resultTask, layer);
    }

    private KmlWriter createExporter() {
        // A new writer is made for each export, so no writer state carries from one export to the
        // next; it gets the cache subpath "temp", the link description and an ExportIconProvider.
        return new KmlWriter(
                AppEnvironment.paths.getCacheSubPath("temp", false),
                buildDescription(),
                new ExportIconProvider());
    }

    private static String buildDescription() {
        // Builds an HTML snippet: the app name, a line break, then a link whose href, alt and text
        // are all the website. For name N and website W it yields N<br /><a href="W"
        // alt="W">W</a>.
        return new StringBuilder()
                .append(AppEnvironment.agent.getAppName()).append("<br /><a href=\"")
                .append(AppEnvironment.agent.getWebsite())
                .append("\" alt=\"").append(AppEnvironment.agent.getWebsite()).append("\">")
                .append(AppEnvironment.agent.getWebsite())
                .append("</a>").toString();
    }

    private void addCollectionItems(ListMenuDialog menu, Task progress,
            Archive layer) {
        // One listener serves both entries and tells KML from KMZ by the id 1 or 2 given to each
        // TitledItem.
        ExportFileListener listener = new ExportFileListener(
                this, layer, menu, progress);
        // The subtitle lists, joined with commas, the categories that the collection export
        // covers.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        new StringBuilder()
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_waypoints))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_sets))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_routes))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_paths))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_tracks))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_routes))
                                .toString(), kmlIcon, listener));
        // The KMZ subtitle also names pictures.
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        new StringBuilder()
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_waypoints))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.atk_metadata_pictures))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_sets))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_routes))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_paths))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_tracks))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_routes))
                                .toString(), kmzIcon, listener));
    }

    /**
     * Export the Landmark Collection to the associated KML/KMZ file.
     */
    void exportCollection(Archive list, File file) throws IOException {
        // The writer's export method writes the whole archive in one call, unlike the per-item
        // methods below.
        createExporter().export(list, file);
    }

    private void addPointItems(ListMenuDialog menu, Task progress,
            Feature layer) {
        // Point entries, like those for sets, paths and areas, use the bare item name as subtitle.
        ExportPointListener listener = new ExportPointListener(
                this, layer, menu, progress);
        // Id 1 is the KML entry; ExportPointListener maps it to a ".kml" file.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_waypoint),
                        kmlIcon, listener));
        // Id 2 is the KMZ entry, which is mapped to a ".kmz" file.
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_waypoint),
                        kmzIcon, listener));
    }

    /**
     * Export the point to KML/KMZ.
     */
    void exportPoint(Feature layer,
            File file) throws IOException {
        // Every single-item export here writes in this order: open the file, write the description
        // block with the name, write the content, call writeDocumentStart, then close.
        KmlWriter writer = createExporter();
        writer.open(file);
        try {
            // null is passed as the description text; among the single-item exports, only the
            // track one supplies text.
            writer.writeDescriptionBlock(layer.getName(), null, true);
            writer.writePlacemark(layer);
            // This is the final write before close in each export method, and it comes after the
            // content.
            writer.writeDocumentStart();
        } finally {
            // Closing in finally releases the file even when a write throws; the exception still
            // reaches the task's caller.
            writer.close();
        }
    }

    private void addSetItems(ListMenuDialog menu, Task progress,
            SetHolder layer) {
        ExportSetListener listener = new ExportSetListener(
                this, layer, menu, progress);
        // Set entries use the same ids 1 and 2 that ExportSetListener checks.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_set),
                        kmlIcon, listener));
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_set),
                        kmzIcon, listener));
    }

    /**
     * Export the Set to KML/KMZ.
     */
    void exportSet(SetHolder layer, File file)
            throws IOException {
        KmlWriter writer = createExporter();
        writer.open(file);
        try {
            writer.writeDescriptionBlock(layer.getName(), null, true);
            // Each feature of the set becomes its own placemark; an empty set leaves just the
            // description block and the final call.
            for (Feature point : layer.getFeatures()) {
                writer.writePlacemark(point);
            }
            writer.writeDocumentStart();
        } finally {
            writer.close();
        }
    }

    private void addPathItems(ListMenuDialog menu, Task progress,
            Track2 layer) {
        ExportPathListener listener = new ExportPathListener(
                this, layer, menu, progress);
        // Ids 1 and 2 must match the checks in ExportPathListener; any other id would add an entry
        // that exports nothing.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_path),
                        kmlIcon, listener));
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_path),
                        kmzIcon, listener));
    }

    /**
     * Export the Path to KML/KMZ.
     */
    void exportPath(Track2 layer,
            File file) throws IOException {
        KmlWriter writer = createExporter();
        // open runs before the try, so if open throws, the finally is skipped and close is not
        // called.
        writer.open(file);
        try {
            writer.writeDescriptionBlock(layer.getName(), null, true);
            // A path is written as one line string and nothing else.
            writer.writeLineString(layer);
            writer.writeDocumentStart();
        } finally {
            writer.close();
        }
    }

    private void addAreaItems(ListMenuDialog menu, Task progress,
            AreData layer) {
        ExportAreaListener listener = new ExportAreaListener(
                this, layer, menu, progress);
        // Areas use the same id scheme, which ExportAreaListener reads.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_area),
                        kmlIcon, listener));
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        ResourceStrings.getString(StringIds3.landmarks_explorer_name_area),
                        kmzIcon, listener));
    }

    /**
     * Export the Area to KML/KMZ.
     */
    void exportArea(AreData layer, File file)
            throws IOException {
        KmlWriter writer = createExporter();
        writer.open(file);
        try {
            writer.writeDescriptionBlock(layer.getName(), null, true);
            // An area is written as a linear ring rather than a line string.
            writer.writeLinearRing(layer);
            writer.writeDocumentStart();
        } finally {
            writer.close();
        }
    }

    private void addRouteItems(ListMenuDialog menu, Task progress,
            LandmarkData layer) {
        ExportRouteListener listener = new ExportRouteListener(
                this, layer, menu, progress);
        // Route entries show the path and waypoint labels, matching exportRoute, which writes a
        // line string and the waypoints.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        new StringBuilder()
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_name_path))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_waypoints))
                                .toString(), kmlIcon, listener));
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        new StringBuilder()
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_name_path))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_waypoints))
                                .toString(), kmzIcon, listener));
    }

    /**
     * Export the Route to KML/KMZ.
     */
    void exportRoute(LandmarkData layer, File file)
            throws IOException {
        KmlWriter writer = createExporter();
        writer.open(file);
        try {
            writer.writeDescriptionBlock(layer.getName(), null, true);
            // The line string is written first, then one placemark for each feature of the route.
            writer.writeLineString(layer);
            // An empty route still gets its line string, just no placemarks.
            for (Feature point : layer.getFeatures()) {
                writer.writePlacemark(point);
            }
            writer.writeDocumentStart();
        } finally {
            writer.close();
        }
    }

    private void addTrackItems(ListMenuDialog menu, Task progress,
            Track layer) {
        ExportTrackListener listener = new ExportTrackListener(
                this, layer, menu, progress);
        // Both track entries list the track and waypoints; only the KMZ entry adds pictures.
        menu.addItem(
                new TitledItem(
                        1,
                        KmlFeature.kmlLabel,
                        new StringBuilder()
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_name_track))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_waypoints))
                                .toString(), kmlIcon, listener));
        menu.addItem(
                new TitledItem(
                        2,
                        KmlFeature.kmzLabel,
                        new StringBuilder()
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_name_track))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.landmarks_explorer_category_waypoints))
                                .append(", ")
                                .append(ResourceStrings.getString(StringIds3.atk_metadata_pictures))
                                .toString(), kmzIcon, listener));
    }

    /**
     * Export the Track to KML/KMZ.
     */
    void exportTrack(Track layer, File file)
            throws IOException {
        // Tracks follow the same open, write and close order as the other exports, with one extra
        // geometry step.
        KmlWriter writer = createExporter();
        writer.open(file);
        try {
            // Tracks are the only export here that supplies description text, taken from
            // LandmarkImporter.getFileDescription.
            writer.writeDescriptionBlock(
                    layer.getName(),
                    LandmarkImporter.getFileDescription(layer),
                    true);
            writer.writeLineString(layer);
            // After the line string, the track is also written as multi-geometry.
            writer.writeMultiGeometry(layer);
            writer.writeDocumentStart();
        } finally {
            writer.close();
        }
    }
}
