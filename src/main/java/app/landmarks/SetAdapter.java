/*
 * Lists landmark sets. The constructor assigns the same resources the base class already defaults
 * to, and each entry is described by its cell title.
 */
package app.landmarks;

import java.util.ArrayList;

public abstract class SetAdapter extends ExplorerAdapter2 {
    public SetAdapter(LandmarkActions navController, ArrayList list) {
        super(navController, list);
        categoryTitleRes = StringResourceIds.landmarks_explorer_category_sets;
        nameRes = StringResourceIds.landmarks_explorer_name_set;
        cellRes = DrawableRes.landmarks_explorer_cell_set_36;
        placeholderIcon = null;
    }

    public String getSetText(int position) {
        // Throws ClassCastException if an element is not a LandmarkNode.
        return cellTitle((LandmarkNode) items.get(position));
    }

    @Override
    public CharSequence getItemDescription(int pos) {
        return getSetText(pos);
    }
}
