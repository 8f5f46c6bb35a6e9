/*
 * Builds a Parcelable.Creator for a creator, using CreatorHolder from HONEYCOMB_MR2 on and a
 * ParcelCreatorAdapter on older Android versions.
 */
package app.landmarks;

import android.os.Build;
import android.os.Parcelable;

public class ParcelableFactory {

	public static Parcelable.Creator createCreator(ParcelableCreator aCreator) {
		Parcelable.Creator ret;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			ret = CreatorHolder.createCreator(aCreator);
		}
		else {
			ret = new ParcelCreatorAdapter(aCreator);
		}
		return ret;
	}

}
