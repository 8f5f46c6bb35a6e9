/*
 * Adapts a ParcelableCreator to Android's Parcelable.Creator, forwarding both calls and passing
 * null as the second argument of createFromParcel.
 */
package app.landmarks;

import android.os.Parcel;
import android.os.Parcelable;

/*package private*/ class ParcelCreatorAdapter
	implements Parcelable.Creator
{
	final ParcelableCreator creator;


	public ParcelCreatorAdapter(ParcelableCreator _creator)
	{
		creator = _creator;
	}


	public Object createFromParcel(Parcel parcel)
	{
		return creator.createFromParcel(parcel, null);
	}

	public Object[] newArray(int size)
	{
		return creator.newArray(size);
	}
}
