/*
 * Titled side view whose content is a single seek bar row. It uses the empty display config, so it
 * never sits beside the map and takes only the height it needs.
 */
package app.landmarks;

public class SeekBarSideView extends TitledSideView {

	protected final SeekBarRow seekBar;
	
	public SeekBarSideView(MapScreenController owner) {
		super(owner);
		seekBar=(SeekBarRow)Services.getRegistry().setPaddingEdges(new SeekBarRow(getContext()),2,2,2,8);
		setDisplayConfig(DisplayConfig.empty());
		setContent_UIT(seekBar);
	}
	
	public void setSeekBarListener(SeekBarListener listener) { 
		seekBar.setListener(listener);
	}

}
