package app.landmarks;

import android.os.Parcelable;

/**
 * Factory for parcelable creators.
 */
class CreatorHolder {
    /**
     * Wraps the given ParcelableCreator in a ParcelableCreator2 and exposes it as a
     * Parcelable.Creator.
     */
    static <T> Parcelable.Creator<T> createCreator(ParcelableCreator<T> c) {
        return new ParcelableCreator2<T>(c);
    }
}
