/*
 * Keeps visible, hidden and enabled state for a menu entry and mirrors that state onto a MenuItem
 * once one is bound. State set before bindMenuItem is kept and applied at binding; after that,
 * each setter that changes a value pushes the change straight to the item. hidden takes precedence
 * over visible, and a disabled item shows the disabled variant of its icon.
 */
package app.landmarks;

import android.view.MenuItem;

public class ToggleMenuItem implements ToggleStateListener {

	public final int titleRes;
	public final int labelRes;
	public final int flags;
	public final int extraRes;
	public final int iconRes;
	protected boolean visible = true;
	protected boolean enabled = true;
	protected boolean hidden = false;
	protected MenuItem menuItem = null;
	public final ClickListener host;

	public ToggleMenuItem(int titleRes, int labelRes, int iconRes, int extraRes, ClickListener host) {
		this.host = host;
		this.titleRes = titleRes;
		// This constructor always sets flags to 0.
		this.flags = 0;
		this.labelRes = labelRes;
		this.iconRes = iconRes;
		this.extraRes = extraRes;
	}

	public MenuItem bindMenuItem(MenuItem menuItem) {
		this.menuItem = menuItem;
		applyVisibility();
		applyIcon();
		return menuItem;
	}

	public MenuItem getMenuItem() {
		return menuItem;
	}

	@Override
	public void setShown(boolean value) {
		if(visible != value) {
			visible = value;
			applyVisibility();
		}
	}

	@Override
	public void setEnabled(boolean value) {
		if(enabled != value) {
			enabled = value;
			applyIcon();
		}
	}

	public void setHidden(boolean value) {
		if(hidden != value) {
			hidden = value;
			applyVisibility();
		}
	}

	private void applyIcon() {
		if(menuItem != null) {
			menuItem.setEnabled(enabled);
			if(enabled) {
				menuItem.setIcon(iconRes);
			} else {
				// DrawableFilters maps iconRes to a disabled resource id, so setEnabled(false)
				// changes both whether the item is enabled and which icon it shows.
				menuItem.setIcon(DrawableFilters.getDisabledResource(iconRes));
			}
		}
	}

	private void applyVisibility() {
		if(menuItem != null) {
			// When hidden is true the item is turned off whatever visible holds; when hidden is
			// false, visible decides.
			if(hidden) {
				menuItem.setVisible(false);
			} else {
				menuItem.setVisible(visible);
			}
		}
	}
}
