/*
 * List row for the workspace menu that adds a size label to the row content. On each bind it asks
 * the adapter to measure the bound folder in the background. SizeEstimateTask and
 * SizeUpdateCallback compare the fill id they captured with the current one and skip their work
 * once the row has been rebound.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;

public class WorkspaceItemView extends RatioRow
{
	// incremented on each bind so that late size results for an older item are dropped
	private volatile int fillId;
	private final TextView sizeView;
    private final WorkspaceListAdapter adapter;
    
    public WorkspaceItemView(final Context context, final WorkspaceListAdapter adapter) {
        super(context);
        fillId = 0;
        this.adapter = adapter;
        // The label starts with "-" and an icon and is hidden until a bind finds an existing
        // folder.
        sizeView = (TextView) Services.getRegistry().withPadding(Services.getRegistry().withIcon(Services.getRegistry().createLabel(getContext(), LabelIds.mb_settings_device_chooser_stored, "-"),	ResourceHelper.getDrawable(DrawableRes.app_icon_sd_10), 3), 0, 4, 0, 0);
        sizeView.setVisibility(View.GONE);
        contentLayout.addView(sizeView, LayoutRules.ROW_CONTENT);
    }
    
    public int getFillId() {
        return fillId;
    }
    
    @Override
    public void bind(final ListItem item) {
        super.bind(item);
        // The counter is raised before any checks, so even a bind that hides the label makes all
        // earlier measurements for this row stale.
        ++fillId;
        if (item instanceof TitledItem) {
            // The item's title is treated as a folder path. An empty or null title, a non-titled
            // item, or a missing folder falls through to the reset below.
            final CharSequence cs = StringUtils.emptyToNull(((TitledItem)item).getTitle());
            if (cs != null) {
                final File dir = new File(StringUtils.asString(cs));
                if (dir.exists()) {
                    sizeView.setText(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait));
                    // "Please wait" shows until the size arrives.
                    sizeView.setVisibility(View.VISIBLE);
                    // The fill id is captured inside estimateSize after the increment above, so it
                    // matches this bind. The return skips the reset below.
                    adapter.estimateSize(dir, sizeView, this);
                    return;
                }
            }
        }
        sizeView.setText("-");
        sizeView.setVisibility(View.GONE);
    }
}
