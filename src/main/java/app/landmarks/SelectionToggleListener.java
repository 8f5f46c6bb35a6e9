/*
 * Click handler for the selection menu entries. Deselect turns selection on with nothing selected,
 * any other id selects every item, and the explorer is refreshed after either.
 */
package app.landmarks;

class SelectionToggleListener extends ClickHandler
	{
	final SelectionState owner;

	SelectionToggleListener(SelectionState owner2,
							Object root)
		{
		super(root);
		this.owner = owner2;
		}

	@Override
	public void handleClick(Object source,
						int id)
		{
		if (id == StringResourceIds.core_button_deselect)
			{
			this.owner.setSelectionActive(true, false);
			}
		else
			{
			this.owner.setSelectionActive(true, true);
			}
		this.owner.explorer.refresh();
		}

	}
