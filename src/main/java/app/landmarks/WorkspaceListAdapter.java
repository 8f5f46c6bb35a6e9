/*
 * Adapter for the workspace menu that reuses or creates WorkspaceItemView rows. It runs folder
 * size measurements on its own thread pool and posts their results to uiQueue.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class WorkspaceListAdapter extends SectionedAdapter {
    /**
     * SizeEstimateTask uses this queue to hand each result back to the UI.
     */
    final HandlerDispatcher uiQueue = new HandlerDispatcher();
    /**
     * The pool is created with 1 as its size argument, and size jobs from every row are submitted
     * to it.
     */
    private ThreadPool sizeEstimator = new ThreadPool("WorkspacesSizeEstimator", 1);
    
    public WorkspaceListAdapter(final Context context, final ArrayList items) {
        super(context, items);
    }

    @Override
    protected ItemRow createView(final View itemView, final ViewGroup rootView) {
        // A null view, or one that is not an ItemRow, is replaced by a new row; otherwise the view
        // is reused, and its next bind raises its fill id.
        if (itemView == null || !(itemView instanceof ItemRow)) {
            return new WorkspaceItemView(context, this);
        }
        else {
            return (ItemRow)itemView;
        }
    }

    public void estimateSize(final File dir, final TextView sizeView, final WorkspaceItemView item) {
        // The fill id is captured at submission, so a later rebind makes this job's result stale.
        final int fillId = item.getFillId();
        this.sizeEstimator.submit(new RunnableTask(new SizeEstimateTask(this, this, item, fillId, dir, sizeView)));
    }
}
