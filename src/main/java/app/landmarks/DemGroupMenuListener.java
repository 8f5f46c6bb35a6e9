package app.landmarks;

/**
 * Handle map item long click event
 */
class DemGroupMenuListener implements ItemSelectListener
{
	final DemGroupAdapter adapter;

	/**
	 * Creates a new DemGroupMenuListener instance
	 * @param adapter Map item adapter
	 */
	DemGroupMenuListener(DemGroupAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected_UIT(final ActionDialog sender, final ListItem item, final int id)
	{
		// The id is the string resource id used when the group menu was built; other ids are
		// ignored.
		if (id == StringResourceIds.maps_online_clear_data)
			adapter.promptClearAll();
	}
}
