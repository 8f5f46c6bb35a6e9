package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

/**
 * Menu that contains headers to separate relative groups.
 */
public class SectionedMenu extends ActionDialog {

	/**
	 * Sections in the order they were added. rebuild() flattens them into the dialog's item list,
	 * so changes here appear only after show() or refreshSections().
	 */
	private final ArrayList<MenuItems> items2 = new ArrayList<MenuItems>();


	public SectionedMenu( Context context) {
		super(context);
	}

	@Override
	public void addItems( MenuItems items) {
		items2.add(items);
	}

	@Override
	public void show( ItemSelectListener listener,  CharSequence title) {
		rebuild();
		super.show(listener, title);
	}

	/**
	 * Refresh the dialog content
	 */
	public void refreshSections() {
		// Without an adapter there is nothing to notify, and show() rebuilds anyway.
		if ( this.adapter != null) {
			rebuild();
			this.adapter.notifyChanged();
		}
	}

	/**
	 * rebuild data list
	 */
	private void rebuild() {
		
		this.items.clear();
		for ( MenuItems entry : items2) {
			// Empty sections are skipped entirely, header included.
			if ( entry.size() > 0) {
				// The section delay becomes each row's weight in milliseconds. For example, 2
				// seconds gives weight 2000.
				int delay = entry.getDelaySeconds() * 1000;
				if ( entry instanceof ExpandableSection) {
					ExpandableSection section = (ExpandableSection) entry;
					// Untitled expandable sections get no toggle row, so their items always show
					// whatever the expanded flag says.
					if ( section.getText() != null) {
						addView( new ExpandRow( this, section), delay);
						if ( section.isExpanded()) {
							for ( ListItem item : (Iterable<ListItem>) (Iterable) section) {
								addItem( item.setWeight(delay));
							}
						}
					} else {
						for ( ListItem item : (Iterable<ListItem>) (Iterable) section) {
							addItem( item.setWeight(delay));
						}
					}
				} else {
					if ( entry.getText() != null) {
						addView( new GroupHeader( this.context, entry.getText()), delay);
					}
					for ( ListItem item : (Iterable<ListItem>) (Iterable) entry) {
						addItem( item.setWeight( delay));
					}
				}
			}
		}
		
	}

}
