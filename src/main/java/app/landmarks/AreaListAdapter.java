/*
 * Exposes the shared list of AreaItem2 objects to the explorer list by index. It reads and writes
 * each item's selection and builds the row text. Indexes go straight to the list, so they must be
 * in range.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AreaListAdapter extends ExplorerBaseHandler {

    private final MapCanvasView tileSource;
    private final ArrayList areas;

    /**
     * The generic title slot receives the size description and the description slot the name;
     * AreaCellView sets its own texts in bindItem.
     */
    @Override
    public CharSequence getItemTitle(int index) {
        return getDescription(index);
    }

    @Override
    public CharSequence getItemDescription(int index) {
        return getName(index);
    }

    public AreaListAdapter(CellBuilder cellBuilder, MapCanvasView tileSource, ArrayList areas) {
        super(cellBuilder);

        this.tileSource = tileSource;
        this.areas = areas;
    }

    public AreaItem2 getItem(int index) {
        return (AreaItem2)areas.get(index);
    }

    public boolean isSelected(int index) {
        return ((AreaItem2)areas.get(index)).isSelected();
    }

    public void setSelected(int index, boolean selected) {
        ((AreaItem2)areas.get(index)).setSelected(selected);
    }

    public boolean isLocked(int index) {
        return ((AreaItem2)areas.get(index)).isLocked();
    }

    @Override
    protected int getItemCount() {
        return areas.size();
    }

    public String getName(int index) {
        return ((AreaItem2)areas.get(index)).getArea().getName();
    }

    /**
     * Builds "levels · tiles · size". Example: maxZoom 3 of 20 levels, 1500 tiles and sizeStatus
     * 12000 give "1-4/20", the tile-count text and the formatted size of 18000000. maxZoom 0 shows
     * "1/20". Status -1 adds nothing and -2 adds the error text.
     */
    public String getDescription(int index) {
        AreaItem2 item = ((AreaItem2)areas.get(index));
        long tiles = item.getEstimatedSize();
        int sizeStatus = item.getSizeStatus();
        int maxZoom = item.getZoomLevel();
        int zoomLevels = item.getArea().getLevelCount();

        String scalesString = "1/" + zoomLevels;

        if (maxZoom != 0) {
            scalesString = "1-" + (maxZoom + 1) + "/" + zoomLevels;
        }

        // Non-breaking spaces around the middle dot keep each separator attached to its neighbours
        // when the line is cut.
        String result = scalesString + "\u00a0\u00b7\u00a0" + ResourceStrings.getQuantityString(tiles,
                StringResourceIds.maps_area_downloader_creator_cell_tile_1p,
                StringResourceIds.maps_area_downloader_creator_cell_tiles_1p);

        if (sizeStatus > 0) {
            result += "\u00a0\u00b7\u00a0" + FileSizeFormatter.formatFileSize(tiles * sizeStatus);
        }
        else if (sizeStatus == -2) {
            result += "\u00a0\u00b7\u00a0" + ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s);
        }

        return result;
    }

    @Override
    public Drawable getItemIcon(int index) {
        return ((AreaItem2)areas.get(index)).getArea().getIcon();
    }

    /**
     * Tapping a row moves the map view to that source, marked as a user action.
     */
    @Override
    public void onItemClick(int index, GroupOptCell cell) {
        tileSource.moveToMap(((AreaItem2)areas.get(index)).getArea(),
                MapCanvasView.SOURCE_USER);
    }
}
