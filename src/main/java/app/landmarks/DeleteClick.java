/*
 * Delete button listener that removes the creator's selected landmark, or the last one.
 */
package app.landmarks;

class DeleteClick implements ClickListener
	{
	final ButtonBar2 bar;

	DeleteClick(ButtonBar2 bar)
		{
		this.bar = bar;
		}

	@Override
	public void onClick_UIT(Object sender, int which)
		{
		bar.creator.deleteSelected();
		}
	}
