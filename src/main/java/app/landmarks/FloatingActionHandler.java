/*
 * Builds a floating action button, wraps it in a padded frame and sends its clicks to the
 * subclass's onFabClick. The button starts GONE, and two flags set through their setters decide
 * its visibility. dispose hands the wrapped button to the container's content frame and pads the
 * optional list so its last rows can scroll clear of the button.
 */
package app.landmarks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

public abstract class FloatingActionHandler implements Disposable {
	private final ToolbarContainer container;
	private final ListView listView;
	private final View fab;
	private boolean visibleFlag = true, hiddenFlag = false;

	public FloatingActionHandler(ToolbarContainer container, ListView listView, int icon) {
		this.container = container;
		this.listView = listView;
		// The button is built inside the constructor, so the container must already have a
		// context; fab holds the wrapping frame, not the button itself, so visibility changes act
		// on the whole frame.
		this.fab = createFab(this.container.getContext(), icon);
		this.fab.setVisibility(View.GONE);
	}

	@Override
	public void dispose() {
		this.container.setFloatingActionButton_UIT(FloatingActionHandler.this.fab);
		if(this.listView != null) {
			this.listView.setClipToPadding(false);
			// With clip-to-padding off, rows draw into the bottom padding while scrolling, and the
			// padding of 100 scaled units lets the last row scroll up past the button.
			FloatingActionHandler.this.listView.setPadding(0, 0, 0, DisplayScale.scaleRound(100f));
			this.listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		}
	}

	private View createFab(Context context, int icon) {
		FabClickListener fabClickListener = new FabClickListener(this, this);
		FloatingActionButton button = new FloatingActionButton(context);
		button.setBackgroundTintList(ColorStateList.valueOf(ResourceHelper.getColor(ThemeColorIds.atk_framework_fab_background)));
		button.setImageResource(icon);
		button.setOnClickListener(fabClickListener);
		// The margins 20, 10, 20, 10 go to wrapInFrame as given; the frame it returns is what the
		// rest of the class shows and hides.
		return ViewBuilder.getInstance().wrapInFrame(button, 20, 10, 20, 10);
	}

	protected abstract void onFabClick();

	public void setHiddenFlag(boolean value) {
		// Both setters compare first, so passing the current value does no view work.
		if(this.hiddenFlag != value) {
			this.hiddenFlag = value;
			updateVisibility();
		}
	}

	public void setVisibleFlag(boolean value) {
		if(this.visibleFlag != value) {
			this.visibleFlag = value;
			updateVisibility();
		}
	}

	private void updateVisibility() {
		if(this.visibleFlag || this.hiddenFlag) {
			FloatingActionHandler.this.fab.setVisibility(View.GONE);
		} else {
			FloatingActionHandler.this.fab.setVisibility(View.VISIBLE);
		}
	}
}
