package app.landmarks;

import java.util.ArrayList;

/**
 * Area adapter. The description casts each element to AreData, so the list must hold AreData items.
 */
public abstract class AreaAdapter extends ExplorerAdapter2 {
    public AreaAdapter(LandmarkActions navController, ArrayList list) {
        super(navController, list);
        categoryTitleRes = StringResourceIds.landmarks_explorer_category_areas;
        nameRes = StringResourceIds.landmarks_explorer_name_area;
        cellRes = DrawableRes.landmarks_explorer_cell_area_36;
        placeholderIcon = null;
    }

    public String getName3(int position) {
        return rangeText((AreData) items.get(position));
    }

    @Override
    public CharSequence getItemDescription(int pos) {
        return getName3(pos);
    }
}
