/*
 * Base for navigation panel items that have a button and a page. The constructor builds the item's
 * PanelIconView through createButton, and the button's click listener comes from the panel. Each
 * createView call finishes the previous content and then asks the subclass's buildContent for a
 * new page. finish releases whatever content is current.
 */
package app.landmarks;

/**
 * A base class for navigation panel items which have a button and a page.
 *
 */
public abstract class SideItemBase implements OverlayPage
{
	//-------------------------------------------------------------------------------------

	protected OverlayPageView content = null;
	protected final PanelIconView button;
	protected final SideNavPanel panel;
	protected final CoreBuilder context;

	//-------------------------------------------------------------------------------------

	public SideItemBase( CoreBuilder context, SideNavPanel panel, int title, int icon )
	{
		this.context = context;
		this.panel = panel;
		this.button = createButton( panel, title, icon );
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void finish()
	{
		AppLog.debugDestructor( this );
		content = (OverlayPageView) Releaser.finishQuietly( content );
	}

	//-------------------------------------------------------------------------------------

	protected PanelIconView createButton( SideNavPanel panel, int title, int icon )
	{
		// The listener from panel.createClickListener selects this item in the panel when the
		// button is tapped.
		return new PanelIconView( panel.getContext(), icon, title, panel.createClickListener( this ) );
	}

	//-------------------------------------------------------------------------------------

	@Override
	public OverlayPageView createView()
	{
		// Finishing the old content first means each item holds at most one built page.
		content = (OverlayPageView) Releaser.finishQuietly( content );
		content = buildContent();
		return content;
	}

	//-------------------------------------------------------------------------------------

	@Override
	public PanelIconView getButton()
	{
		return button;
	}

	//=====================================================================================

	protected abstract OverlayPageView buildContent();

}
