/*
 * Applies a choice from the elevation resolution drop-down. The clicked position is mapped to its
 * list item, and that item's id is passed to the layer's setVisResolution(). For example, choosing
 * "large" at position 3 gives id 3 and reloads the canvas when the DEM map is shown.
 */
package app.landmarks;

/* package */ class ElevationSizeClickListener implements ClickListener {
	final ElevationDetailsPresenter presenter;
	private final DropDownAdapter spinner;
	
	/* package */ ElevationSizeClickListener(final ElevationDetailsPresenter presenter, final DropDownAdapter spinner) {
		this.presenter = presenter;
		this.spinner = spinner;
	}
	
	@Override
	public void onClick_UIT(Object sender, int buttonId) {
		presenter.layer.setVisResolution(spinner.getItemAt(buttonId).getId());
	}
}
