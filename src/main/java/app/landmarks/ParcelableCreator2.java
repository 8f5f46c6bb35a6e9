/*
 * Adapts a ParcelableCreator to Android's Parcelable.ClassLoaderCreator so both createFromParcel
 * forms reach the same delegate.
 */
package app.landmarks;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableCreator2 implements Parcelable.ClassLoaderCreator {
    private final ParcelableCreator delegate;

    public ParcelableCreator2(ParcelableCreator delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // The plain form passes a null class loader, leaving the choice of loader to the delegate.
        return this.delegate.createFromParcel(in, null);
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return this.delegate.createFromParcel(in, loader);
    }

    @Override
    public Object[] newArray(int size) {
        // Array creation is delegated too, so the element type matches what the delegate creates.
        return this.delegate.newArray(size);
    }
}
