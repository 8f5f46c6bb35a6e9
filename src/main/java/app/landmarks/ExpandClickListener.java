/*
 * Click handler for an expandable section header; it flips the section's expanded flag, updates
 * the row's arrow and rebuilds the menu list.
 */
package app.landmarks;

import android.view.View;

/**
 * {@link ViewClickListener} to expand and collapse {@link ExpandableSection}
 */
class ExpandClickListener extends ViewClickListener {

	private final SectionedMenu menu;
	private final ExpandableSection section;
	final ExpandRow row;

	ExpandClickListener( ExpandRow row, Object target, ExpandableSection section, SectionedMenu menu) {
		super( target);
		this.row = row;
		this.section = section;
		this.menu = menu;
	}

	@Override
	public void handleClick( View view) {
		section.setExpanded( ! section.isExpanded());
		row.updateIcon( section.isExpanded());
		// This runs after the toggle because the rebuild reads isExpanded.
		menu.refreshSections();
	}

}
