/*
 * Expands a section when clicked: hides the collapsed layout, shows the expanded one and hides the
 * action view.
 */
package app.landmarks;

import android.view.View;
import android.widget.LinearLayout;

class CollapseClickHandler extends ViewClickListener {
	CollapseClickHandler(ActivityStatsBuilder owner, Object source, LinearLayout collapsedView, LinearLayout expandedView, MoreButtonLayout actionView) {
		super(source);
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
	public void handleClick(final View v) {
		collapsedView.setVisibility(View.GONE);
		expandedView.setVisibility(View.VISIBLE);
		// Unlike ExpandCollapseListener, this handler hides the action view instead of showing it.
		actionView.setVisibility(View.GONE);
	}
}
