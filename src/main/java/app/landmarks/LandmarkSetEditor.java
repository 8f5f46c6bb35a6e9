/*
 * Landmark creator variant that plugs in a LandmarkSideViewRenderer overlay, the default cell
 * decorator and a draw toggle bar. After a deletion it moves the map to the landmark that now
 * holds the selection.
 */
package app.landmarks;

public class LandmarkSetEditor extends LandmarkCreator2
{
	public LandmarkSetEditor(CoreBuilder context, LandmarksPlugin plugin, WaypointItem2 owner, int icon)
	{
		super(context, plugin, owner, icon);
	}


	@Override
	protected OverlayRenderer createOverlay()
	{
		return new LandmarkSideViewRenderer(this.context, this.appComponents, this);
	}

	// ================================================================================
	// <editor-fold state="collapsed" desc="Non-select">

	@Override
	protected CellDecorator createCellDecorator()
	{
		return new DefaultCellDecorator(this.context, this.appComponents, this);
	}

	// </editor-fold>
	// ================================================================================
	// <editor-fold state="collapsed" desc="Action buttons">

	@Override
	protected ButtonBar2 createButtonBar(LandmarkPanel panel)
	{
		DrawToggleBar bar=new DrawToggleBar(this.context, panel, this, (LandmarkSideViewRenderer)this.overlay);
		bar.createDrawButton();
		// The draw button is created first and starts disabled before the second button is added.
		bar.drawState.setEnabled(false); // initial state
		bar.createButton();

		return bar;
	}

	// </editor-fold>
	// ================================================================================

	@Override
	public void deleteSelected()
	{
		// Removal and the read of the new selection happen under one lock, so the map moves to
		// whichever landmark now holds the selected index; with no landmarks left, the map stays
		// where it is.
		synchronized(lock)
		{
			removeLandmarkAt(getSelectedIndex());

			if(landmarks.hasItems())
			{
				mapController.moveToLocationAnimated(landmarks.getLocation(getSelectedIndex()), MapCanvasView.SOURCE_USER, 150L);
			}
		}
	}
}
