/*
 * Row view that renders one non-view ListItem: an optional leading icon, a weighted title and a
 * trailing extra icon created on demand. bind copies the bold flag, text, icon, color and extra
 * icon from the item each time, and each step sets both its cases, so a recycled row is reset for
 * the new item. Subclasses can change the color and extra-icon steps by overriding bindColor and
 * bindExtra.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple Context Menu Item
 */
public class ItemRow extends LinearLayout implements Bindable {

	/**
	 * This is static, so it is read once when the class initializes; when true, each row asks its
	 * list for full width.
	 */
	private final static boolean fillWidth = AppEnvironment.registry.getBoolean( "atk.framework.contextmenu.cells.fill_width", true);

	protected final ImageView icon;
	protected final TextView title;
	protected ImageView extraIcon = null;

	/**
	 * @param context
	 */
	public ItemRow( Context context) {
		super( context);
		setBaselineAligned( false);
		setOrientation( LinearLayout.HORIZONTAL);
		setGravity( Gravity.CENTER_VERTICAL);
		// The minimum size is 48 by 192, scaled through DisplayScale.
		setMinimumHeight( DisplayScale.scaleRound( 48f));
		setMinimumWidth( DisplayScale.scaleRound( 192f));
		if (ItemRow.fillWidth) {
			setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		// icon
		this.icon = (ImageView) Services.getRegistry().padding( Services.getRegistry().createImageView( context), 0, 0, 16, 0);
		// The icon stays hidden until setIcon receives a non-null drawable.
		this.icon.setVisibility( View.GONE);
		// text
		this.title = Services.getRegistry().setGravity( Services.getRegistry().inflate( context, LayoutIds.atk_context_menu_simple_title), 0);
		Services.getRegistry().padding(this, 16, 8, 6, 8);
		Services.getRegistry().addView( this, this.icon, Services.getRegistry().sizeLayout( 40, 24));
		Services.getRegistry().addView( this, this.title, LayoutRules.WEIGHTED);
	}

	/**
	 * get the title view
	 * 
	 * @return
	 */
	public TextView getTitleView() {
		return this.title;
	}

	/**
	 * Set the menu entry title
	 * 
	 * @param title
	 * @return
	 */
	public ItemRow setTitle( CharSequence title) {
		this.title.setText( title);
		return this;
	}

	/**
	 * Set the icon
	 * 
	 * @param icon
	 * @return
	 */
	public ItemRow setIcon( Drawable icon) {
		this.icon.setImageDrawable( icon);
		// A null drawable sets the icon to GONE, so the weighted title takes its space.
		if ( icon == null) {
			this.icon.setVisibility( View.GONE);
		} else {
			this.icon.setVisibility( View.VISIBLE);
		}
		return this;
	}

	/**
	 * @see app.landmarks.Bindable#bind(app.landmarks.ListItem)
	 */
	@Override
	public void bind( ListItem item) {
		if ( item.isBold()) {
			this.title.setTypeface( Typeface.DEFAULT_BOLD);
		} else {
			this.title.setTypeface( Typeface.DEFAULT);
		}
		setTitle( item.getText());
		setIcon( item.getIcon());
		bindColor( item);
		bindExtra( item);
	}

	/**
	 * Custom color binding
	 * 
	 * @param item
	 */
	protected void bindColor( ListItem item) {
		// A color of 0 means no custom color: the tint is cleared and, when colors are enabled,
		// the title falls back to the primary text color.
		if ( item.getColor() != 0) {
			int color = ResourceHelper.getColor( item.getColor());
			ViewUtils.tintImage( this.icon, color);
			if ( Services.getSettings().useColors) {
				this.title.setTextColor( color);
			}
		} else {
			ViewUtils.clearTint( this.icon);
			if ( Services.getSettings().useColors) {
				this.title.setTextColor( ResourceHelper.getColor( ColorRes.atk_framework_text_primary));
			}
		}
	}

	/**
	 * Custom extra icon binding
	 * 
	 * @param item
	 */
	protected void bindExtra( ListItem item) {
		// For a CountedEntry, the item type is used as the drawable resource id of the extra icon.
		// Any other item passes 0, which hides the icon.
		if ( item instanceof CountedEntry) {
			setExtraIcon( ((CountedEntry) item).getItemType());
		} else {
			setExtraIcon( 0);
		}
	}

	/**
	 * Set the ImageId for the extra Icon. If the imageId is 0 the extra icon is hidden.
	 * 
	 * @param imageId
	 */
	protected void setExtraIcon( int imageId) {
		if ( imageId == 0) {
			if ( this.extraIcon != null) {
				this.extraIcon.setVisibility( View.GONE);
			}
		} else {
			// The icon is created on the first non-zero id. At that point the right padding of the
			// row widens to 16, and it is not restored when the icon is later hidden.
			if ( this.extraIcon == null) {
				Services.getRegistry().padding( this, 16, 8, 16, 8);
				this.extraIcon = (ImageView) Services.getRegistry().padding( Services.getRegistry().createImageView( getContext()), 16, 0, 0, 0);
				Services.getRegistry().addView( this, this.extraIcon, Services.getRegistry().sizeLayout( 40, 24));
			} 
			this.extraIcon.setImageResource( imageId);
			this.extraIcon.setVisibility( View.VISIBLE);
		}
	}

}
