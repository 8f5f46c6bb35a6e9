/*
 * Search button listener that asks the panel's creator to open the search dialog.
 */
package app.landmarks;

class SearchClick
	implements ClickListener
	{
	final LandmarkPanel panel;

	SearchClick(LandmarkPanel panel)
		{
		this.panel = panel;
		}

	@Override
	public void onClick_UIT(Object sender, int which)
		{
		panel.creator.sync();
		}
	}
