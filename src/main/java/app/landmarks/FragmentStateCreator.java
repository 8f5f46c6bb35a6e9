/*
 * A Parcelable creator for FragmentState. createFromParcel passes the parcel to FragmentState's
 * constructor, and newArray gives an array of nulls.
 */
package app.landmarks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a FragmentState back from a parcel.
 */
public class FragmentStateCreator implements Parcelable.Creator<FragmentState> {

    @Override
    public FragmentState createFromParcel(Parcel in) {
        return new FragmentState(in);
    }

    @Override
    public FragmentState[] newArray(int size) {
        return new FragmentState[size];
    }
}
