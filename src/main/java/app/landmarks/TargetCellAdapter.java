/*
 * Cell builder that renders ExplorerCellItem sources with an ExplorerCell2 view. It reuses a
 * recycled view only when it already has that type, and passes every other source to the parent
 * builder.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class TargetCellAdapter extends TitleCellBuilder
{
    public TargetCellAdapter(final Context context) {
        super(context);
    }
    
    @Override
    public int getViewTypeCount() {
        // Three view types are reported to the adapter, but bindCell still checks the type of each
        // recycled view before reusing it.
        return 3;
    }
    
    @Override
    protected View bindCell(final ViewSource viewSource, final int n, final View view) {
        final View view2;
        if (viewSource instanceof ExplorerCellItem) {
            ExplorerCell2 view3;
            if (view instanceof ExplorerCell2) {
                view2 = (view3 = (ExplorerCell2)view);
            }
            else {
                // A recycled view of another type is logged and replaced with a new ExplorerCell2
                // rather than cast, because the cast would throw.
                if (view != null) {
                    AppLog.logSilentConcern(this, "_onDisplayCell_UIT", "bad type convert view: " + view.getClass().getSimpleName());
                }
                view2 = (view3 = new ExplorerCell2(this.context));
            }
            view3.bindGroupOpt(viewSource, n);
        }
        else {
            view2 = super.bindCell(viewSource, n, view);
        }
        return view2;
    }
}
