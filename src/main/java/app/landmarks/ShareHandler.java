/*
 * Declares the steps for building, labelling, launching and dispatching an activity intent, each
 * taking the activity or context to act on.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/*
* Activity intent operations.
* */
interface ShareHandler {

	Intent buildIntent(Activity context);

	String getLabel(Context context, ActivityInfo info);

	boolean launch(Activity context, Intent activity);

	void dispatch(Activity context, Intent activity);

}
