/*
 * Renders a grid of map tiles onto an Android Canvas and keeps that grid, the chosen scale level
 * and the viewport in step. The renderer owns a TileGrid sized from the screen and tile
 * dimensions, a pitch controller and background painter joined in a CanvasMatrix projector, and a
 * perspective camera that holds the screen size. Zoom changes pick a level from the
 * ScaleLevelList; when the old and new levels have equal tile dimensions, preloadNewLevel copies
 * finished bitmaps of the old level into the new tiles before they load. Tiles call back through
 * createTile, startTileLoad, prepareTile and onTileReady, and drawTile paints each one either flat
 * or as a mesh warped by sampled heights. setLevels must run before any method that reads levels
 * or levelIndex.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Objects;

/**
 * Satisfies MapProjection2 through the two mapToTile overloads, which both project with the
 * current level's tile size.
 */
public class TileMapRenderer implements MapProjection2 {

    private static final int RENDER_MODE_PITCH_PER_TILE = 1;
    private static final int RENDER_MODE_PITCH_PER_TILE_WITH_LATERAL = 2;
    /**
     * Read once when the class loads; when the flag is true the lateral mode becomes the default
     * even without a height source, and drawTile then takes its projector path for tiles without
     * terrain.
     */
    public static final int DEFAULT_RENDER_MODE = AppEnvironment.registry.getBoolean("map.canvas.force_pitch_per_tile", false) ? TileMapRenderer.RENDER_MODE_PITCH_PER_TILE_WITH_LATERAL : TileMapRenderer.RENDER_MODE_PITCH_PER_TILE;
    public static final boolean EXPERIMENTAL_3D = AppEnvironment.registry.getBoolean("map.canvas.experimental_3d", false);
    private final CanvasView view;
    private final MapPainters _tileStyle;
    private final TileGrid tileGrid;
    private final CanvasPitchController tileCache;
    private final BackgroundPainter painter;
    private final CanvasMatrix projector;
    private final PerspectiveMapView camera;
    /**
     * Shared by every MapTile from createTile and by the preload code; updateBitmapBudget sets its
     * limits.
     */
    private final BitmapPool bitmapPool = new BitmapPool();
    private final Bitmap waitingIcon;
    private final Bitmap loadingIcon;
    private final Bitmap errorIcon;
    private final Paint textPaint;
    private final Paint bitmapPaint;
    private final Paint alphaPaint;
    /**
     * Reused on every drawTile call, so its values hold only for the duration of that call.
     */
    private final RectF tileRect = new RectF();
    private final float density;
    private double zoom = ZoomResolutions.resolutionZoom4;
    /**
     * Ratio of the requested zoom to the scale of the chosen level, recomputed by updateScale.
     */
    private double scale = 1.0d;
    private ScaleLevelList levels = null;
    /**
     * Stays -1 until setLevels; setZoom uses -1 to tell that there was no earlier level to preload
     * from.
     */
    private int levelIndex = -1;
    private DataSource heightSource = null;
    private MapRotator imageMatrix = null;
    /**
     * Mirrors the grid centre and is re-read from tileGrid after every move of the grid.
     */
    private AltitudePoint viewport = new AltitudePoint();
    /**
     * Screen size the grid was last built for; null until the first reinitCanvas.
     */
    private IntPoint screenSize = null;
    private int mode = 2;
    /**
     * Screen pixels per map pixel for the current mode, as the render-settings log line states.
     */
    private double pixelScale = ScaleModes.scaleFor(mode);
    /**
     * Passed to each tile's transform in startTileLoad; for example density 3 and pixelScale 2
     * give 1.5.
     */
    private float painterScale = 1.0f;
    /**
     * When true, reinitCanvas enlarges the grid by 1.44 and makes it square; a change takes effect
     * at the next rebuild.
     */
    private boolean rotated = true;
    private boolean autoResize = true;
    private boolean filterEnabled = false;
    /**
     * Distance in tiles from the grid centre within which collectPreloadTiles keeps bitmaps; set
     * by updateBitmapBudget.
     */
    private float loadRadius = 1.0f;
    private int renderMode = TileMapRenderer.DEFAULT_RENDER_MODE;

    /**
     * The order is needed: the projector takes the pitch controller and painter, and the camera
     * takes the projector.
     */
    public TileMapRenderer(final CanvasView treeView, final MapPainters MapPainters) {
        this.view = treeView;
        this._tileStyle = MapPainters;
        tileGrid = new TileGrid(this);
        tileCache = new CanvasPitchController(this);
        painter = new BackgroundPainter(this);
        projector = new CanvasMatrix(tileCache, painter);
        camera = new PerspectiveMapView(this, projector, ResourceUtils.getDensity(treeView.getContext()));
        waitingIcon = ResourceHelper.getBitmapResource(DrawableIds.atk_toolkit_canvas_tile_waiting_16);
        loadingIcon = ResourceHelper.getBitmapResource(DrawableIds.atk_toolkit_canvas_tile_loading_16);
        errorIcon = ResourceHelper.getBitmapResource(DrawableIds.atk_toolkit_canvas_tile_error_16);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(false);
        bitmapPaint.setFilterBitmap(false);
        alphaPaint = new Paint();
        alphaPaint.setAntiAlias(false);
        alphaPaint.setFilterBitmap(false);

        density = ResourceUtils.getDensity(treeView.getContext());
        painterScale = (float) (density / pixelScale);
    }

    /**
     * Closes the cache, grid and pool in turn, then asks the VM to collect so bitmap memory can be
     * reclaimed.
     */
    public void release() {
        tileCache.close();
        tileGrid.release();
        bitmapPool.close();
        System.gc();
    }

    /**
     * Always rebuilds the grid, even when its size is unchanged.
     */
    public void resizeView(int width, int height) {
        reinitCanvas(width, height, true);
    }

    /**
     * Rebuilds only when there is no grid yet, or when autoResize is on and the screen grew in
     * either direction.
     */
    public void resizeViewSilently(int width, int height) {
        reinitCanvas(width, height, false);
    }

    /**
     * Forces a rebuild at the camera's current screen size, after a level or mode change alters
     * tile counts.
     */
    private void reinitializeCanvas() {
        reinitCanvas(camera.getScreen().x, camera.getScreen().y, true);
    }

    private void reinitCanvas(int width, int height, boolean force) {
        AppLog.debugProperty(this, "_reinit_AT_MW(" + width + "," + height + "," + force + ")");
        camera.resize(width, height);

        final IntPoint screen = camera.getScreen();
        // The camera is resized first so the new screen size is read back even when no rebuild
        // follows.
        if (force || screenSize == null || (autoResize && (screen.x > screenSize.x || screen.y > screenSize.y))) {
            // save grid size
            final int oldWidth = tileGrid.getSize().x;
            final int oldHeight = tileGrid.getSize().y;
            screenSize = new IntPoint(screen.x, screen.y);

            final IntPoint tiles = getTileDimensions();
            double rotateFactor = rotated ? 1.44d : 1.0d;
            // Grid cells needed to cover the screen plus one spare; e.g. 1080x1920, 256-pixel
            // tiles, pixelScale 2 and rotated give ceil(4.04)=5 and ceil(6.4)=7, then both become
            // 7.
            int w = (int) Math.ceil(rotateFactor * screenSize.x / (tiles.x * pixelScale) + 1.0d);
            int h = (int) Math.ceil(rotateFactor * screenSize.y / (tiles.y * pixelScale) + 1.0d);
            if (rotated) {
                w = h = Math.max(w, h);
            }
            // Without force, an unchanged cell count leaves the existing grid and its tiles in
            // place.
            if (force || w != oldWidth || h != oldHeight) {
                AppLog.logValue(this, "initialize canvas size to (" + w + "/" + h + ") (screen: " + screenSize.x + "x" + screenSize.y + ", tiles: " + tiles.x + "x" + tiles.y + ", rot: " + rotated + ")");
                AppLog.logValue(this, "render settings: mode=" + ScaleModes.modeName(mode) + " (screen dp: " + density + "px, painter_scale: x" + painterScale + ", 1 map px = " + pixelScale + " screen px)");
                // Pool limits and allocation size are set from the current tile dimensions before
                // the grid is resized.
                updateBitmapBudget();
                tileGrid.resize(w, h);
                // post check conditions
                tileGrid.refresh();
                // Resizing and refreshing can move the grid centre, so the viewport is re-synced
                // to it.
                if (!viewport.equalsPosition(tileGrid.getCenter())) {
                    viewport = new AltitudePoint(tileGrid.getCenter());
                }
            }
        }
    }

    /**
     * Picks the load radius and pool size from the memory level; with 256-pixel tiles the pool
     * holds 4, 8 or 12 bitmaps, and Math.max keeps at least one for tiles wider than the budget.
     */
    private void updateBitmapBudget() {
        int level = MemoryLevels.level();
        final IntPoint tiles = getTileDimensions();
        if (level <= 0) {
            loadRadius = 1.0f;
            bitmapPool.setMaxPoolSize(Math.max(1, 1024 / tiles.x));
        } else if (level <= 1) {
            loadRadius = 1.5f;
            bitmapPool.setMaxPoolSize(Math.max(1, 2048 / tiles.x));
        } else {
            loadRadius = 2.0f;
            bitmapPool.setMaxPoolSize(Math.max(1, 3072 / tiles.x));
        }
        bitmapPool.setAllocationSize(tiles);
    }

    /**
     * Chooses the level index for the current zoom before recentring, then rebuilds only an
     * already initialised grid.
     */
    public void setLevels(ScaleLevelList levels) {
        this.levels = levels;
        this.levelIndex = levels.indexOfScale(zoom);
        updateScale();
        // The grid centre is held in tiles of the level, so it is placed again on the new levels.
        tileGrid.setCenter(viewport);
        if (tileGrid.isInitialized()) {
            reinitializeCanvas();
        }
    }

    public ScaleLevelList getLevels() {
        return levels;
    }

    public PerspectiveMapView getCamera() {
        return camera;
    }

    public CanvasMatrix getProjector() {
        return projector;
    }

    public CanvasPitchController getTileCache() {
        return tileCache;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * Requires setLevels first, as it reads levels directly.
     */
    public void setZoom(double newZoom) {
        this.zoom = newZoom;
        final int idx = levels.indexOfScale(zoom);
        // Same level: only the scale ratio changes and the tiles stay as they are.
        if (idx != levelIndex) {
            final int lastIndex = levelIndex;
            levelIndex = idx;
            updateScale();
            // The grid centre is held in tiles of the level, so it is placed again on the new one
            // (by preloadNewLevel once it has taken the old level's bitmaps).
            if (tileGrid.isInitialized() && lastIndex != -1) {
                // Different tile dimensions cannot reuse old bitmaps, so the grid is rebuilt from
                // scratch.
                if (!levels.getTileSource(idx).equalsPoint(levels.getTileSource(lastIndex))) {
                    tileGrid.setCenter(viewport);
                    reinitializeCanvas();
                } else {
                    preloadNewLevel(lastIndex, idx);
                }
            } else {
                // No grid or no earlier level: only the centre is placed on the new level.
                tileGrid.setCenter(viewport);
            }
        } else {
            updateScale();
        }
    }

    /**
     * For example a zoom of 3.0 on a level of scale 2.0 gives a scale of 1.5.
     */
    private void updateScale() {
        scale = zoom / levels.getScale(levelIndex);
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
        updateBitmapFilter();
        invalidate();
    }

    /**
     * Example: pixelScale 1.5 always filters, 2.0 filters only when enabled, and 1.0 never
     * filters.
     */
    private void updateBitmapFilter() {
        if (((int) pixelScale) != pixelScale) {
            // always filter on non-integer pixel scales
            bitmapPaint.setFilterBitmap(true);
        } else if (filterEnabled && pixelScale != 1.0d) {
            bitmapPaint.setFilterBitmap(true);
        } else {
            bitmapPaint.setFilterBitmap(false);
        }
    }

    /**
     * Recomputes pixelScale, painterScale and filtering, then rebuilds the grid because the cell
     * count depends on pixelScale.
     */
    public void PITCH_SCALE(int newMode) {
        this.mode = newMode;
        this.pixelScale = ScaleModes.scaleFor(mode);
        this.painterScale = (float) (density / pixelScale);
        updateBitmapFilter();
        if (tileGrid.isInitialized()) {
            reinitializeCanvas();
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * For example pixelScale 2 and scale 1.5 draw one tile pixel over 3 screen pixels.
     */
    public double getEffectiveScale() {
        return pixelScale * scale;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    /**
     * A source switches to the lateral mode, and null returns to the default; prepareTile reads
     * the source each time a tile is prepared.
     */
    public void setHeightSource(DataSource heightSource) {
        this.heightSource = heightSource;
        if (this.heightSource != null) {
            renderMode = TileMapRenderer.RENDER_MODE_PITCH_PER_TILE_WITH_LATERAL;
        } else {
            renderMode = TileMapRenderer.DEFAULT_RENDER_MODE;
        }
    }

    /**
     * Multiplies the level projection's scale at the location by the tile width of the current
     * level.
     */
    public double getScaleAt(Coordinate location) {
        final ScaleLevelList list = levels;
        final int idx = levelIndex;
        final double currentPixelScale = list.getTileSize(idx).getScale(location);
        return currentPixelScale * list.getTileSource(idx).x;
    }

    public double getPixelScaleAt(Coordinate location) {
        return getScaleAt(location) * getEffectiveScale();
    }

    public void panTo(PointRect box, boolean advance) {
        tileGrid.scrollTo(box, advance);
    }

    public void refreshGrid() {
        tileGrid.refresh();
    }

    public void setPaintLevel(int level) {
        painter.setColor(level);
    }

    public void invalidate() {
        view.postInvalidate();
    }

    /**
     * Used to keep repainting while pending bitmaps or loading icons fade in.
     */
    private void invalidateDelayed(long delays) {
        view.postInvalidateDelayed(delays);
    }

    public AltitudePoint getViewport() {
        return viewport;
    }

    /**
     * x and y are a longitude and a latitude; the grid holds tile units of the current level.
     */
    public boolean hitTest(double x, double y) {
        // Converts to tile units of the current level so the result can be compared with grid
        // cells.
        final DoublePoint tile = new DoublePoint();
        mapToTile(x, y, tile);
        return tileGrid.contains(tile.x, tile.y);
    }

    public void centerOn(Coordinate location) {
        tileGrid.setCenter(location);
        // The viewport is read back from the grid rather than built from the location, so it
        // matches the centre the grid settled on.
        viewport = new AltitudePoint(tileGrid.getCenter());
    }

    /**
     * Turns a screen-pixel drag into a grid scroll in tile units; requires levels to be set.
     */
    public void panBy(double dx, double dy) {
        final FloatPoint tiles = camera.getCenter();
        final IntPoint size = getTileDimensions();
        final float sw = tiles.x;
        final float sh = tiles.y;
        // This local shadows the field and holds the effective scale, not the mode's pixel scale.
        final double pixelScale = getEffectiveScale();
        final float pixelCenterX = sw;
        final float pixelCenterY = sh;
        // tile-relative delta
        final float[] ta = projector.invertPoints(new float[] { pixelCenterX, pixelCenterY });
        // The centre and the centre moved by the drag are both inverted through the projector, so
        // pitch and rotation are taken out; e.g. dx 300 at effective scale 3 moves the point by
        // 100 before inversion.
        final float[] tb = projector.invertPoints(new float[] { pixelCenterX + (float) (dx / pixelScale), pixelCenterY + (float) (dy / pixelScale) });
        // The map-pixel difference divided by tile size gives the tile delta, e.g. 100 over 256 is
        // about 0.39 tiles.
        tileGrid.scrollBy((tb[0] - ta[0]) / size.x, (tb[1] - ta[1]) / size.y);
        viewport = new AltitudePoint(tileGrid.getCenter());
    }

    @Override
    public void mapToTile(double latRad, double latRat, Coordinate location) {
        mapToTileAt(levelIndex, latRad, latRat, location);
    }

    @Override
    public void mapToTile(double latRad, double latRat, DoublePoint mercator) {
        mapToTileAt(levelIndex, latRad, latRat, mercator);
    }

    /**
     * The explicit index lets the preload code convert between old and new levels without changing
     * levelIndex.
     */
    protected void mapToTileAt(int scaleIndex, double latRad, double latRat, Coordinate location) {
        levels.getTileSize(scaleIndex).createVector(latRad, latRat, location);
    }

    protected void mapToTileAt(int scaleIndex, double latRad, double latRat, DoublePoint mercator) {
        levels.getTileSize(scaleIndex).transformPoint(latRad, latRat, mercator);
    }

    public IntPoint getGridSize() {
        return tileGrid.getSize();
    }

    public IntPoint getTileDimensions() {
        return levels.getTileSource(levelIndex);
    }

    /**
     * Scales tile units of the current level up to map pixels by the tile size.
     */
    public DoublePoint toMapPoint(double latRad, double latRat, DoublePoint into) {
        mapToTile(latRad, latRat, into);
        final IntPoint size = getTileDimensions();
        into.x *= size.x;
        into.y *= size.y;
        return into;
    }

    /**
     * Divides map pixels by the tile size first, so the projection receives tile units.
     */
    public Coordinate toTilePoint(double x, double y, Coordinate into) {
        final IntPoint size = getTileDimensions();
        mapToTile(x / size.x, y / size.y, into);
        return into;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void drawPainter(Canvas canvas) {
        painter.draw(canvas);
    }

    public int getVisibleTileCount() {
        // Height of one tile on screen before zoom; e.g. 256 at pixelScale 2 is 512.
        final int denseHeight = (int) Math.round(1.0d * pixelScale * getTileDimensions().y);
        final IntRect range = camera.getScreenBounds();
        return tileGrid.countVisibleTiles(range.top, range.bottom, denseHeight);
    }

    public void drawGrid(Canvas canvas) {
        // draw grid
        double reducedPixelScale = scale * pixelScale;
        final IntPoint size = getTileDimensions();
        // Includes the zoom ratio, so 256-pixel tiles at scale 1.5 and pixelScale 2 are drawn 768
        // pixels wide.
        final int w = (int) Math.round(size.x * reducedPixelScale);
        final int h = (int) Math.round(size.y * reducedPixelScale);
        final IntRect range = camera.getScreenBounds();
        tileGrid.drawGrid(canvas, range.left, range.top, range.right, range.bottom, w, h);
    }

    public void drawTile(Canvas canvas, MapTile tile, DrawContext context) {
        // Touched before drawing, so every tile drawn this frame is marked as used.
        tile.touch();
        tileRect.set(context.left, context.top, context.left + context.width, context.top + context.height);
        final FloatPoint tileCenter = new FloatPoint(tileRect.centerX(), tileRect.centerY());
        // Only this mode warps tiles by height; tiles without terrain use the projector's canvas
        // transform instead.
        if (renderMode == TileMapRenderer.RENDER_MODE_PITCH_PER_TILE_WITH_LATERAL) {
            // draw tiles with height metadata
            final TerrainGrid terrain = tile.getInfo();
            if (terrain != null) {
                final Bitmap colorBitmap = tile.getBitmap();
                final Bitmap tableBitmap = tile.getPending();
                final int fallbackAlpha = tile.getAlpha();
                final IntRect sourceRect = camera.getScreenBounds();
                final int wSize = terrain.cols - 1;
                final int hSize = terrain.rows - 1;
                final float rotationZoomScale = projector.getZoom();
                final float rotationPitchScale = projector.getRotation();
                final Coordinate screenCenter = tileGrid.getCenter();
                // Ground units per screen pixel at the grid centre, used to find the ground
                // distance covered by half the screen height.
                final double unit = 1.0d / getPixelScaleAt(screenCenter);
                final double gridSizeUnit = sourceRect.getHeight() / 2.0d;
                final double gridSizeGeo = unit * gridSizeUnit;
                final GeoPoint gridEndLoc = new GeoPoint(gridSizeGeo + screenCenter.getLongitudeNoWrap(), screenCenter.getLatitude());
                final double gridRadiusA = PerspectiveMath.computeFocal(screenCenter.distanceTo(gridEndLoc), CanvasMatrix.fieldOfView);
                // flat grid scaling
                final double gridRadius = PerspectiveMath.computeFocal(sourceRect.getHeight() / 2.0d, CanvasMatrix.fieldOfView);
                // Ratio of the focal length for half the screen height in pixels to the one for
                // the ground distance it covers.
                final float hFactor = (float) (gridRadius / gridRadiusA);
                // scale up around factor
                final float hFactorInverse = 1.5f;
                final float perspectiveScale = hFactorInverse * hFactor;
                // Created on first use and reused, with its parameters set for every tile.
                if (imageMatrix == null) {
                    imageMatrix = new MapRotator();
                }
                imageMatrix.setParams(rotationZoomScale, rotationPitchScale, gridRadius, sourceRect.getCenterX(), sourceRect.getCenterY());
                final float[] verts = terrain.computeBounds(imageMatrix, sourceRect, tileRect, perspectiveScale, 0.0f);
                // Null vertices draw nothing for this tile.
                if (verts != null) {
                    if (colorBitmap != null) {
                        MenuDrawables.drawBitmapMeshGrid(canvas, colorBitmap, wSize, hSize, verts, 0, bitmapPaint);
                    }
                    if (tableBitmap != null) {
                        alphaPaint.setAlpha(fallbackAlpha);
                        MenuDrawables.drawBitmapMeshGrid(canvas, tableBitmap, wSize, hSize, verts, 0, alphaPaint);
                        // The pending bitmap is blended with the tile's alpha, and a repaint is
                        // asked for after 30 ms.
                        invalidateDelayed(30L);
                    }
                }
            } else {
                // Restores the canvas only when apply reports it saved one, keeping save and
                // restore balanced.
                final boolean restore = projector.apply(canvas);
                drawTileBitmaps(canvas, tileRect, tile, tileCenter);
                if (restore) {
                    canvas.restore();
                }
            }
        } else {
            drawTileBitmaps(canvas, tileRect, tile, tileCenter);
        }
    }

    /**
     * Draws the finished bitmap, blends any pending one over it with the tile alpha, and overlays
     * a status icon for every state except 2.
     */
    private void drawTileBitmaps(Canvas canvas, RectF coords, MapTile tile, FloatPoint tileCenter) {
        final Bitmap colorBitmap = tile.getBitmap();
        final Bitmap tableBitmap = tile.getPending();
        final int fallbackAlpha = tile.getAlpha();
        if (colorBitmap != null) {
            MenuDrawables.drawBitmapInRect(canvas, colorBitmap, coords, bitmapPaint);
        }
        if (tableBitmap != null) {
            alphaPaint.setAlpha(fallbackAlpha);
            MenuDrawables.drawBitmapInRect(canvas, tableBitmap, coords, alphaPaint);
            invalidateDelayed(30L);
        }
        if (tile.getState() != 2) {
            drawTileState(canvas, tile, tileCenter);
        }
    }

    // tile callbacks

    @Override
    public ViewComponent createTile() {
        // Every tile shares the renderer's pool, so their bitmaps count against one budget.
        return new MapTile(this, bitmapPool);
    }

    public void onTileReady(MapTile tile) {
        invalidate();
    }

    /**
     * Paints the tile, then stores a terrain grid of heights or null; drawTile later picks the
     * mesh or flat path from this.
     */
    public void prepareTile(MapTile tile) {
        _tileStyle.paintTile(tile, bitmapPool);
        final DataSource source = heightSource;
        if (source != null) {
            // sample heights on a grid of about 7 points per 256 pixels
            final GeoPoint location = new GeoPoint();
            // Samples per side scale with the tile's pixel size: 512 pixels give round(14)=14, 64
            // give round(1.75)=2; the minimum of 2 keeps hSize-1 from being zero.
            final int hSize = Math.max((int) Math.round(7.0d * (tile.getTask().getScreen().x / 256.0d)), 2);
            final int vSize = Math.max((int) Math.round(7.0d * (tile.getTask().getScreen().y / 256.0d)), 2);
            final double hDelta = tile.getTask().getScreen().x / (hSize - 1.0d);
            final double vDelta = tile.getTask().getScreen().y / (vSize - 1.0d);
            // Heights are stored row by row, x varying fastest, as the loops below fill them.
            final float[] values = new float[hSize * vSize];
            int j = 0;
            for (int y = 0; y < vSize; y++) {
                final double vOffset = ((double) y) * vDelta;
                for (int x = 0; x < hSize; x++) {
                    final double hOffset = ((double) x) * hDelta;
                    tile.getTask().unprojectTo(hOffset, vOffset, location);
                    values[j++] = source.valueAt(location);
                }
            }
            tile.setInfo(new TerrainGrid(values, hSize, vSize));
        } else {
            tile.setInfo((TerrainGrid) null);
        }
    }

    /**
     * Builds the tile's transform from the current level; prepareTile reads this task, so it must
     * be set before the tile is prepared.
     */
    public void startTileLoad(MapTile tile) {
        final ScaleLevel level = levels.get(levelIndex);
        tile.setTask(new RotatedCanvasTransform(level.projection, tile.getTileId(), level.tileSize, level.scale, painterScale));
        _tileStyle.fillBackground(tile);
    }

    private void drawTileState(Canvas canvas, ViewComponent tile, FloatPoint center) {
        switch (tile.getState()) {
            case 0:
                drawStatusIcon(canvas, center, null, waitingIcon, null);
                break;
            case 1: {
                // The loading icon fades in over 750 ms: after 375 ms the alpha is
                // round(127.5)=128; until 255 it is drawn over the waiting icon with a repaint
                // every 150 ms.
                int alpha = Math.min((int) Math.round((System.currentTimeMillis() - tile.getStateTime()) * 255.0d / 750.0d), 255);
                if (alpha < 255) {
                    alphaPaint.setAlpha(alpha);
                    drawStatusIcon(canvas, center, null, waitingIcon, null);
                    drawStatusIcon(canvas, center, null, loadingIcon, alphaPaint);
                    invalidateDelayed(150L);
                } else {
                    drawStatusIcon(canvas, center, null, loadingIcon, null);
                }
                break;
            }
            // Shows the error icon with the exception's class name beneath it.
            case 3:
                drawStatusIcon(canvas, center, tile.getError(), errorIcon, null);
                break;
        }
    }

    /**
     * Centres the icon on the tile; error text is sized at 10 density-scaled units and placed half
     * an icon height below the centre.
     */
    private void drawStatusIcon(Canvas canvas, FloatPoint center, Throwable error, Bitmap bitmap, Paint paint) {
        if (bitmap != null) {
            MenuDrawables.drawBitmapAt(canvas, bitmap, center.x - bitmap.getWidth() / 2.0f, center.y - bitmap.getHeight() / 2.0f, paint);
        }
        if (error != null) {
            textPaint.setTextSize(10.0f * density);
            canvas.drawText(error.getClass().getSimpleName(), center.x, center.y + bitmap.getHeight() / 2.0f, textPaint);
        }
    }

    protected void preloadNewLevel(final int currentIndex, final int newIndex) {
        // At most 25 old-level bitmaps are kept, which limits how much can be copied to the new
        // level.
        final BitmapBackup[] paintBuffer = new BitmapBackup[25];
        try {
            collectPreloadTiles(paintBuffer);
            // The backups hold the completed bitmaps, so clearing the grid doesn't lose the pixels
            // drawn below; every cell then loads its tile of the new level around the centre.
            tileGrid.clear();
            tileGrid.setCenter(viewport);
            // A higher index goes through preloadZoomIn, which crops parents into children;
            // otherwise preloadZoomOut draws old tiles scaled down into covering tiles.
            if (newIndex > currentIndex) {
                preloadZoomIn(currentIndex, newIndex, paintBuffer);
            } else {
                preloadZoomOut(currentIndex, newIndex, paintBuffer);
            }
        } catch (Throwable t) {
            // Any failure only loses the preload; the backups below are still closed and the
            // viewport still checked.
            AppLog.logSilentException(this, t, "_preloadNewLevel_BTS");
        }
        for (BitmapBackup backup : paintBuffer) {
            if (backup != null) {
                // release bitmap reference
                backup.close();
            }
        }
        // check conditions
        if (!viewport.equalsPosition(tileGrid.getCenter())) {
            AppLog.logSilentConcern(this, "_doPreloadNewLevel_AT_MW", "mismatch locations!");
            viewport = new AltitudePoint(tileGrid.getCenter());
        }
    }

    /**
     * A backup's width and height hold the grid X and Y of the tile it came from, so this is a
     * linear search by cell.
     */
    private Bitmap findPreloaded(BitmapBackup[] paintBuffer, int x, int y) {
        for (BitmapBackup backup : paintBuffer) {
            if (backup != null && backup.width == x && backup.height == y) {
                return backup.bitmap;
            }
        }
        return null;
    }

    /**
     * Detaches bitmaps from tiles near the grid centre into the backup array, stopping once all 25
     * slots are used.
     */
    private void collectPreloadTiles(BitmapBackup[] paintBuffer) {
        int nextFree = 0;
        final double refGridX = tileGrid.getCenterX();
        final double refGridY = tileGrid.getCenterY();
        final ViewComponent[][] children = tileGrid.getTiles();
        for (ViewComponent[] next : children) {
            for (ViewComponent childTile0 : next) {
                if (childTile0 != null) {
                    // Distance is measured from the tile's centre; e.g. a grid centre of 5.2 and a
                    // tile at 4 give 0.7, kept with a radius of 1.
                    if (Math.abs(refGridX - childTile0.getGridX() - 0.5d) < loadRadius && Math.abs(refGridY - childTile0.getGridY() - 0.5d) < loadRadius) {
                        final MapTile childTile = (MapTile) childTile0;
                        final Bitmap buffer = childTile.takeBitmap();
                        if (buffer != null) {
                            paintBuffer[nextFree++] = new BitmapBackup(Objects.requireNonNull(bitmapPool), childTile.getGridX(), childTile.getGridY(), buffer);
                        }
                    }
                }
                if (nextFree >= paintBuffer.length) {
                    return;
                }
            }
        }
    }

    /**
     * For each new tile, finds the old tile holding its top-left corner and draws that old bitmap
     * into it, cropped by the new tile's bounds.
     */
    private void preloadZoomIn(final int currentIndex, final int newIndex, BitmapBackup[] paintBuffer) {
        final ViewComponent[][] children = tileGrid.getTiles();
        final GeoPoint location = new GeoPoint();
        final DoublePoint dest = new DoublePoint();
        final RectF coords = new RectF();
        for (ViewComponent[] array0 : children) {
            for (ViewComponent child : array0) {
                if (child == null) {
                    continue;
                }
                final MapTile tile = (MapTile) child;
                // location of the tile in the new level
                mapToTileAt(newIndex, tile.getGridX(), tile.getGridY(), location);
                // get potentially touching parents in current layer
                mapToTileAt(currentIndex, location.getLongitude(), location.getLatitude(), dest);
                // Flooring the old-level tile coordinates picks the parent cell that was saved.
                final int srcX = MathUtil.floorToInt(dest.x);
                final int srcY = MathUtil.floorToInt(dest.y);
                final Bitmap pushBitmap = findPreloaded(paintBuffer, srcX, srcY);
                if (pushBitmap == null) {
                    continue;
                }
                // The tile's lock is held while its task and bitmap are read and drawn into.
                synchronized (tile.getLock()) {
                    // if parent touches desired coordinates, simply pre-populate the painter with the cropped region
                    mapToTileAt(currentIndex, srcX, srcY, location);
                    // The wrap is shifted by the tile's turns so longitudes line up with the copy
                    // of the world the tile projects.
                    location.setWrap(location.getWrap() - tile.getTask().getTurns());
                    tile.getTask().projectTo(location, dest);
                    coords.left = dest.getX();
                    coords.top = dest.getY();
                    mapToTileAt(currentIndex, srcX + 1, srcY + 1, location);
                    location.setWrap(location.getWrap() - tile.getTask().getTurns());
                    tile.getTask().projectTo(location, dest);
                    coords.right = dest.getX();
                    coords.bottom = dest.getY();
                    drawPreloadedBitmap(tile, pushBitmap, coords);
                }
            }
        }
    }

    /**
     * Draws each saved old tile, scaled down, into the new tile covering its top-left corner, then
     * returns the bitmap to the pool.
     */
    private void preloadZoomOut(final int currentIndex, final int newIndex, BitmapBackup[] paintBuffer) {
        final GeoPoint location = new GeoPoint();
        final DoublePoint dest = new DoublePoint();
        final RectF coords = new RectF();
        for (BitmapBackup backup : paintBuffer) {
            if (backup != null) {
                final int srcX = backup.width;
                final int srcY = backup.height;
                final Bitmap pushBitmap = backup.bitmap;
                // Cleared from the backup before being recycled below.
                backup.bitmap = null;
                // location of the saved tile in the current level
                mapToTileAt(currentIndex, srcX, srcY, location);
                // find the covering tile in the new level
                mapToTileAt(newIndex, location.getLongitude(), location.getLatitude(), dest);
                final int dstX = MathUtil.floorToInt(dest.x);
                final int dstY = MathUtil.floorToInt(dest.y);
                final MapTile tile = (MapTile) tileGrid.getTile(dstX, dstY);
                if (tile != null) {
                    synchronized (tile.getLock()) {
                        // pre-populate the painter with the scaled-down region
                        location.setWrap(location.getWrap() - tile.getTask().getTurns());
                        tile.getTask().projectTo(location, dest);
                        coords.left = dest.getX();
                        coords.top = dest.getY();
                        mapToTileAt(currentIndex, srcX + 1, srcY + 1, location);
                        location.setWrap(location.getWrap() - tile.getTask().getTurns());
                        tile.getTask().projectTo(location, dest);
                        coords.right = dest.getX();
                        coords.bottom = dest.getY();
                        drawPreloadedBitmap(tile, pushBitmap, coords);
                    }
                }
                // release bitmap to pool
                bitmapPool.recycleBitmap(pushBitmap, "_initNewLevelZoomOut");
            }
        }
    }

    /**
     * Draws into the tile's bitmap when it has one; otherwise takes a pool bitmap, attaches it and
     * fills it with the background colour, so areas the old bitmap does not cover show the
     * background.
     */
    private void drawPreloadedBitmap(MapTile tile, Bitmap pushBitmap, RectF coords) {
        final Bitmap dstBuffer = tile.getBitmap();
        if (dstBuffer != null) {
            MenuDrawables.drawBitmapInRect(new Canvas(dstBuffer), pushBitmap, coords, null);
        } else {
            final Bitmap attachedBitmap = bitmapPool.obtainBitmap("doInitNewLevel");
            tile.putBitmap(attachedBitmap);
            final Canvas attachedCanvas = new Canvas(attachedBitmap);
            attachedCanvas.drawColor(_tileStyle.getBackgroundColor());
            MenuDrawables.drawBitmapInRect(attachedCanvas, pushBitmap, coords, null);
        }
    }

}
