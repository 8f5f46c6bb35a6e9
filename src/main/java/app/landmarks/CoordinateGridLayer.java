package app.landmarks;

import android.graphics.Canvas;

/**
 * Coordinate grid painter.
 */
public class CoordinateGridLayer extends AbstractCellGridPainter {

    public CoordinateGridLayer(String painterId, MapCanvasView canvasView, int layerId, TransverseMercator ellipsoid, BaseLocationFormatter formatter, CoordinateOperation toLatLon, CoordinateOperation datumTransform, PointRect pole) {
        super(painterId, canvasView, layerId, ellipsoid, formatter, toLatLon, datumTransform, pole);
    }

    @Override
    protected PointRect getCell(int u, int v) {
        return GridUtil.getZoneBounds(u, v);
    }

    @Override
    protected void updateGrid(TransverseMercator ellipsoid, int zoom, double tileWidth) {
        GridUtil.prepareBand(ellipsoid, zoom, tileWidth);
    }

    @Override
    protected void drawCellLabelAt(MapTile tileInfo, Canvas canvas, int x, int y, DoublePoint paintA) {
        // The label is the zone number followed by the band letter of the row.
        drawLabel(canvas, paintA, 0.0f, Integer.toString(x) + GridUtil.letters[y], false);
    }

    @Override
    protected IntRect getCellBounds(CoordinateOperation transform, GridQuad cellMask) {
        PointRect rect;
        if (transform != null) {
            rect = projectCorners(transform, cellMask, new GridQuad()).getBounds();
        } else {
            rect = cellMask.getBounds();
        }
        // Each index is evaluated at both corners of a side and the extreme is kept, because
        // zone and band take both coordinates. Columns are then clamped to 1..60 and
        // rows to 0..19.
        int minX = Math.min(GridUtil.zoneNumber(rect.left, rect.top), GridUtil.zoneNumber(rect.left, rect.bottom));
        int maxX = Math.max(GridUtil.zoneNumber(rect.right, rect.top), GridUtil.zoneNumber(rect.right, rect.bottom));
        int minY = Math.min(GridUtil.indexOf(GridUtil.letters, GridUtil.bandLetter(rect.left, rect.bottom)), GridUtil.indexOf(GridUtil.letters, GridUtil.bandLetter(rect.right, rect.bottom)));
        int maxY = Math.max(GridUtil.indexOf(GridUtil.letters, GridUtil.bandLetter(rect.left, rect.top)), GridUtil.indexOf(GridUtil.letters, GridUtil.bandLetter(rect.right, rect.top)));
        minX = Math.max(minX, 1);
        maxX = Math.min(maxX, 60);
        minY = Math.max(minY, 0);
        maxY = Math.min(maxY, 19);
        return new IntRect(minX, maxY, maxX, minY);
    }

}
