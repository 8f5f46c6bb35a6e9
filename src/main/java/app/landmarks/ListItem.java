package app.landmarks;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Base Menu-Item usually used by context menus and lists.
 * Holds textual representation, ID, icon and an action.
 * 
 */
public class ListItem extends ObjectHolder implements SelectableEntry {


	/**
	 * the view object (if it is a view)
	 */
	protected final View view;
	/**
	 * the item id
	 */
	protected final int id;
	/**
	 * the text
	 */
	protected final CharSequence text;
	/**
	 * the define action
	 */
	protected final ClickListener action;
	/**
	 * the item icon
	 */
	protected Drawable icon = null;
	/**
	 * custom color for item
	 */
	protected int color = 0;
	/**
	 * the item weight (priority)
	 */
	protected int weight = 50;
	/**
	 * true means use bold font
	 */
	protected boolean bold = false;
	/**
	 * true means the item is enabled
	 */
	protected boolean enabled = true;

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 * @param text
	 * @param icon
	 * @param action
	 */
	public ListItem( int id, CharSequence text, Drawable icon, ClickListener action) {
		// Text entry. The view stays null, so isView() is false and the adapter binds the entry
		// into a row.
		this.id = id;
		this.text = text;
		this.view = null;
		this.action = action;
		this.icon = icon;
	}

	/**
	 * Create a menu entry with a view object.
	 * 
	 * @param view
	 */
	public ListItem( View view) {
		// View entries created this way get id 0.
		this( 0, view);
	}

	/**
	 * Create a menu entry with a view object.
	 * 
	 * @param id
	 * @param view
	 */
	public ListItem( int id, View view) {
		// View entry. It has no text, no action and no icon; the adapter shows the view as is and
		// disables it.
		this.id = id;
		this.text = null;
		this.view = view;
		this.action = null;
	}

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 */
	public ListItem( int id) {
		// The text is looked up with the id as a string resource, so the id must also be a valid
		// string resource id.
		this( id, ResourceStrings.getString( id), (Drawable)null, null);
	}

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 */
	public ListItem( int id, Drawable icon, ClickListener action) {
		this( id, ResourceStrings.getString( id), icon, action);
	}

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 * @param iconId
	 */
	public ListItem( int id, int iconId) {
		this( id,  ResourceStrings.getString( id), iconId, null);
	}

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 * @param iconId
	 */
	public ListItem( int id, int iconId, ClickListener action) {
		this( id,  ResourceStrings.getString( id), iconId, action);
	}

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 * @param text
	 */
	public ListItem( int id, CharSequence text) {
		this( id, text, (Drawable)null, null);
	}

	/**
	 * Create a menu entry.
	 * 
	 * @param id
	 * @param text
	 * @param iconId
	 * @param action
	 */
	public ListItem( int id, CharSequence text, int iconId, ClickListener action) {
		// The icon id is resolved to a drawable once, here.
		this( id, text, ResourceHelper.getDrawable( iconId), action);
	}

	@Override
	public String toString() {
		// Without text, for example for view entries, this falls back to "#" plus the id, such as
		// "#42".
		return this.text != null ? StringUtils.asString(this.text) : "#" + this.id;
	}

	@Override
	public int getPriority() {
		// Priority is the weight: 50 unless setWeight() changed it.
		return this.weight;
	}

	/**
	 * @param weight
	 * @return
	 */
	public ListItem setWeight(int weight) {
		// Returns this for chaining. SectionedMenu overwrites the weight with the section delay.
		this.weight = weight;
		return this;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @return the text
	 */
	public CharSequence getText() {
		return this.text;
	}

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return this.icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * @return
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * @param enalbed
	 * @return
	 */
	public ListItem setEnabled(boolean enalbed) {
		this.enabled = enalbed;
		return this;
	}

	/**
	 * @return
	 */
	public boolean isView() {
		return this.view != null;
	}

	/**
	 * @return
	 */
	public View getView() {
		return this.view;
	}

	/**
	 * @return
	 */
	public boolean isBold() {
		return this.bold;
	}

	/**
	 * @param bold
	 * @return
	 */
	public ListItem setBold(boolean bold) {
		this.bold = bold;
		return this;
	}

	/**
	 * @return
	 */
	public int getColor() {
		return this.color;
	}

	/**
	 * @param color
	 * @return
	 */
	public ListItem setColor(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Return the action {@link ExpandListener} for the item.
	 * 
	 * @return
	 */
	public ClickListener getAction() {
		return this.action;
	}

}
