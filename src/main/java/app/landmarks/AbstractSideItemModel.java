/*
 * Base for side items that wrap a DataFieldView. It stores the view given at construction and
 * returns it from getInfo, leaves dispose and finish empty for subclasses, and adds a helper that
 * trims titles.
 */
package app.landmarks;

public abstract class AbstractSideItemModel implements SideItemInfo
{
	protected final DataFieldView info;
	
	//-------------------------------------------------------------------------------------

	public AbstractSideItemModel( DataFieldView info )
	{
		this.info = info;
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void dispose()
	{
	}

	//-------------------------------------------------------------------------------------

	@Override
	public void finish()
	{
	}

	//-------------------------------------------------------------------------------------

	@Override
	public DataFieldView getInfo()
	{
		return info;
	}
	
	//-------------------------------------------------------------------------------------

	protected String trimTitle( String title )
	{
        if (title != null )
        {
            // Cuts the title at the last U+202F narrow no-break space, so "12<U+202F>km" becomes
            // "12"; a title with none, or whose last one is at index 0, stays whole.
            int i = title.lastIndexOf( '\u202f' );
            if (i > 0)
                title = title.substring( 0, i );
        }
        else
            title = null;
		return title;
	}

}
