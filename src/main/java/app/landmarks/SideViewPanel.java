/*
 * Base view for a side panel page that lays out an optional header and one content view, switching
 * between a row and a column as its measured shape changes. onMeasure picks horizontal when the
 * width is at least 1.5 times the height, and applyMode rebuilds the children through setContent
 * only when that choice flips. Horizontal uses the vertical-text title column, and vertical puts
 * the subtitle row above the content. Subclasses supply onShow and onHide, which setDisplayed_UIT
 * calls only when the displayed flag really changes, and finish hides the page.
 */
package app.landmarks;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * This is the abstract base class for each of the side panel items.
 *
 */
public abstract class SideViewPanel extends LinearLayout implements OverlayPageView
{
	//-------------------------------------------------------------------------------------

	protected final SideNavPanel panel;
	protected final String title;
	protected boolean displayed = false;
	protected boolean editMode = false;
	private final VerticalTextView titleView;
	private final AutoSizeTextView subtitleView;
	private final LinearLayout titleRow;
	private final LinearLayout subtitleRow;
	/**
	 * Starts horizontal, so applyMode first rebuilds the children only when a measure picks
	 * vertical.
	 */
	private int orientation = LinearLayout.HORIZONTAL;
	/**
	 * Kept together with showHeader so applyMode can repeat the last setContent call after an
	 * orientation flip.
	 */
	private View currentView = null;
	private boolean showHeader = false;

	//-------------------------------------------------------------------------------------

	protected int lastMode = -1;

	//-------------------------------------------------------------------------------------

	public SideViewPanel(SideNavPanel panel, int titleId)
	{
		super( panel.getContext());

		// The title is upper-cased under the locale's rules and shown in both header views, so it
		// reads the same in either orientation.
		title = StringUtils.upperCaseLocale( (CharSequence) ResourceStrings.getString( titleId ) );

		titleView = new VerticalTextView( getContext() );
		titleView.setText_UIT( title );
		titleView.setMinTextSize( 8 );
		titleView.setMaxTextSize( 14 );
		Services.getRegistry().setLabelStyle( titleView, StringIds2.atk_text_primary_small );
		Services.getRegistry().withPadding( titleView, 0, 4, 8, 8 );
		Services.getRegistry().setLabelGravity( titleView, Gravity.CENTER );

		subtitleView = new AutoSizeTextView( getContext() );
		subtitleView.setText_UIT( title );
		subtitleView.setMinTextSize( 8 );
		subtitleView.setMaxTextSize( 14 );
		Services.getRegistry().setLabelStyle( subtitleView, StringIds2.atk_text_primary_small );
		Services.getRegistry().withPadding( subtitleView, 0, 4, 8, 8 );
		Services.getRegistry().setLabelGravity( subtitleView, Gravity.CENTER );

		titleRow = Services.getRegistry().createLayoutWithGravity( getContext(), LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL );
		titleRow.addView( titleView, LayoutRules.FILL_VERTICAL );

		subtitleRow = Services.getRegistry().createLayoutWithGravity( getContext(), LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL );
		subtitleRow.addView( subtitleView, LayoutRules.FILL_HORIZONTAL );

		setBaselineAligned( false );
		setOrientation( LinearLayout.HORIZONTAL );
		setGravity( Gravity.CENTER );

		this.panel = panel;
		// Copies the panel's edit mode, so a page built while editing starts in that state.
		editMode = panel.isEditMode();
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void finish()
	{
		AppLog.debugDestructor( this );
		// Runs onHide if the page is still displayed; otherwise this does nothing.
		setDisplayed_UIT( false );
	}

	//-------------------------------------------------------------------------------------

	@Override
	public String toString()
	{
		return title;
	}

	//=====================================================================================

	@Override
	public View getView()
	{
		return this;
	}

	//-------------------------------------------------------------------------------------

	public boolean isDisplayed()
	{
		return displayed;
	}

    //=====================================================================================

	@Override
	public void setEditMode_UIT(boolean value)
	{
		editMode = value;
		// onEditModeChanged is an empty hook; subclasses override it to react once the field has
		// been updated.
		onEditModeChanged( value);
	}

	protected void onEditModeChanged( boolean value)
	{

	}

	//=====================================================================================

	@Override
	public void setDisplayed_UIT( boolean value)
	{
		if (displayed != value)
		{
			displayed = value;
			if (displayed)
			{
				AppLog.debugCall( this,  "_beforeSideViewPanelDisplayed_UIT('" + this + "')" );
				onShow();
			}
			else
			{
				AppLog.debugCall( this,  "_afterSideViewPanelDismissed_UIT('" + this + "')" );
				onHide();
			}
		}
	}

	//=====================================================================================

    protected abstract void onShow();

    protected abstract void onHide();
    
    //=====================================================================================
    
    protected void addHeaderViews( View titleView, View subtitleView )
    {
    	// Views are inserted at index 0, so they sit before the title or subtitle already in each
    	// row; the rows appear only when setContent asks for a header.
    	if (titleView != null)
    		titleRow.addView( titleView, 0 );
    	if (subtitleView != null)
    		subtitleRow.addView( subtitleView, 0 );
    }
    
    //=====================================================================================
    
    protected void setContent( View view, boolean showHeader )
    {
    	// Clears all children first, so a repeat call replaces the header and content instead of
    	// adding to them; a null view leaves only the header.
    	removeAllViews();
    	currentView = view;
    	this.showHeader = showHeader;
    	if (orientation == LinearLayout.HORIZONTAL)
    	{
            setOrientation( orientation );
            if (this.showHeader)
            	addView( titleRow, LayoutRules.HEADER_HORIZONTAL );
            if (currentView != null)
            	addView( currentView, LayoutRules.FILL_HORIZONTAL );
    	}
    	else if (orientation == LinearLayout.VERTICAL)
    	{
            setOrientation( orientation );
            if (this.showHeader)
            	addView( subtitleRow, LayoutRules.HEADER_VERTICAL );
            if (currentView != null)
            	addView( currentView, LayoutRules.FILL_VERTICAL );
        }
    }
    
    //=====================================================================================
    
    private void applyMode( int mode )
    {
        if (orientation != mode)
        {
            orientation = mode;
            setContent( currentView, showHeader );
        }
    }
    
    //=====================================================================================
    
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec)
    {
    	try
    	{
	        int width = MeasureSpec.getSize( widthMeasureSpec );
	        int height = MeasureSpec.getSize( heightMeasureSpec );
	
	        // A zero size on either axis keeps the current orientation. For example, 600×300 gives
	        // 600 ≥ 450 and so horizontal, while 400×300 gives 400 < 450 and so vertical.
	        if ((width > 0) && (height > 0))
	        {
	            if (width >= (height * 1.5f))
	                applyMode( LinearLayout.HORIZONTAL );
	            else
	                applyMode( LinearLayout.VERTICAL );
	        }
    	}
    	catch (Throwable e)
    	{
    		AppLog.logSilentWarning( this,  "onMeasure", AppLog.describe( e ) );
    	}
        // Runs even after a failure above, so LinearLayout always measures the current children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    //-------------------------------------------------------------------------------------

}
