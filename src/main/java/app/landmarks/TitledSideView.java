/*
 * Side view with a header row (optional icon, single-line title and two button groups) above one
 * replaceable content view. For right-to-left layouts the header order is flipped by inserting
 * each child at index 0. Drawing paints the children first, then a rounded shadow background over
 * the header area, and then the header again with an italic title. The close button's click
 * reaches onClick_UIT, which asks the owning screen to remove this panel.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TitledSideView extends AbstractSideView implements ClickListener {

	/**
	 * Painted over the header area in dispatchDraw; after construction only its fill colour
	 * changes.
	 */
	private final RoundedShadowDrawable titleBackground=new RoundedShadowDrawable(ViewBuilder.getTheme().cornerRadius, ViewBuilder.getTheme().shadowColor, ViewBuilder.getTheme().shadowRadius, 0f, 0f);
	/**
	 * The single view below the header; null until setContent_UIT is called.
	 */
	protected View contentView=null;
	protected ActionButton closeButton=null;
	
	protected final ImageView icon;
	protected final TextView titleView;
	/**
	 * The title's original typeface, restored after each italic header draw.
	 */
	protected final Typeface titleTypeface;
	
	protected final LinearLayout startButtons;
	protected final LinearLayout endButtons;
	
	protected final LinearLayout header;
	
	public TitledSideView(MapScreenController screen) {
		super(screen);
		
		icon=(ImageView)Services.getRegistry().setPaddingEdges(Services.getRegistry().newImageView(getContext()),0, 6, 0, 6);
		icon.setVisibility(View.GONE);
		
		titleView=(TextView)Services.getRegistry().setPaddingEdges(Services.getRegistry().newTextRes(getContext(),MapStringIds.mb_mods_map_sideview_title),6,6,6,6);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setWidth(0);
		titleTypeface=titleView.getTypeface();
		
		startButtons=Services.getRegistry().setLayoutGravity((LinearLayout)Services.getRegistry().setPaddingAll(Services.getRegistry().newLinearLayout(getContext(),LinearLayout.HORIZONTAL),0), Gravity.RIGHT);
		endButtons=Services.getRegistry().setLayoutGravity((LinearLayout)Services.getRegistry().setPaddingAll(Services.getRegistry().newLinearLayout(getContext(),LinearLayout.HORIZONTAL),0), Gravity.RIGHT);
		Services.getRegistry().setPaddingEdges(endButtons,0,0,0,0);
		
		header=(LinearLayout)Services.getRegistry().setPaddingEdges(Services.getRegistry().newLinearLayout(getContext(),LinearLayout.HORIZONTAL),6,0,0,0);
		header.setMinimumHeight(DisplayScale.scaleRound(36f));
		header.setGravity(Gravity.CENTER_VERTICAL);
		// Inserting each child at index 0 reverses the order, giving endButtons, startButtons,
		// title and icon from the left.
		if (Compat.isRtl(getContext())) {
			header.addView(icon,0,Services.getRegistry().sizeParams(24,36));
			header.addView(titleView,0,LayoutRules.matchWrapParams);
			header.addView(startButtons,0,LayoutRules.iconParams);
			header.addView(endButtons,0,LayoutRules.iconParams);
		} else {
			header.addView(icon,Services.getRegistry().sizeParams(24,36));
			header.addView(titleView,LayoutRules.matchWrapParams);
			header.addView(startButtons,LayoutRules.iconParams);
			header.addView(endButtons,LayoutRules.iconParams);
		}
		setBackgroundColor(Services.getSettings().backgroundColor);
		setGravity(Gravity.TOP);
		// The header is the first child; setContent_UIT adds the content after it.
		addView(header,LayoutRules.rowParams);
	}
	
	public void onOpen() {
		owner.addPanel(this);
	}
	
	public void onCloseRequested() {
		// Ignored once destroyed, so a close request after removal does nothing.
		if (!destroyed) owner.removePanel(this);
	}
	
	public void setContent_UIT(View view) {
		// Only the previous content is removed; the header stays in place.
		if (contentView!=null) removeView(contentView);
		contentView=view;
		if (contentView!=null) addView(contentView,LayoutRules.contentParams);
	}
	
	public void setTitle(String text) {
		// Every title variant appends a trailing space.
		titleView.setText(text+" ");
	}
	
	public void setTitle(int id) {
		titleView.setText(ResourceStrings.getString(id)+" ");
	}
	
	public void setSubtitledTitle(int id,String subtitle) {
		// With a subtitle the text is title, a dot between non-breaking spaces, then subtitle:
		// "Places" and "Rome" give "Places · Rome " with the spaces around the dot unbreakable.
		titleView.setText(ResourceStrings.getString(id)+(subtitle!=null?"\u00a0\u00b7\u00a0"+subtitle+" ":" "));
	}
	
	public void setIcon(int id) {
		icon.setImageResource(id);
		// The icon starts GONE, so the header has no icon slot until one is set.
		icon.setVisibility(View.VISIBLE);
	}
	
	public void setRightView(View view) {
		// The view is appended after endButtons. The title's padding changes from 6 on every edge
		// to 0,6,0,6, and the header's padding is cleared.
		Services.getRegistry().addChildAtEnd(header,view,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,DisplayScale.scaleRound(36f)));
		Services.getRegistry().setPaddingEdges(titleView, 0, 6, 0, 6);
		Services.getRegistry().setPaddingEdges(header, 0, 0, 0, 0);
	}
	
	public void addCloseButton() {
		// Its id is the close drawable resource, the same value onClick_UIT checks for.
		this.closeButton=new ActionButton(getContext(),DrawableRes.app_action_close_24,StringResourceIds.core_button_close,this);
		Services.getRegistry().addChildWithParams(endButtons,closeButton, Services.getRegistry().sizeParams(36,36));
		updateSpacing(36);
	}
	
	public void addStartButton(ActionButton button) {
		Services.getRegistry().addChildWithParams(startButtons,button, Services.getRegistry().sizeParams(36,36));
		updateSpacing(36);
	}
	
	protected void updateSpacing(int height) {
		// A divider is added at the end of endButtons when both groups have buttons and endButtons
		// holds just one child. The divider makes that two, so no second divider is added. This
		// works whichever of the close and start buttons comes first.
		if ((startButtons.getChildCount()>0)&&(endButtons.getChildCount()==1)) {
			ImageView spacer=(ImageView)Services.getRegistry().setPaddingEdges(Services.getRegistry().newPlainImage(getContext(),new VerticalDivider()), 0, 8, 0, 8);
			Services.getRegistry().addChildAtEnd(endButtons, spacer, Services.getRegistry().sizeParams(2,height));
		}
	}
	
	public void setTitleBackgroundColor(int color) {
		titleBackground.setFillColor(color);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// super has already drawn the header with the plain typeface. The shadow background is
			// painted over it, the header is redrawn with an italic title, and then the plain
			// typeface is set back.
			super.dispatchDraw(canvas);
			titleBackground.setBoundsLtrb(0, 0, getWidth(), header.getHeight());
			titleBackground.draw(canvas);
			titleView.setTypeface(Typeface.create(titleTypeface, Typeface.ITALIC));
			header.draw(canvas);
			titleView.setTypeface(titleTypeface);
		} catch (Throwable e) {
			// Errors are logged, not thrown, so a failing draw skips the rest of the header
			// drawing.
			AppLog.logSilentConcern(this,"dispatchDraw",AppLog.describe(e));
		}
	}
	
	@Override
	public void onClick_UIT(Object sender,int id) {
		try {
			// Only the close icon id is handled here; any other id is ignored unless a subclass
			// overrides this method.
			if (id==DrawableRes.app_action_close_24) onCloseRequested();
		} catch (Throwable e) {
			AppLog.logSilentException(this, e,"onClick");
		}
	}
	
}
