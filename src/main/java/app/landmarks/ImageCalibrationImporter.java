/*
 * Imports a raster image as a tiled map with a provisional georeference, so that the user can
 * calibrate it afterwards. doImport reads the image size, chooses the tile size and decoding mode,
 * and builds an initial projection. That projection places the image over the current map view. It
 * then tags the metadata and writes the tiles. createInitialProjection solves a projective
 * transform from the four image corners to four geographic points around the view centre. After
 * import, displayImported passes the output file to the feature's loadImportedMap, which starts
 * calibration when the loaded map has no calibration data.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageCalibrationImporter
extends MapImporter {
    private final MapsCalibrationFeature controller;

    public ImageCalibrationImporter(
        CoreBuilder host,
        OnboardMapProvider provider,
        MapsCalibrationFeature controller) {
        super(host, provider);
        this.controller = controller;
    }

    @Override
    protected void doImport(
        ProgressDialog progress,
        StorageFile file,
        File output)
        throws IOException {
        // Size probing opens its own input stream, separate from the one used later for pixel
        // decoding.
        String fileName
            = file.getName();
        // Get raster dimensions
        IntPoint rasterSize
            = BitmapUtils.decodeStreamSize(
                file.openInput(),
                true);
        // A zero or negative width or height means the image size could not be decoded. In that
        // case the else branch throws ReadIoException before any tile importer is created.
        if (rasterSize.x > 0
            && rasterSize.y > 0) {
            PgdTilesImporter importer
                = new PgdTilesImporter(
                    output,
                    progress);
            // Whether native bounds decoding is needed depends on the file name and raster size.
            // The answer is handed to the RegionBitmapSource built below.
            boolean native_restrictions
                = RegionBitmapSource
                    .requiresNativeBoundsDecoding(
                        fileName,
                        rasterSize);
            // The same tile size is used both for writing tiles and inside the composite
            // projection, so the tiling and the georeference stay consistent.
            IntPoint tileSize
                = importer.clampTileSize(
                    rasterSize);
            // Use map view projection
            CoordinateOperation base
                = createInitialProjection(
                    rasterSize,
                    tileSize);
            // The metadata records the name without its extension, the full source file name, and
            // a user-calibrated flag.
            Extensions metadata
                = new Extensions();
            metadata.setTag("name",
                FileUtil2
                    .stripExtension(
                        fileName));
            metadata.setTag("source",
                fileName);
            // Mark calibrated map
            metadata.setTag("user-calibrated",
                true);
            // Decode image
            InputStream is
                = file.openInput();
            // A fresh stream is opened here because the size probe above consumed its own.
            TileCanvasSource reader
                = new RegionBitmapSource(
                    is,
                    rasterSize,
                    native_restrictions);
            // The finally block cancels the reader even when the tile import throws, so the
            // decoder is stopped on every path.
            try {
                importer
                    .importMapTilesAtLevels(
                        reader,
                        fileName,
                        rasterSize,
                        tileSize,
                        base,
                        metadata,
                        4);
            } finally {
                reader.cancel();
            }
        } else {
            throw new ReadIoException(
                "Unable to decode size of image '"
                    + file
                    + "'");
        }
    }

    /**
     * Fits the image into at most 75% of the current view, centred on the view centre. Example: a
     * 1000x800 view with a 2000x1000 image gives scale = min(0.375, 0.6) = 0.375, so dx = 375 and
     * dy = 187.5. The image then covers a 750x375 pixel box around the centre. The caller
     * guarantees positive raster sizes, so the divisions are safe.
     */
    private CoordinateOperation createInitialProjection(
        IntPoint rasterSize,
        IntPoint tileSize) {
        // Use map view projection
        PerspectiveMapView view
            = host
                .getViewport()
                .getMapNavigation()
                .getRenderer();
        IntRect mapRect
            = view.getScreenBounds();
        // Calculate scaling factor that
        // will fit image on to the map view.
        // Maximum 75% of view size
        double scale
            = Math.min(
                0.75
                    * mapRect.getWidth()
                    / rasterSize.x,
                0.75
                    * mapRect.getHeight()
                    / rasterSize.y);
        // dx and dy are half the scaled image width and height, measured in screen pixels.
        double dx
            = rasterSize.x * scale / 2.0D;
        double dy
            = scale * rasterSize.y / 2.0D;
        // Calculate map view coordinates
        // used as reference points
        FloatPoint referencePoint
            = view.getCenter();
        // The base projection is used twice: the solver maps corners into it, and the composite
        // wraps the solved transform around it.
        CoordinateOperation composite
            = MapsCalibrationFeature
                .createProjection();
        // Calibrate image
        ProjectiveTransform rasterTransform
            = ProjectiveSolver
                .solve(
                    // Calibrate clock-wise
                    // from top-left
                    new DoublePoint(
                        0.0D,
                        0.0D),
                    new DoublePoint(
                        rasterSize.x,
                        0.0D),
                    new DoublePoint(
                        rasterSize.x,
                        rasterSize.y),
                    new DoublePoint(
                        0.0D,
                        rasterSize.y),
                    // map view projection
                    view.unprojectTo(
                        referencePoint.x - dx,
                        referencePoint.y - dy,
                        new GeoPoint()),
                    view.unprojectTo(
                        referencePoint.x + dx,
                        referencePoint.y - dy,
                        new GeoPoint()),
                    view.unprojectTo(
                        referencePoint.x + dx,
                        referencePoint.y + dy,
                        new GeoPoint()),
                    view.unprojectTo(
                        referencePoint.x - dx,
                        referencePoint.y + dy,
                        new GeoPoint()),
                    composite);
        // An invalid solution is only logged silently. The composite projection is still built
        // from it and returned.
        if (!rasterTransform.isValid()) {
            AppLog.logSilentWarning(
                this,
                "_doCreateInitialProjection",
                "IMG Calibrate: invalid projective coefficients!");
        }

        // Combines the solved pixel-to-geo transform, the tile size and the base projection into
        // the single projection written with the tiles.
        CoordinateOperation compositeProjection
            = new CompositeProjection(
                "EPSG:NONE",
                null,
                rasterTransform,
                tileSize,
                composite);

        return compositeProjection;
    }

    /**
     * Any throwable from loadImportedMap is logged and reported as false, so a load failure never
     * escapes to the import framework. The task argument is not used.
     */
    @Override
    protected boolean displayImported(
        UiContext host,
        File location,
        Task task) {
        boolean result = false;
        try {
            result
                = controller
                    .loadImportedMap(
                        host,
                        location);
        } catch (Throwable e) {
            AppLog.logSilentException(
                this,
                e,
                "_doDisplayImportedMap_UIT");
        }
        return result;

    }
}
