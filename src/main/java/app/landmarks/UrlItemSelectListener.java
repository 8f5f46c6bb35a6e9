/*
 * Opens the URL the user picked in the chooser that LandmarkActions2.showUrlChoices builds.
 */
package app.landmarks;

import java.util.ArrayList;

class UrlItemSelectListener implements ItemSelectListener
{
	private final UiContext uiContext;
	private final ArrayList urls;
	final LandmarkActions2 landmarkActions;

	UrlItemSelectListener(final LandmarkActions2 landmarkActions, final UiContext uiContext, final ArrayList urls)
	{
		this.landmarkActions = landmarkActions;
		this.uiContext = uiContext;
		this.urls = urls;
	}

	@Override
	public void onItemSelected_UIT(final ActionDialog context, final ListItem item, final int idx)
	{
		// idx indexes the list directly because each item was added with its list position as id.
		IntentHelper.openUrl(this.uiContext.getActivity(), (String) this.urls.get(idx));
	}

}
