/*
 * Builds the list cells for the area downloader and keeps every AreaCellView it creates. A caller
 * can then walk those cells later and refresh their text without going through the list.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class AreaCellAdapter extends SimpleCellBuilder {

    private final MapCanvasView mapView;
    private final ArrayList cells = new ArrayList();

    public AreaCellAdapter(Context context, MapCanvasView mapView) {
        super(context);

        this.mapView = mapView;
    }

    public ArrayList getCells() {
        return cells;
    }

    @Override
    protected boolean isCellView(View view) {
        return (view instanceof AreaCellView);
    }

    @Override
    protected GroupOptCell createCellView(Context context) {
        AreaCellView cell = new AreaCellView(context, mapView);
        // Recorded so AreaDownloaderScreen.refreshCells can reach each cell created for this list.
        cells.add(cell);

        return cell;
    }
}
