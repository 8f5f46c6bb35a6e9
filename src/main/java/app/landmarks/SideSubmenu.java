/*
 * Menu dialog for choosing an id for one side item. Callers add header text and radio-style
 * entries, and each entry's icon shows whether its id is the item's current one. Picking an entry
 * hands the title, the item and the chosen id to the FieldGridLayout host, then closes the dialog.
 */
package app.landmarks;

/**
 * A class to select an item or a cell in the map side bar panels.
 *
 */
public class SideSubmenu extends ActionDialog
{
	//-------------------------------------------------------------------------------------

	private final FieldGridLayout host;
	private final SideItemInfo item;
	private final String title;

	//-------------------------------------------------------------------------------------

	public SideSubmenu(FieldGridLayout host, SideItemInfo item, String title)
	{
		super( host.getContext() );
		this.host = host;
		this.item = item;
		this.title = title;
		setSelectFirst();
		setCancelButton();
	}

	//=====================================================================================

	public void addTextItem( int id)
	{
		addView( new GroupHeader( context, ResourceStrings.getString( id) ), 50 );
	}

	//-------------------------------------------------------------------------------------

	public void addRatioItem( int id, CharSequence title )
	{
		// The -1 entry gets only the on or off icon; every other id is also bold when it is
		// current or when host.hasCellType(id) is true.
		if (id == -1)
		{
			if (item.getId() == id)
				addItem( id, title, DrawableRes.atk_toolkit_widget_ratio_on_24 );
			else
				addItem( id, title, DrawableRes.atk_toolkit_widget_ratio_off_24 );
		}
		else
		{
			if (item.getId() == id)
				addItem( id, title, DrawableRes.atk_toolkit_widget_ratio_on_24 ).setBold( true );
			else
				addItem( id, title, DrawableRes.atk_toolkit_widget_ratio_off_24 ).setBold( host.hasCellType( id ) );
		}
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void dispatchItemClick( ListItem item )
	{
		host.setCellValue( title, this.item, item.getId() );
		dismiss();
	}

	//-------------------------------------------------------------------------------------

}
