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
        return GridUtil.getCell(u, v);
    }

    @Override
    protected void updateGrid(TransverseMercator ellipsoid, int zoom, double tileWidth) {
        GridUtil.updateGrid(ellipsoid, zoom, tileWidth);
    }

    @Override
    protected void drawCellLabelAt(MapTile tileInfo, Canvas canvas, int x, int y, DoublePoint paintA) {
        // The label is the column number followed by GridUtil.unitSuffix of the row.
        drawLabel(canvas, paintA, 0.0f, Integer.toString(x) + GridUtil.unitSuffix(y), false);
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
        // columnIndex and rowIndex take both coordinates. Columns are then clamped to 1..60 and
        // rows to 0..19.
        int minX = Math.min(GridUtil.columnIndex(rect.left, rect.top), GridUtil.columnIndex(rect.left, rect.bottom));
        int maxX = Math.max(GridUtil.columnIndex(rect.right, rect.top), GridUtil.columnIndex(rect.right, rect.bottom));
        int minY = Math.min(GridUtil.rowIndex(rect.left, rect.bottom), GridUtil.rowIndex(rect.right, rect.bottom));
        int maxY = Math.max(GridUtil.rowIndex(rect.left, rect.top), GridUtil.rowIndex(rect.right, rect.top));
        minX = Math.max(minX, 1);
        maxX = Math.min(maxX, 60);
        minY = Math.max(minY, 0);
        maxY = Math.min(maxY, 19);
        return new IntRect(minX, maxY, maxX, minY);
    }

}
