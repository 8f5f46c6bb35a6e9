/*
 * Expands a section when action 1 is chosen, showing the expanded layout and the action view and
 * hiding the collapsed one.
 */
package app.landmarks;

import android.view.View;
import android.widget.LinearLayout;

class ExpandCollapseListener implements ClickListener {
	ExpandCollapseListener(ActivityStatsBuilder owner, LinearLayout collapsedView, LinearLayout expandedView, MoreButtonLayout actionView) {
		this.owner = owner;
		this.collapsedView = collapsedView;
		this.expandedView = expandedView;
		this.actionView = actionView;
	}
	final ActivityStatsBuilder owner;
	private final LinearLayout collapsedView;
	private final LinearLayout expandedView;
	private final MoreButtonLayout actionView;
	@Override
	public void onClick_UIT(final Object source, final int action) {
		// Any other action value leaves all three views untouched.
		if (action == 1) {
			collapsedView.setVisibility(View.GONE);
			expandedView.setVisibility(View.VISIBLE);
			actionView.setVisibility(View.VISIBLE);
		}
	}
}
