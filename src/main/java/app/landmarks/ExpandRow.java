/*
 * Header row for an expandable section that shows the section text and a trailing 24-square arrow
 * icon; clicking it toggles the section through ExpandClickListener.
 */
package app.landmarks;

import android.widget.ImageView;

/**
 * {@link GroupHeader} row for an Expandable Section 
 *
 */
public class ExpandRow extends GroupHeader {

	private final ImageView expandIcon;

	public ExpandRow( SectionedMenu menu, ExpandableSection section) {
		super( menu.getContext(), section.getText());
		expandIcon = Services.getRegistry().createImageView( getContext(), ResourceHelper.getDrawable( DrawableIds.app_action_expand_more_24));
		if ( this.titleView != null) {
			Services.getRegistry().padding(this.titleView, 4, 0, 6, 3);
			Services.getRegistry().padding(this, 8, 12, 0, 4);
		}
		Services.getRegistry().addChildAtEnd( this, expandIcon, Services.getRegistry().squareParams( 24));
		this.setOnClickListener( new ExpandClickListener( this, this, section, menu));
		// Sets the starting icon from the section's current state, because the constructor always
		// loads the expand-more image first.
		updateIcon( section.isExpanded());
	}

	/**
	 * Expand-less when the section is open, expand-more when it is collapsed.
	 */
	final void updateIcon( boolean expanded) {
		if ( expanded) {
			expandIcon.setImageDrawable( ResourceHelper.getDrawable( DrawableIds.app_action_expand_less_24));
		} else {
			expandIcon.setImageDrawable( ResourceHelper.getDrawable( DrawableIds.app_action_expand_more_24));
		}
	}
	

}
