/*
 * Records and applies a temporary visibility swap on a details container, which can later be
 * undone. hideAndCollect hides the listed views that are visible, shows the added views that are
 * gone, and sets the details background. restore reverses exactly those changes and clears the
 * background. Only views that were actually switched are recorded, so views already in the target
 * state are left alone. restore empties both lists, so a second call only clears the background
 * again.
 */
package app.landmarks;

import android.view.View;

import java.util.ArrayList;
import java.util.ListIterator;

public class DetailsState{

    private final DetailsLayout layout;
    protected final ArrayList hiddenViews;
    protected final ArrayList shownViews;

    public DetailsState(DetailsLayout layout, ArrayList hiddenViews, ArrayList shownViews) {
        this.layout = layout;
        this.layout.setBackgroundColor( ResourceHelper.getColor( ColorRes.atk_details_export_background));
        this.hiddenViews = hiddenViews;
        this.shownViews = shownViews;
    }

    public static DetailsState hideAndCollect( DetailsLayout l, ArrayList views, ArrayList addedViews){
        ArrayList hiding = new ArrayList();
        ArrayList showing = new ArrayList();
        ListIterator iter = views.listIterator();
        while ( iter.hasNext()) {
            View view = (View) iter.next();
            // Only views that are visible are recorded: with three views, one already GONE, two
            // are hidden here and later shown again.
            if ( view.getVisibility() == View.VISIBLE) {
                hiding.add(view);
                view.setVisibility( View.GONE);
            }
        }
        iter = addedViews.listIterator();
        while ( iter.hasNext()) {
            View view = (View) iter.next();
            if ( view.getVisibility() == View.GONE) {
                showing.add(view);
                view.setVisibility( View.VISIBLE);
            }
        }
        return new DetailsState( l,hiding,showing);
    }

    public void restore(){
        this.layout.setBackgroundResource( 0);
        ListIterator iter = hiddenViews.listIterator();
        while ( iter.hasNext()) {
            ((View) iter.next()).setVisibility( View.VISIBLE);
        }
        iter = shownViews.listIterator();
        while ( iter.hasNext()) {
            ((View) iter.next()).setVisibility( View.GONE);
        }
        hiddenViews.clear();
        shownViews.clear();
    }
}
