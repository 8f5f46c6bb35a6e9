/*
 * Side navigation panel that pages through OverlayPage items in a ViewPager above a button row,
 * docked either at the side or at the bottom of the map screen. onAttach picks bottom mode (1)
 * when the viewport is no wider than tall and side mode (0) otherwise, and setMode moves the panel
 * between those slots. Items added before registration wait until register attaches the adapter
 * and rebuilds the buttons. Selection stays in sync across item buttons, pager swipes and hardware
 * button events, and the selected id is saved in preferences. onMeasure sizes the panel, then
 * measures again if the button padding it derives has changed.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This is the side navigation bar which displays a tabbed view of the items.
 * It has the capability to switch between side and bottom orientation,
 * with content being defined by {@link OverlayPage} instances.
 *
 */
public class SideNavPanel extends LinearLayout implements ClickListener, Finishable, SideView, ViewPager.OnPageChangeListener, ActionHandler, EventListener
{
	/**
	 * Size of the drag handle drawn at the top edge in bottom mode while editing; a touch within
	 * it starts a resize.
	 */
	private static final float handleHeight = DisplayScale.scale( 24 );
	private static final float handleWidth = DisplayScale.scale( 48 );
	/**
	 * Heights at or below this mark the panel as compact, which shrinks the bottom button space to
	 * 36.
	 */
	private static final int sideThreshold = DisplayScale.scaleRound( 160 );
	private static final int barSize = Services.getSettings().buttonMargin;
	/**
	 * Width reserved for each button slot: the margin on both sides plus 48. With a margin of 8
	 * this is 64, before DisplayScale.scaleRound is applied in updateTouch.
	 */
	private static final int fullSize = 0 + barSize + 48 + barSize + 0;

	//-------------------------------------------------------------------------------------

	final PriorityList<OverlayPage> items = new PriorityList<OverlayPage>();
	private final FrameLayout.LayoutParams sparseLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM );
	private final LinearLayout.LayoutParams sideLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT );
	/**
	 * The constructor replaces this with a config built from the stored vertical ratio.
	 */
	private DisplayConfig displayConfig = DisplayConfig.createHorizontalSplit( 0.4f, 0.3f );

	//-------------------------------------------------------------------------------------

	private OverlayPage selectedItem = null;
	private PanelIconView selectedButton = null;
	/**
	 * True while hardButtonToggled is subscribed; register and unregister check it so the listener
	 * is never added twice.
	 */
	private boolean registered = false;
	/**
	 * Set when items arrive while the panel is unregistered, so register knows it must attach the
	 * adapter and rebuild.
	 */
	private boolean pendingRefresh = false;

	//-------------------------------------------------------------------------------------

	private int containerHeight = 0;
	private int containerWidth = 0;
	private int touchY = 0;
	private int touchX = 0;
	/**
	 * Fraction of the container height that the panel takes in bottom mode; setVerticalRatio keeps
	 * it between 0.2 and 0.4.
	 */
	private float verticalRatio = 0.3f;
	/**
	 * Slide offset set from outside: it shifts the bottom panel down by this fraction of its
	 * height, or narrows the side panel by it.
	 */
	private float offsetRatioY = 0;
	/**
	 * True only inside setMode, so onRemoved ignores removals that happen while the panel moves
	 * between slots.
	 */
	private boolean switching = false;

	//-------------------------------------------------------------------------------------

	private int mode = -1;
	/**
	 * overflowing means the buttons need more width than was measured; compact means the measured
	 * height is at or below sideThreshold. Both feed into the button padding.
	 */
	private boolean overflowing = false;
	private boolean compact = false;
	/**
	 * Spaces passed to each button's setIconPadding; both stay 0 until the first measure, and
	 * layoutButton skips buttons until both are set.
	 */
	private int topButtonSpace = 0;
	private int bottomButtonSpace = 0;
	/**
	 * Drag state for resizing the bottom panel; dragStartY is the touch y where the drag began.
	 */
	private boolean dragging = false;
	private float dragStartY = 0;
	boolean editMode = false;
	/**
	 * Mirrors appModel.isZoomLocked and is refreshed by refreshButtons; while it is true the panel
	 * swallows touches and hides the settings and close buttons.
	 */
	private boolean locked = false;
	private final CanvasEvents layoutController;
	final CoreBuilder context;

	//-------------------------------------------------------------------------------------

	private final MapScreenController appModel;
	private final CanvasEvents eventsHandler;
	private final PrefStore prefs;
	final NavigationOverlayController navCallback;
	private final NavigationEvents navigationEvents;
	private final SparseViewLayout sideContainer;
	private final Paint gradientPaint, strokePaint;

	//-------------------------------------------------------------------------------------

	private final LinearLayout leftBar, centerBar, rightBar;
	private final PanelIconView settingsButton, closeButton;
	private final ImageView separator;
	private final LinearLayout buttonRow;
	private final ViewPager listView;
	private final OverlayPagerAdapter adapter;

	//-------------------------------------------------------------------------------------

	public SideNavPanel( CoreBuilder context, NavigationOverlayController navParent, SparseViewLayout container )
	{
		super( context.getHost().getActivity() );
		AppLog.debugConstructor( this);

		this.context = context;
		this.appModel = context.getViewport();
		this.layoutController = appModel.getRenderer().getTouchEvents();
		this.eventsHandler = appModel.getMapNavigation().getCanvas().getEventsHandler();
		this.prefs = context.getSettings().getPrefStore();
		this.navCallback = navParent;
		this.sideContainer = container;
		this.navigationEvents = navParent.getState();

		gradientPaint = new Paint();
		gradientPaint.setAntiAlias( false );
		gradientPaint.setStyle( Paint.Style.FILL );
		strokePaint = new Paint();
		strokePaint.setAntiAlias( true );
		strokePaint.setStyle( Paint.Style.FILL );
		strokePaint.setStrokeWidth( DisplayScale.scale( 0 ) );
		strokePaint.setColor( Color.DKGRAY );

		// The ratio saved by a previous drag restores the bottom panel's height.
		verticalRatio = prefs.getFloat( "Nav_Side_VertR", 0.3f );
		displayConfig = DisplayConfig.createHorizontalSplit( 0.4f, verticalRatio );

		leftBar = Services.getRegistry().withGravity( Services.getRegistry().createLayout( getContext(), LinearLayout.HORIZONTAL ), Gravity.LEFT );
		centerBar = Services.getRegistry().withGravity( Services.getRegistry().createLayout( getContext(), LinearLayout.HORIZONTAL ), Gravity.CENTER );
		rightBar = Services.getRegistry().withGravity( Services.getRegistry().createLayout( getContext(), LinearLayout.HORIZONTAL ), Gravity.RIGHT );
		settingsButton = new PanelIconView( getContext(), DrawableRes.app_action_settings_24, StringResourceIds.core_button_more, this);
		closeButton = new PanelIconView( getContext(), DrawableRes.app_action_close_24, StringResourceIds.core_button_close, this);
		separator = (ImageView) Services.getRegistry().withPadding( Services.getRegistry().createImageView( getContext(), new VerticalDivider() ), 0, 12, 0, 12 );
		buttonRow = Services.getRegistry().createLayout( getContext(), LinearLayout.HORIZONTAL );
		buttonRow.setGravity( Gravity.CENTER );
		Services.getRegistry().addChild( buttonRow, leftBar, LayoutRules.WRAP);
		Services.getRegistry().addChild( buttonRow, centerBar, LayoutRules.WEIGHTED);
		Services.getRegistry().addChild( buttonRow, rightBar, LayoutRules.WRAP);

		listView = new ViewPager( getContext() );
		listView.addOnPageChangeListener( this );
		adapter = OverlayPagerAdapter.create( listView, items);

		// Subscribed for the panel's whole life; finish removes it.
		eventsHandler.lockChanged.addListener( this );

		// Runs before the row is added to the panel, so the first layout already reflects the lock
		// state.
		refreshButtons();
		updateGradient();

		setBaselineAligned( false );
		setOrientation( LinearLayout.VERTICAL);

		// The pager is added first and the button row second, so the buttons sit below the pages
		// in this vertical layout.
		addView( listView, LayoutRules.FILL_VERTICAL);
		addView( buttonRow, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void finish()
	{
		AppLog.debugDestructor( this );
		// Listeners are removed first, so no event reaches the panel while its pages are being
		// finished.
		eventsHandler.lockChanged.removeListener( this );
		unregister();
		for (OverlayPage page : (Iterable<OverlayPage>) items)
			page.finish();
		items.clear();
		adapter.finish();
	}

	//-------------------------------------------------------------------------------------

	private void refreshButtons()
	{
		// Only the settings and close buttons depend on the lock; the item buttons in the center
		// bar are left alone.
		locked = appModel.isZoomLocked();
		rightBar.removeAllViews();
		leftBar.removeAllViews();
		if (!locked)
		{
			Services.getRegistry().addChild( leftBar, settingsButton, LayoutRules.WRAP);
			// The separator's height follows bottomButtonSpace, and updateButtonLayout resets it
			// when that space changes.
			Services.getRegistry().addChild( rightBar, separator, Services.getRegistry().createLayoutParams( 2, bottomButtonSpace ) );
			Services.getRegistry().addChild( rightBar, closeButton, LayoutRules.WRAP);
		}
	}

	//-------------------------------------------------------------------------------------

	final void updateGradient()
	{
		int bgColor = Services.getSettings().backgroundColor;
		int color1 = ColorUtils.withAlpha( bgColor, NavigationOverlayController.BACKGROUND_ALPHA_HALF);
		int color2 = ColorUtils.withAlpha( bgColor, NavigationOverlayController.BACKGROUND_ALPHA );
		// Vertical gradient from the half-alpha background colour at the top to the full-alpha
		// colour 48 scaled units down; CLAMP extends the end colour beyond that.
		gradientPaint.setShader( new LinearGradient( 0, 0, 0, DisplayScale.scaleRound( 48 ), color1, color2, Shader.TileMode.CLAMP ) );
		if (selectedButton != null)
		{
			// Turning the selected button off and on again makes it set its selected look once
			// more after the colours change.
			selectedButton.setPanelSelected( false );
			selectedButton.setPanelSelected( true );
		}
		// The side container keeps its own gradient, which is refreshed together with this one.
		sideContainer.updateGradient();
		invalidate();
	}

	//-------------------------------------------------------------------------------------

	private void showSettingsMenu()
	{
		// The menu is built fresh each time, so every check icon shows the current lock, night
		// mode and edit state.
		SideMenuListener listener = new SideMenuListener( this );
		ActionDialog menu = new ActionDialog( getContext() );
		menu.setOkButton();
		ScreenLocker validator = context.getNavigator().findModuleByClass( ScreenLocker.class);
		// The lock entry and its unlock hint appear only when a ScreenLocker module is found.
		if (validator != null)
		{
			if (locked)
				menu.addItem( new LevelItem( StringResourceIds.core_submenu_lock_screen, DrawableRes.app_action_lock_24, DrawableRes.atk_toolkit_widget_check_on_24 ) );
			else
				menu.addItem( new LevelItem( StringResourceIds.core_submenu_lock_screen, DrawableRes.app_action_lock_24, DrawableRes.atk_toolkit_widget_check_off_24 ) );
			String unlockString = ResourceStrings.getString( StringResourceIds.core_locker_unlock_s) + "\n" + ResourceStrings.getString( StringResourceIds.core_locker_next_s );
			menu.addView( (TextView)
					Services.getRegistry().withPadding(
							Services.getRegistry().withIcon(
									Services.getRegistry().createTextView( getContext(), MbStringIds.mb_navigation_menu_information, unlockString ),
									DrawableFactory.scaled(DrawableFactory.tint( DrawableRes.atk_dialog_icon_information_24, ResourceHelper.getColor( StyleRes.atk_framework_information ) ), 0.6f ),
									0 ),
							32, 0, 6, 0 ) );
		}
		if (context.isNightMode())
			menu.addItem( new LevelItem( StringResourceIds.core_submenu_night_mode, DrawableRes.app_action_night_24, DrawableRes.atk_toolkit_widget_check_on_24 ) );
		else
			menu.addItem( new LevelItem( StringResourceIds.core_submenu_night_mode, DrawableRes.app_action_night_24, DrawableRes.atk_toolkit_widget_check_off_24 ) );
		if (editMode)
			menu.addItem( new LevelItem( StringResourceIds.core_button_edit, DrawableRes.app_action_edit_24, DrawableRes.atk_toolkit_widget_check_on_24 ) );
		else
			menu.addItem( new LevelItem( StringResourceIds.core_button_edit, DrawableRes.app_action_edit_24, DrawableRes.atk_toolkit_widget_check_off_24 ) );
		menu.addEmptyHeader();
		// Close sits after an empty header; SideMenuListener handles every entry by its string id.
		menu.addItem( StringResourceIds.core_button_close, DrawableRes.app_action_close_24 );
		menu.show( listener, StringResourceIds.geolocation_submenu_dashboard);
	}

	//-------------------------------------------------------------------------------------

	void setEditMode( boolean value)
	{
		// Only a real change reaches the adapter, so repeated calls with the same value do
		// nothing.
		if (editMode != value)
		{
			editMode = value;
			adapter.setEditMode( value);
			invalidate();
		}
	}

	//-------------------------------------------------------------------------------------

	public boolean isEditMode()
	{
		return editMode;
	}

	//-------------------------------------------------------------------------------------

	public void onAttach()
	{
		sideContainer.attachView();
		register();
		IntPoint screenSize = appModel.getViewSize();
		// Portrait or square viewports get bottom mode and landscape ones get side mode; for
		// example, 720×1280 gives 1 and 1280×720 gives 0.
		setMode( screenSize.x <= screenSize.y ? 1 : 0 );
	}

	//-------------------------------------------------------------------------------------

	public void onDetach()
	{
		// Mode -1 runs the exit step for the current mode and enters no other mode.
		setMode( -1 );
		sideContainer.detachView();
		unregister();
	}

	//-------------------------------------------------------------------------------------

	public void setMode( int value)
	{
		if (mode != value)
		{
			switching = true;
			// The old placement is left before the new one is taken, so the panel is never in two
			// slots at once.
			if (mode == 1)
				exitSparseMode();
			else if (mode == 0)
				exitSideMode();
			mode = value;
			if (mode == 1)
				enterSparseMode();
			else if (value == 0)
				enterSideMode();
			switching = false;
		}
	}

	//-------------------------------------------------------------------------------------

	private void exitSparseMode()
	{
		// Undoes each step of enterSparseMode.
		appModel.removeContentView();
		appModel.clearBottomView();
		layoutController.tappedEvent.removeListener( this);
	}

	//-------------------------------------------------------------------------------------

	private void enterSparseMode()
	{
		// The tap listener lets handle claim taps that land on the bottom panel. The side
		// container goes into the map screen, and the panel itself becomes the bottom view.
		layoutController.tappedEvent.addListener( this, -1);
		appModel.addView( sideContainer, sideContainer.getLayoutParamsSparseView() );
		appModel.setBottomView( this, getLayoutParamsSparseView() );
	}

	//-------------------------------------------------------------------------------------

	private void exitSideMode()
	{
		// Undoes enterSideMode: the panel leaves the map screen and the container leaves the
		// panel.
		appModel.removePanel( this );
		removeView( sideContainer );
	}

	//-------------------------------------------------------------------------------------

	private void enterSideMode()
	{
		// In side mode the container goes in at index 0, one row high, above the pager and the
		// button row.
		addView( sideContainer, 0, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, SparseViewLayout.rowHeight ) );
		appModel.addPanelWithParams( this, getLayoutParamsSideView() );
	}

	//=====================================================================================

	public void setOffsetRatioY_UIT( float ratio)
	{
		// The value is only stored here; the next measure pass applies it.
		offsetRatioY = ratio;
	}

	//-------------------------------------------------------------------------------------

	public FrameLayout.LayoutParams getLayoutParamsSparseView()
	{
		// The same LayoutParams instance is returned every time, so the margins that measureSparse
		// writes into it reach the parent.
		return sparseLayoutParams;
	}

	public LinearLayout.LayoutParams getLayoutParamsSideView()
	{
		return sideLayoutParams;
	}

	@Override
	public DisplayConfig getDisplayConfig()
	{
		return displayConfig;
	}

	//=====================================================================================

	private void register()
	{
		if (!registered)
		{
			registered = true;
			// Hardware button events are subscribed with priority 100; handle answers them with
			// moveSelection.
			navigationEvents.hardButtonToggled.addListener( this, 100);
			// The adapter is attached lazily, once items have arrived.
			if (pendingRefresh)
			{
				listView.setAdapter( adapter);
				rebuildItems();
			}
		}
	}

	//-------------------------------------------------------------------------------------

	private void unregister()
	{
		if (registered)
		{
			registered = false;
			navigationEvents.hardButtonToggled.removeListener( this);
		}
	}

	//=====================================================================================

	public ClickListener createClickListener( OverlayPage item )
	{
		// Each item's button gets its own listener, bound to that item.
		return new SideItemClickListener( this, item );
	}

	//-------------------------------------------------------------------------------------

	void selectAndReveal( OverlayPage item, boolean animate)
	{
		// The selection changes first, then the pager moves; the pager's onPageSelected callback
		// then reaches setSelected with the same item and does nothing. A null item clears the
		// selection and leaves the pager where it is.
		setSelected( item );
		if (item != null)
			listView.setCurrentItem( items.indexOf( item), animate);
	}

	private void setSelected( OverlayPage item)
	{
		// The identity check makes reselecting the same item do nothing, so preferences are
		// written only when the selection changes.
		if (item != selectedItem)
		{
			if (selectedButton != null)
				selectedButton.setPanelSelected( false);
			selectedItem = item;
			selectedButton = null;
			if (selectedItem != null)
			{
				// findDefaultItem reads this saved id back when the items are rebuilt.
				prefs.putInt( "Nav_Side_Pnl", selectedItem.getId() );
				selectedButton = selectedItem.getButton();
				if (selectedButton != null)
					selectedButton.setPanelSelected( true );
			}
			invalidate();
		}
	}

	//-------------------------------------------------------------------------------------

	public void addItem( OverlayPage item)
	{
		// While the panel is unregistered, the rebuild is put off until register, through
		// pendingRefresh.
		items.insertSorted( item );
		if (registered)
			rebuildItems();
		else
			pendingRefresh = true;
	}

	//-------------------------------------------------------------------------------------

	private void rebuildItems()
	{
		pendingRefresh = false;
		// Attaching the adapter here covers items added after registration, when register found
		// nothing pending and did not attach it.
		if (listView.getAdapter() != adapter)
			listView.setAdapter( adapter);
		// A default is chosen only while nothing is selected and the list is not empty, which
		// findDefaultItem relies on.
		if ((selectedItem == null) && (items.size() > 0))
			selectAndReveal( findDefaultItem(), false );
		// The center bar is refilled from scratch in item order; items without a button are left
		// out.
		centerBar.removeAllViews();
		for (OverlayPage item : (Iterable<OverlayPage>) items)
		{
			PanelIconView button = item.getButton();
			if (button != null)
				Services.getRegistry().addChild( centerBar, button, LayoutRules.WRAP);
		}
	}

	//-------------------------------------------------------------------------------------

	private OverlayPage findDefaultItem()
	{
		int lastPanel = prefs.getInt( "Nav_Side_Pnl", 0 );
		// A stored id of 0 means nothing was saved, so an item whose id is 0 is never restored.
		// With no match, the last item in the list is picked.
		if (lastPanel != 0 )
		{
			for (OverlayPage item : (Iterable<OverlayPage>) items)
				if (item.getId() == lastPanel)
					return item;
		}
		return items.get( items.size() - 1 );
	}

	//-------------------------------------------------------------------------------------

	private boolean moveSelection( boolean down )
	{
		// Wraps at both ends without animation: moving down from the last of 3 items jumps to
		// index 0, while moves to a neighbour animate. Returns false when there is no selection or
		// no item, and handle passes that result on.
		if ((items.size() > 0) && (selectedItem != null))
		{
			int itemIndex = items.indexOf( selectedItem );
			if (down)
			{
				if (itemIndex >= (items.size() - 1) )
					selectAndReveal( items.get( 0 ), false );
				else
					selectAndReveal( items.get( itemIndex + 1 ), true );
			}
			else
			{
				if (itemIndex <= 0 )
					selectAndReveal( items.get( items.size() - 1 ), false );
				else
					selectAndReveal( items.get( itemIndex - 1 ), true );
			}
			return true;
		}
		else
			return false;
	}

	//=====================================================================================

	@Override
	public View getContentView()
	{
		return this;
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void setActive( boolean active)
	{
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void onRemoved()
	{
		// A removal during setMode is part of moving between slots; any other removal closes the
		// panel through navCallback.
		if (!switching)
			navCallback.start();
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void onClick_UIT( Object sender, int id)
	{
		try
		{

			// Buttons are told apart by the icon id passed in. The first close only leaves edit
			// mode, and a second close shuts the panel.
			if (id == DrawableRes.app_action_close_24)
			{
				if (editMode)
					setEditMode( false);
				else
					navCallback.start();
			}
			else if (id == DrawableRes.app_action_settings_24)
				showSettingsMenu();
		}
		catch (Throwable e)
		{
			// Exceptions are logged and swallowed, so a failing click never propagates into the
			// view system.
			AppLog.logSilentException( this, e, "onClick" );
		}
	}

    //=====================================================================================

	@Override
	public void onPageScrollStateChanged( int state)
	{
	}

    //-------------------------------------------------------------------------------------

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels)
	{
	}

    //-------------------------------------------------------------------------------------

	@Override
	public void onPageSelected( int index)
	{
		// Swipes change the selection here; the pager position is used directly as a list index.
		setSelected( items.get( index ) );
	}

    //=====================================================================================

	private void setVerticalRatio( float value )
	{
		// The value is clamped to 0.2–0.4, so 0.55 becomes 0.4; every move then requests a layout
		// and resets appModel.
		verticalRatio = Math.min(Math.max(value, 0.2f), 0.4f );
		requestLayout();
		appModel.reset();
	}

	//-------------------------------------------------------------------------------------

	private boolean isInHandle( float x, float y )
	{
		// The handle is centred on half the last measured width and reaches handleHeight down from
		// the top; x and y are in view coordinates.
		return ((y <= handleHeight) && (Math.abs(x - touchX * 0.5f) <= handleWidth * 0.5f));
	}

	//-------------------------------------------------------------------------------------

	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		try
		{
			// A locked panel steals every touch. In bottom mode a down on the handle is stolen
			// even outside edit mode, and onTouchEvent decides what to do with it.
			if (locked || ((mode == 1)
				&& (event.getAction() == MotionEvent.ACTION_DOWN)
				&& isInHandle( event.getX(), event.getY())))
				return true;
		}
		catch (Throwable e)
		{
			AppLog.logSilentException( this, e, "onInterceptTouchEvent" );
		}
		return super.onInterceptTouchEvent( event );
	}

	//-------------------------------------------------------------------------------------

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		try
		{

			if (locked)
				return true;
			else if (editMode && (mode == 1) && (event.getAction() == MotionEvent.ACTION_DOWN))
			{
				TouchEvent touch = TouchEventFactory.createTouchEvent( event );
				// A down on the handle vibrates, records its y and returns true, so the rest of
				// the gesture comes here.
				if (isInHandle( touch.getCentroid().x, touch.getCentroid().y ))
				{
					context.getHost().getHaptics().vibrateBriefly();
					dragStartY = touch.getCentroid().y;
					return dragging = true;
				}
			}
			else if (dragging)
			{
				TouchEvent touch = TouchEventFactory.createTouchEvent( event );
				// The new ratio comes from how far the finger moved: with touchY 300,
				// containerHeight 1000 and a drag of 100 px upward, (300 + 100) / 1000 gives 0.4.
				if (touch.getMaskedAction() == MotionEvent.ACTION_MOVE)
					setVerticalRatio( (touchY - (touch.getCentroid().y - dragStartY)) / containerHeight );
				else if (touch.getMaskedAction() == MotionEvent.ACTION_UP)
				{
					// The ratio is saved only on release, and the constructor later restores that
					// final size.
					prefs.putFloat( "Nav_Side_VertR", verticalRatio );
					dragging = false;
				}
				// Every event during a drag is consumed, including events other than move and up.
				return true;
			}
		}
		catch (Throwable e)
		{
			AppLog.logSilentException( this, e, "onTouchEvent" );
		}
		return super.onTouchEvent( event );
	}

	//=====================================================================================

	@Override
	public boolean handle( EventSource2 source, EventArgs args )
	{
		// Taps at or below the panel's top edge report true; all other taps report false.
		if (source == layoutController.tappedEvent)
			return (((FloatPoint) args.getData()).y >= getTop());
		else if (source == navigationEvents.hardButtonToggled)
			return moveSelection( args.getValue( Boolean.class ).booleanValue() );
		return false;
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void onEvent( EventSource2 source, EventArgs args)
	{
		if (source == eventsHandler.lockChanged)
		{
			// A lock change rebuilds the left and right bars and requests a layout, so the button
			// spacing is recomputed.
			refreshButtons();
			requestLayout();
		}
	}

	//=====================================================================================

	private boolean updateTopSpace()
	{
		// The space is 48 when the buttons overflow, and the full slot size otherwise. The method
		// returns whether the value changed, so onMeasure knows to measure again.
		int value = overflowing ? 48 : fullSize;
		if (value != topButtonSpace)
		{
			topButtonSpace = value;
			updateButtonLayout();
			return true;
		}
		else
			return false;
	}

	//-------------------------------------------------------------------------------------

	private boolean updateBottomSpace()
	{
		// Compact or locked panels use 36 instead of 48.
		int value = (compact || locked) ? 36 : 48;
		if (value != bottomButtonSpace)
		{
			bottomButtonSpace = value;
			updateButtonLayout();
			return true;
		}
		else
			return false;
	}

	//-------------------------------------------------------------------------------------

	private void updateButtonLayout()
	{
		layoutButton( closeButton);
		layoutButton( settingsButton);
		// The separator's height tracks bottomButtonSpace; its width stays 2.
		separator.setLayoutParams( Services.getRegistry().createLayoutParams( 2, bottomButtonSpace ) );
		for (OverlayPage item : (Iterable<OverlayPage>) items)
			layoutButton( item.getButton());

	}

	//-------------------------------------------------------------------------------------

	private void layoutButton( PanelIconView button)
	{
		// The padding is half the space left after a 24 icon: 48 gives 12 and 36 gives 6.
		if ((button != null) && (topButtonSpace > 0) && (bottomButtonSpace > 0))
			button.setIconPadding( (topButtonSpace - 24) / 2, (bottomButtonSpace - 24) / 2);
	}

	//-------------------------------------------------------------------------------------

	private boolean updateTouch( int x, int y)
	{
		// A locked panel counts only the item slots; an unlocked one adds two slots for settings
		// and close, plus 2. With 3 items and fullSize 64, that is (5 × 64) + 2 = 322 before
		// scaling, which is then compared with the width.
		int requiredSize = locked ? items.size() * fullSize : ((items.size() + 2) * fullSize) + 2;
		touchX = x;
		overflowing = DisplayScale.scaleRound( requiredSize ) > touchX;
		touchY = y;
		compact = (touchY <= sideThreshold);
		boolean topChanged = updateTopSpace();
		boolean bottomChanged = updateBottomSpace();
		return topChanged || bottomChanged;
	}

	//-------------------------------------------------------------------------------------

	private void measureSparse( int widthMeasureSpec, int heightMeasureSpec )
	{
		// Remembers the offered size; containerHeight is the base for the drag ratio.
		containerWidth = MeasureSpec.getSize( widthMeasureSpec );
		containerHeight = MeasureSpec.getSize( heightMeasureSpec );
		// For example, a height of 1000 with ratio 0.3 measures the panel at exactly 300, at full
		// width.
		int sparseHeight = Math.round( containerHeight * verticalRatio );
		super.onMeasure(
				MeasureSpec.makeMeasureSpec( containerWidth, MeasureSpec.EXACTLY ),
				MeasureSpec.makeMeasureSpec( sparseHeight, MeasureSpec.EXACTLY ) );
		// The offset pushes the panel down through equal and opposite margins: an offset of 0.5 on
		// a height of 300 gives topMargin 150 and bottomMargin -150.
		int margin = Math.round( offsetRatioY * getMeasuredHeight() );
		sparseLayoutParams.topMargin = margin;
		sparseLayoutParams.bottomMargin = -margin;
	}

	//-------------------------------------------------------------------------------------

	private void measureSide( int widthMeasureSpec, int heightMeasureSpec )
	{
		containerWidth = MeasureSpec.getSize( widthMeasureSpec );
		containerHeight = MeasureSpec.getSize( heightMeasureSpec );
		// The width is 40% of the container but never more than its height, so 1200×700 gives 480.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec( Math.min( Math.round( containerWidth * 0.4f), containerHeight ), MeasureSpec.EXACTLY ),
				MeasureSpec.makeMeasureSpec( containerHeight, MeasureSpec.EXACTLY ) );
		// The width is then narrowed by the slide offset: 480 with an offset of 0.25 becomes 360,
		// and the height stays unchanged.
		setMeasuredDimension(
				Math.round( (1 - offsetRatioY) * getMeasuredWidth() ),
				getMeasuredHeight() );
	}

	//-------------------------------------------------------------------------------------

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		try
		{
			if (mode == 1)
				measureSparse( widthMeasureSpec, heightMeasureSpec );
			else
				measureSide( widthMeasureSpec, heightMeasureSpec );
			// The measured size feeds the button spacing; if that changed, the children's padding
			// changed too, so the panel is measured again with the same specs.
			if (updateTouch( getMeasuredWidth(), getMeasuredHeight()) )
			{
				if (mode == 1)
					measureSparse( widthMeasureSpec, heightMeasureSpec );
				else
					measureSide( widthMeasureSpec, heightMeasureSpec );
			}
		}
		catch (Throwable e)
		{
			AppLog.logSilentWarning( this,  "onMeasure", AppLog.describe( e) );
			// On failure LinearLayout measures with the original specs, so a size is always set.
			super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		}
	}

	//-------------------------------------------------------------------------------------

	@Override
	protected void dispatchDraw( Canvas canvas )
	{
		try
		{
			// The background gradient fills the whole panel beneath the children.
			canvas.drawRect( 0, 0, getWidth(), getHeight(), gradientPaint );
			super.dispatchDraw( canvas );
			if (editMode && (mode == 1))
			{
				RectF rect = new RectF();
				// The handle straddles the top edge: it is centred horizontally, with half its
				// height above the view.
				rect.left = touchX * 0.5f - handleWidth * 0.5f;
				rect.top = -handleHeight / 2;
				rect.right = touchX * 0.5f + handleWidth * 0.5f;
				rect.bottom = handleHeight / 2;
				// The handle is filled in light gray, then the same rounded rect is outlined in
				// dark gray.
				strokePaint.setStyle( Paint.Style.FILL );
				strokePaint.setColor( Color.LTGRAY );
				canvas.drawRoundRect( rect, DataFieldView.MARGIN, DataFieldView.MARGIN, strokePaint );
				strokePaint.setStyle( Paint.Style.STROKE );
				strokePaint.setColor( Color.DKGRAY );
				canvas.drawRoundRect( rect, DataFieldView.MARGIN, DataFieldView.MARGIN, strokePaint );
			}
		}
		catch (Throwable e)
		{
			AppLog.logSilentWarning( this,  "dispatchDraw", AppLog.describe( e) );
		}
	}

	//=====================================================================================


}
