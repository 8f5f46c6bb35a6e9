/*
 * Supplies the cell builder with three view kinds: a close-action title, ExplorerCell rows and
 * SelectableLandmarkView selection rows. Each is*View check tests for exactly the class that its
 * create*View partner returns, so any view made by a create method passes its matching check.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class ExplorerCellFactory extends OptionCellBuilder {
	
	public ExplorerCellFactory(Context context) {
		super(context);
	}
	@Override
	protected boolean isTitleView(View v) {
		return (v instanceof CloseActionView);
	}
	@Override
	protected TitleCellBinder createTitleView(Context context) {
		return new CloseActionView(context);
	}

	@Override
	protected boolean isCellView(View v) {
		return (v instanceof ExplorerCell);
	}
	@Override
	protected GroupOptCell createCellView(Context context) {
		return new ExplorerCell(context);
	}
	@Override
	protected boolean isSelectionCellView(View v) {
		return (v instanceof SelectableLandmarkView);
	}
	@Override
	protected GroupOptCell createSelectionCellView(Context context) {
		return new SelectableLandmarkView(context);
	}
}
