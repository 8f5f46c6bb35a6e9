package app.landmarks;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A view that holds the rows of a DetailsBuilder.
 */
public interface ContainerView {

	public void applyBottomPadding();

	public void clearBottomPadding();

	public void addChild(View view, LinearLayout.LayoutParams layoutParams);

	public void clearChildren();

	public View findChild(Class type);
}
