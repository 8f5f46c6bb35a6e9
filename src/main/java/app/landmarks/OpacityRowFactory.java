/*
 * Cell builder that produces OpacityRowView rows and accepts only such views as reusable cells.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class OpacityRowFactory extends SimpleCellBuilder
{
	public OpacityRowFactory(Context context)
	{
		super(context);
	}


	@Override
	protected boolean isCellView(View cell)
	{
		return cell instanceof OpacityRowView;
	}

	@Override
	protected GroupOptCell createCellView(Context context)
	{
		return new OpacityRowView(context);
	}
}
