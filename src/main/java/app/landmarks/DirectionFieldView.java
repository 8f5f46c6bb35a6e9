/*
 * Adds a direction arrow below the title and records when a direction last arrived. resetIfExpired
 * puts the arrow back to NaN once no update has come for the configured delay, which defaults to 5
 * s (5000 ms). It acts only when a caller invokes it; nothing in this class schedules it.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;

public class DirectionFieldView extends DataFieldView {
	
	private static final long INVALID_DELAY_MILLIS = 1000l * AppEnvironment.registry.getInt("navigation.views.arrow.invalid_delay_s", 5);

	protected final ArrowView arrowView;
	/**
	 * 0 means no direction has been set since the last reset, and resetIfExpired then does
	 * nothing.
	 */
	protected long lastDirectionTime = 0l;

	public DirectionFieldView(final Context context, final int[] position, final int angleOfSource) {
		super(context, position);
		arrowView = new ArrowView(context, angleOfSource);
		setGravity(Gravity.CENTER);
		addView(arrowView, LayoutRules.FILL);
	}

	/**
	 * @uithread
	 */
	public void reset() {
		arrowView.setDirection_UIT(Float.NaN);
		lastDirectionTime = 0l;
	}

	/**
	 * @uithread
	 */
	public void resetIfExpired() {
		final long lastTime = lastDirectionTime;
		if ((lastTime > 0l) && ((System.currentTimeMillis() - lastTime) >= INVALID_DELAY_MILLIS)) {
			reset();
		}
	}

	/**
	 * @uithread
	 */
	public void setDirection_UIT(final float degrees) {
		arrowView.setDirection_UIT(degrees);
		// Each update restarts the expiry window.
		lastDirectionTime = System.currentTimeMillis();
	}

}
