/*
 * Callback for the choice of one position in a ViewSource.
 */
package app.landmarks;

public interface GroupOptSelectListener
{
	void onGroupOptSelected(ViewSource groupOpt, int position);
}
