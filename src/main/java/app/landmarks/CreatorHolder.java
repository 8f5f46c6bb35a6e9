/*
 * Wraps a ParcelableCreator in a ParcelableCreator2 to produce a Parcelable.Creator.
 */
package app.landmarks;

import android.os.Parcelable;

/**
 * Factory for parcelable creators.
 */
class CreatorHolder {
    static Parcelable.Creator createCreator(ParcelableCreator c) {
        return new ParcelableCreator2(c);
    }
}
