package app.landmarks;

import java.util.ArrayList;

/**
 * Lets the user pick the location source (auto, GPS, network, passive or none); the picked one
 * becomes the requested source and is started. The requested source is shown in bold.
 */
public class SourcePicker implements ItemSelectListener
{
	private final UiContext host;
	private final LocationService provider;
	private final ArrayList sources;

	public SourcePicker(UiContext host, LocationService provider)
	{
		this.host = host;
		this.provider = provider;
		this.sources = provider.getSources();
	}

	public void show()
	{
		ActionDialog dialog = new ActionDialog(host.getContext());
		dialog.setCancelButton();
		for (int i = 0; i < sources.size(); i++)
		{
			LocationSource source = (LocationSource) sources.get(i);
			// getIconRes holds the source's description text id; the icon is the source's drawable.
			dialog.addItem(i, source.getLabel(false, true), 0, provider.isRequestedSource(source.getName())).setIcon(source.getIcon());
		}
		dialog.show(this, StringResourceIds.geolocation_submenu_geolocation);
	}

	@Override
	public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id)
	{
		if (id >= 0 && id < sources.size())
		{
			provider.setRequestedSource(((LocationSource) sources.get(id)).getName());
			provider.activate(true);
		}
	}
}
