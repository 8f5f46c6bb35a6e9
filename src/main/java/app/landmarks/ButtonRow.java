/*
 * Row container, set up through the service registry, to which text buttons and icon buttons are
 * appended, each wired to a ClickListener.
 */
package app.landmarks;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class ButtonRow extends LinearLayout {
	
	public ButtonRow(Context context) {
		super(context);
		Services.getRegistry().setVerticalLayout(this,0);
		Services.getRegistry().setPaddingAll(this, 0);
	}
	
	public Button addButton(int textId,int iconId,ClickListener listener) {
		// The listener will receive textId as its id, so two buttons with the same text cannot be
		// told apart by id.
		final Button button=Services.getRegistry().newButtonWithText(getContext(),ResourceStrings.getString(textId));
		button.setTextSize(13f);
		// An icon id of 0 means the button gets no icon.
		if (iconId!=0) {
			Services.getRegistry().setDrawableResPadding(button, iconId,2);
		}
		button.setOnClickListener(new ButtonClickListener(this,this,listener,button,textId));
		Services.getRegistry().addChildWithParams(this, button, LayoutRules.buttonParams);
		return button;
	}
	
	
	public DrawableButton addIconButton(int iconId,ClickListener listener,boolean wide) {
		DrawableButton button=Services.getRegistry().newIconButtonRes(getContext(),iconId);
		// The icon resource id is the id the listener receives for this button.
		button.setOnClickListener(new IconButtonClickListener(this,this,listener,button,iconId));
		// A wide icon button gets the same layout params as text buttons; otherwise it uses the
		// smaller params.
		if (wide) Services.getRegistry().addChildWithParams(this, button, LayoutRules.buttonParams);
		else Services.getRegistry().addChildWithParams(this, button, LayoutRules.smallButtonParams);
		return button;
	}
	
}
