/*
 * Icon button with a single-line text label to the right of the icon, plus an optional left indent
 * for nested levels.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MenuItemLabelButton extends MenuItemButton implements View.OnClickListener
{
	protected final TextView label;
	
	public MenuItemLabelButton(Context context, int buttonId, ClickListener action)
	{
		super(context, buttonId, action);
		
		// The label is inflated from a layout resource and padded 6 on the left, separating it
		// from the icon added by the superclass.
		this.label = (TextView)Services.getRegistry().padView(View.inflate(context, LayoutRes.mb_mods_map_submenu_button, null), 6, 0, 0, 0);
		this.label.setSingleLine();
		this.label.setTextSize(17f);
		Services.getRegistry().addChild(this, this.label, LayoutRules.labelParams);
	}
	
	/**
	 * Indents by level: the left padding becomes 8 + level * 10, so level 2 gives 28. Zero or
	 * negative levels leave the padding as it is.
	 */
	public void setAlternativeOffset(int level)
	{
		if (level > 0)
		{   this.setPaddingDp(8 + level * 10, 8, 10, 8); }
	}
	
	public void setText(int text)
	{   this.label.setText(text); }
	
	public void setText(CharSequence text)
	{   this.label.setText(text); }
	
	public CharSequence getText()
	{   return this.label.getText(); }
	
}
