/*
 * Abstract holder that reports readiness and looks up Android views by id, both supplied by
 * subclasses.
 */
package app.landmarks;

import android.view.View;

public abstract class ViewHolder
{
	public abstract boolean isReady();
	public abstract View    findViewById( int id );

}
