/*
 * A vertical layout with a toolbar on top and a shadowed content frame filling the rest;
 * subclasses place their view in the frame through setContentView. It owns the menu and content
 * event handlers. Toolbar menu clicks become itemSelectedEvent, and setContentView fires
 * createMenuEvent with the toolbar's menu, so menu listeners must be registered before the content
 * view is set. A floating button added later sits over the content at the bottom right.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class ToolbarContainer extends android.widget.LinearLayout implements Toolbar.OnMenuItemClickListener, ContentView {

	protected final MenuEventsHandler menuEventsHandler;
	protected final ContentEventsHandler contentEventsHandler;
	protected final FrameLayout contentFrame;
	protected final UiContext activity;
	protected final Toolbar toolbar;
	protected final ToolbarMenuHandler toolbarMenuHandler;

	public ToolbarContainer(UiContext activity) {
		super(activity.getActivity());
		this.menuEventsHandler = new MenuEventsHandler();
		this.contentEventsHandler = new ContentEventsHandler();
		AppLog.debugConstructor(this);
		this.activity = activity;
		// FilterMenuController receives this container while construction is still under way, so
		// toolbar and contentFrame are not yet set when it does.
		this.toolbarMenuHandler = new FilterMenuController(this);

		this.setBaselineAligned(false);
		this.setOrientation(LinearLayout.VERTICAL);

		// The ContextThemeWrapper applies the AtkToolBarTheme style to the toolbar only, not to
		// the rest of the layout.
		this.toolbar = new Toolbar(new ContextThemeWrapper(activity.getContext(), StyleIds.AtkToolBarTheme));
		this.toolbar.setLayoutParams(LayoutRules.TOOLBAR);
		this.toolbar.setOnMenuItemClickListener(this);
		this.addView(this.toolbar, LayoutRules.FILL_WIDTH);

		// The content frame is a ShadowFrameLayout, which draws a shadow strip along its top edge,
		// directly below the toolbar.
		this.contentFrame = new ShadowFrameLayout(getContext());
		this.addView(this.contentFrame, LayoutRules.FILL);
	}

	@Override
	public void clearViews() {
		AppLog.debugDestructor(this);
		// Only the menu event handler is cleared and the views stay attached; subclasses call this
		// first and then remove their own listeners.
		this.menuEventsHandler.clear();
	}

	public UiContext getActivity() {
		return this.activity;
	}

	/**
	 * Sätter innehållets View.
	 *
	 * @param view innehållets View
	 */
	protected void setContentView(View view) {
		this.contentFrame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The event is fired after the view is added, so createMenuEvent listeners find the
		// content in place and receive the toolbar's Menu to fill.
		EventDispatcher.fireEvent(this.menuEventsHandler.createMenuEvent, this.toolbar.getMenu());
	}

	/**
	 * Adds an default sized FloatingActionButton
	 *
	 * @param fab FloatingActionButton
	 */
	public void setFloatingActionButton_UIT(View fab) {
		// A FrameLayout draws later children above earlier ones, so the button overlays the
		// content when it is added after the content.
		this.contentFrame.addView(fab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public ToolbarMenuHandler getToolbarMenuHandler() {
		return this.toolbarMenuHandler;
	}

	public MenuEventsHandler getMenuEventsHandler() {
		return this.menuEventsHandler;
	}

	@Override
	public ContentEventsHandler getContentViewEventsHandler() {
		return this.contentEventsHandler;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void onHidden() {
	}

	@Override
	public void onDisplayed() {

	}

	public void setTitle(int value) {
		this.toolbar.setTitle(value);
		// postInvalidate asks for the toolbar to be redrawn with the new title.
		this.toolbar.postInvalidate();
	}

	public void setTitle(CharSequence value) {
		this.toolbar.setTitle(value);
		this.toolbar.postInvalidate();
	}

	public void setSubtitle(CharSequence value) {
		this.toolbar.setSubtitle(value);
		this.toolbar.postInvalidate();
	}

	public void setLogo(Drawable value) {
		this.toolbar.setLogo(value);
		this.toolbar.postInvalidate();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returns whatever fireForAction reports; NavigationDrawerContainer overrides this method
		// to offer the click to its drawer toggle first.
		return EventDispatcher.fireForAction(this.menuEventsHandler.itemSelectedEvent, menuItem);
	}
}
