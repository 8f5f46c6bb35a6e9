/*
 * Paints a grid of numbered cells whose bounds come from ProjectionUtil, labelling each with its
 * latitude and longitude parts and, at some heights, subdividing it. draw picks a cell mode from
 * the projection height. drawCellLines adds an edge and a 2, 6 or 12 part subgrid, with
 * computeCellPoint placing subgrid corners inside the cell's painted quadrilateral. getCellBounds
 * turns a visible area into the range of cell columns and rows to draw.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GridLabelLayer extends AbstractCellGridPainter {

    public GridLabelLayer(String painterId, MapCanvasView canvasView, int layerId, TransverseMercator ellipsoid, BaseLocationFormatter formatter, CoordinateOperation projection, CoordinateOperation datumTransform, PointRect pole) {
        super(painterId, canvasView, layerId, ellipsoid, formatter, projection, datumTransform, pole);
    }

    @Override
    protected void updateGrid(TransverseMercator ellipsoid, int zoom, double tileWidth) {
        ProjectionUtil.updateGrid(ellipsoid, zoom, tileWidth);
    }

    @Override
    protected PointRect getCell(int x, int y) {
        return ProjectionUtil.getCell(x, y);
    }

    @Override
    public void draw(MapTile tileInfo, Canvas canvas) {
        MapProjection projection = tileInfo.getTask();
        // Heights at or above the zoom 9-10 resolution use the first mode; heights between that
        // and zoom 2 use the second; below zoom 2 nothing is drawn.
        if (projection.getHeight() >= ZoomResolutions.resolutionBetweenZoom9And10) {
            drawCells(tileInfo, canvas, true, false);
        } else if (projection.getHeight() >= ZoomResolutions.resolutionZoom2) {
            drawCells(tileInfo, canvas, false, true);
        }
    }

    @Override
    protected void drawCellLabelAt(MapTile tileInfo, Canvas canvas, int x, int y, DoublePoint paintA) {
        MapProjection projection = tileInfo.getTask();
        // Whole-cell labels appear only below the zoom 5-6 height; from there up the subgrid
        // labels carry the cell name.
        if (projection.getHeight() < ZoomResolutions.resolutionBetweenZoom5And6) {
            drawLabel(canvas, paintA, 0.0f, ProjectionUtil.formatLatitude(y) + "\u2014" + ProjectionUtil.formatLongitude(x), false);
        }
    }

    @Override
    protected void drawCellLines(MapTile tileInfo, Canvas canvas, int x, int y, RotatedRect paintBox, Paint paint) {
        // Row 0 gets its C-D edge drawn here in addition to the base lines.
        if (y == 0) {
            canvas.drawLine(paintBox.cornerC.getX(), paintBox.cornerC.getY(), paintBox.cornerD.getX(), paintBox.cornerD.getY(), paint);
        }

        super.drawCellLines(tileInfo, canvas, x, y, paintBox, paint);
        MapProjection projection = tileInfo.getTask();
        // Subdivision grows with height: below zoom 7-8 it is 2 by 2, below 8-9 6 by 6, below 9-10
        // 12 by 12; at or above 9-10 there is no subgrid.
        if (projection.getHeight() >= ZoomResolutions.resolutionBetweenZoom5And6) {
            if (tileInfo.getTask().getHeight() < ZoomResolutions.resolutionBetweenZoom7And8) {
                drawSubGrid(tileInfo, canvas, x, y, paintBox, paint, 2, ProjectionUtil.SUB_LABELS_2);
            } else if (tileInfo.getTask().getHeight() < ZoomResolutions.resolutionBetweenZoom8And9) {
                drawSubGrid(tileInfo, canvas, x, y, paintBox, paint, 6, ProjectionUtil.SUB_LABELS_6);
            } else if (tileInfo.getTask().getHeight() < ZoomResolutions.resolutionBetweenZoom9And10) {
                drawSubGrid(tileInfo, canvas, x, y, paintBox, paint, 12, ProjectionUtil.SUB_LABELS_12);
            }
        }
    }

    private void drawSubGrid(MapTile tileInfo, Canvas canvas, int x, int y, RotatedRect paintBox, Paint centerPaint, int d, String[] labels) {
        RotatedRect t = new RotatedRect();
        // Each sub-cell draws only its C-D and A-D sides; its other sides are shared with a
        // neighbouring sub-cell or lie on the cell's own edge.
        for (int u = 0; u < d; u++) {
            for (int v = 0; v < d; v++) {
                computeCellPoint(paintBox, d, u, v, t.cornerB);
                computeCellPoint(paintBox, d, u + 1, v, t.cornerA);
                computeCellPoint(paintBox, d, u + 1, v + 1, t.cornerD);
                computeCellPoint(paintBox, d, u, v + 1, t.cornerC);
                canvas.drawLine(t.cornerC.getX(), t.cornerC.getY(), t.cornerD.getX(), t.cornerD.getY(), thinPaint);
                canvas.drawLine(t.cornerA.getX(), t.cornerA.getY(), t.cornerD.getX(), t.cornerD.getY(), thinPaint);
                // Labels are indexed row by row as d*v+u; sub-cells past the end of the label
                // array stay unlabelled.
                if (d * v + u < labels.length) {
                    drawLabel(canvas, new DoublePoint(t.centerX(), t.centerY()), 0.0f, ProjectionUtil.formatLatitude(y) + "\u2014" + ProjectionUtil.formatLongitude(x) + "\u2014" +  labels[d * v + u], false);
                }
            }
        }
    }

    /**
     * Maps (u/d, v/d) bilinearly onto the quad with B as origin, A along u and C along v: the
     * result is B + u/d(A-B) + v/d(C-B) + uv/d²(D-C-A+B). The x part from g*v + e3.x and the y
     * part from h*u + e1.y both expand to that formula. Example: u=v=0 gives B, u=d with v=0 gives
     * A, u=v=d gives D, and u=v=d/2 on a square gives its centre.
     */
    private void computeCellPoint(RotatedRect paintBox, int d, int u, int v, DoublePoint paintCache) {
        DoublePoint d1;
        DoublePoint d2;
        DoublePoint d3;
        DoublePoint d4;
        d1 = new DoublePoint(paintBox.cornerA.x - paintBox.cornerB.x, paintBox.cornerA.y - paintBox.cornerB.y);
        d2 = new DoublePoint(paintBox.cornerD.x - paintBox.cornerC.x, paintBox.cornerD.y - paintBox.cornerC.y);
        d3 = new DoublePoint(paintBox.cornerC.x - paintBox.cornerB.x, paintBox.cornerC.y - paintBox.cornerB.y);
        d4 = new DoublePoint(paintBox.cornerD.x - paintBox.cornerA.x, paintBox.cornerD.y - paintBox.cornerA.y);

        DoublePoint e1 = new DoublePoint();
        DoublePoint e2 = new DoublePoint();
        DoublePoint e3 = new DoublePoint();
        DoublePoint e4 = new DoublePoint();

        e1.set(v * (d3.x / d), v * (d3.y / d));
        e2.set(v * (d4.x / d), v * (d4.y / d));
        e3.set(u * (d1.x / d), u * (d1.y / d));
        e4.set(u * (d2.x / d), u * (d2.y / d));

        double g = (d3.x + e4.x - e3.x) / d;
        double h = (d1.y + e2.y - e1.y) / d;
        double xq = g * v + e3.x;
        double yq = h * u + e1.y;
        paintCache.set(xq + paintBox.cornerB.x, yq + paintBox.cornerB.y);
    }

    @Override
    protected IntRect getCellBounds(CoordinateOperation transform, GridQuad cellMask) {
        PointRect rect;
        if (transform != null) {
            rect = projectCorners(transform, cellMask, new GridQuad()).getBounds();
        } else {
            rect = cellMask.getBounds();
        }
        // Columns come from the left and right edges, rows from the bottom and top.
        int minX = ProjectionUtil.toCellColumn(rect.left);
        int maxX = ProjectionUtil.toCellColumn(rect.right);
        int minY = ProjectionUtil.toCellRow(rect.bottom);
        int maxY = ProjectionUtil.toCellRow(rect.top);
        if (maxX < minX) {
            // cell grid crosses +-180th meridian
            maxX = maxX + 60;
        }
        // E.g. columns 59 and 2 across the meridian become 59..62, and the clamp then keeps
        // 59..60, so columns 1 and 2 fall outside this range.
        minX = Math.max(minX, 1);
        maxX = Math.min(maxX, 60);
        return new IntRect(minX, maxY, maxX, minY);
    }

}
