package app.landmarks;

import java.util.ArrayList;

/**
 * Route adapter whose resources replace the defaults after super(). The description casts each
 * element to Track2.
 */
public abstract class RouteAdapter extends ExplorerAdapter2 {
    public RouteAdapter(LandmarkActions navController, ArrayList list) {
        super(navController, list);
        categoryTitleRes = StringResourceIds.landmarks_explorer_category_routes;
        nameRes = StringResourceIds.landmarks_explorer_name_route;
        cellRes = DrawableRes.landmarks_explorer_cell_route_36;
        placeholderIcon = null;
    }

    public String getRouteText(int position) {
        return distanceOnly((Track2) items.get(position));
    }

    @Override
    public CharSequence getItemDescription(int pos) {
        return getRouteText(pos);
    }
}
