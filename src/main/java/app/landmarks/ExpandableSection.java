/*
 * Menu section with an expanded flag that every constructor sets to true; SectionedMenu reads the
 * flag to decide whether to list the section's items under its header.
 */
package app.landmarks;

/**
 * {@link MenuItems} collapsable Section
 */
public class ExpandableSection extends MenuItems {

	private boolean expanded;

	public ExpandableSection() {
		this.expanded = true;
	}

	public ExpandableSection( int delaySeconds) {
		super( delaySeconds);
		this.expanded = true;
	}

	public ExpandableSection( CharSequence title) {
		super( title);
		this.expanded = true;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public void setExpanded( boolean expanded) {
		if ( this.expanded != expanded) {
			this.expanded = expanded;
		}
	}
}
