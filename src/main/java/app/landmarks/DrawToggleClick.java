/*
 * Listener for the draw button that flips the bar's draw state and its icon.
 */
package app.landmarks;

class DrawToggleClick
	implements ClickListener
	{
	final DrawToggleBar bar;

	DrawToggleClick(DrawToggleBar bar)
		{
		this.bar = bar;
		}

	@Override
	public void onClick_UIT(Object sender, int which)
		{
		bar.toggleDraw();
		}
	}
