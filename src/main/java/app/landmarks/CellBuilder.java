package app.landmarks;

import android.view.View;

/**
 * Builders add cell kinds as they extend one another: simple builders report 1 view type, titled
 * ones 2, option ones 3.
 */
public interface CellBuilder
{
	/**
	 * Gets the number of different layouts for the cells.
	 *
	 */
	int getViewTypeCount(); 
	/**
	 * Gets a {@link View} that displays the data at the specified position in the data set.
	 * 
	 * @param groupOpt the ViewSource to display the data from
	 * @param position The position of the data to display (this is the position in the {@code groupOpt} list)
	 * @param cellView A view object to reuse (if any)
	 * 
	 * @return A {@link View} displaying the data set at the specified position.
	 */
	View getView(ViewSource groupOpt, int position, View cellView);
	
}
