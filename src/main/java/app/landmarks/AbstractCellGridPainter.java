/*
 * Draws a cell-based grid over map tiles. draw picks a mode from the projection height, and
 * drawCells walks the cell index range a subclass reports, turning each cell rectangle into a
 * screen quadrilateral. Subclasses supply the cell geometry, index bounds, per-cell grid update
 * and label drawing through the four abstract hooks. In area mode each cell clips the canvas,
 * updates the grid for its column and centre, and draws the inherited grid inside it; in label
 * mode only the outlines and a centred label are drawn. One GridQuad and one RotatedRect are
 * reused for all cells of a call.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractCellGridPainter extends DistanceScaleLabel
{
    /**
     * Projection handed to updateGrid for each cell drawn in area mode.
     */
    protected final TransverseMercator coordSystem;
    /**
     * May be null; drawCells then skips the corner transform, while getCellBounds still receives
     * it as is.
     */
    protected final CoordinateOperation projection2;
    protected final Paint linePaint;

    public AbstractCellGridPainter(String name,
                                   MapCanvasView map,
                                   int color,
                                   TransverseMercator projection,
                                   BaseLocationFormatter formatter,
                                   CoordinateOperation transform,
                                   CoordinateOperation proj2,
                                   PointRect bounds)
    {
        super(name, map, color, formatter, transform, bounds);
        this.coordSystem = projection;
        this.projection2 = proj2;
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(color);
        // Stroke width 0 gives the Android hairline stroke, one pixel wide whatever the canvas
        // scale.
        this.linePaint.setStrokeWidth(0f);
    }

    @Override
    public void draw(MapTile tile, Canvas canvas)
    {
        final MapProjection mapProjection = tile.getTask();
        // Heights at or above resolutionBetweenZoom5And6 get clipped grid areas without labels;
        // otherwise heights at or above resolutionZoom2 get outlines and labels only; anything
        // lower draws nothing.
        if (mapProjection.getHeight() >= ZoomResolutions.resolutionBetweenZoom5And6)
            this.drawCells(tile, canvas, true, false);
        else if (mapProjection.getHeight() >= ZoomResolutions.resolutionZoom2)
            this.drawCells(tile, canvas, false, true);
    }

    protected abstract PointRect getCell(int col, int row);

    protected abstract IntRect getCellBounds(CoordinateOperation proj2, GridQuad gridQuad);

    protected abstract void updateGrid(TransverseMercator projection, int col, double y);

    protected abstract void drawCellLabelAt(MapTile tile, Canvas canvas, int col, int row, DoublePoint center);

    protected void drawCells(MapTile tile,
                             Canvas canvas,
                             boolean drawArea,
                             boolean drawLabels)
    {
        final MapProjection mapProjection = tile.getTask();
        final RotatedRect rotated = new RotatedRect();
        final GridQuad quad = new GridQuad();
        final IntRect bounds;

        bounds = this.getCellBounds(this.projection2, mapProjection.getQuad());
        // Both loops are inclusive and rows run from bottom up to top, so bounds with left > right
        // or bottom > top draw no cells.
        for (int col = bounds.left; col <= bounds.right; col++)
        {
            for (int row = bounds.bottom; row <= bounds.top; row++)
            {
                final PointRect cell = this.getCell(col, row);

                if (cell == null)
                    continue;

                quad.setBounds(cell);

                if (this.projection2 != null)
                {
                    // Transforms the quad in place, which works because transformCornersXZ reads
                    // each corner before overwriting it.
                    this.transformCornersXZ(this.projection2, quad, quad);
                }

                this.mapCornersToScreen(mapProjection, quad, rotated);

                // Only edges B–A and C–B are stroked for each cell.
                this.drawCellLines(tile, canvas, col, row, rotated, this.linePaint);

                if (drawArea)
                {
                    final boolean clipped = this.clipToCell(mapProjection, canvas, rotated);

                    this.updateGrid(this.coordSystem, col, cell.getCenterY());

                    this.drawCellLabel(tile, canvas, col, row, cell);

                    // Restore only when clipToCell saved; an unmatched restore would pop a save
                    // made by the caller.
                    if (clipped)
                        canvas.restore();
                }

                if (drawLabels)
                    this.drawCellLabelAt(tile, canvas, col, row, new DoublePoint(rotated.centerX(), rotated.centerY() + 5));
            }
        }
    }

    protected void drawCellLines(MapTile tile, Canvas canvas, int col, int row, RotatedRect rotated, Paint style)
    {
        canvas.drawLine(rotated.cornerB.getX(), rotated.cornerB.getY(), rotated.cornerA.getX(), rotated.cornerA.getY(), style);
        canvas.drawLine(rotated.cornerC.getX(), rotated.cornerC.getY(), rotated.cornerB.getX(), rotated.cornerB.getY(), style);
    }

    // Draws the inherited grid within the current (clipped) cell
    protected void drawCellLabel(MapTile tile, Canvas canvas, int col, int row, PointRect cell)
    {
        this.drawGrid(tile, canvas, this.projection, this.clipBounds);
    }

    // Clips the canvas to the cell unless the cell covers the whole screen; returns whether the canvas was saved
    private boolean clipToCell(MapProjection mapProjection, Canvas canvas, RotatedRect rotated)
    {
        final IntRect screen;
        boolean ret;

        screen = mapProjection.getScreenBounds();

        if (rotated.cornerB.x < screen.left &&
                rotated.cornerC.x < screen.left &&
                rotated.cornerA.x > screen.right &&
                rotated.cornerD.x > screen.right &&
                rotated.cornerC.y > screen.bottom &&
                rotated.cornerD.y > screen.bottom &&
                rotated.cornerB.y < screen.top &&
                rotated.cornerA.y < screen.top)
        {
            ret = false;
        }
        else
        {
            final boolean flat = rotated.isAxisAligned(5);
            canvas.save();

            if (flat)
                canvas.clipRect(rotated.toRectF());
            else if (mapProjection.getHeight() > ZoomResolutions.resolutionZoom12)
                canvas.clipRect(rotated.toRectF());
            else
                canvas.clipPath(rotated.toPath());
            ret = true;
        }
        return ret;
    }
}
