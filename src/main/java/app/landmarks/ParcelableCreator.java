package app.landmarks;

import android.os.Parcel;

/**
 * Creates an object from a Parcel using a given class loader, and arrays of a requested size.
 */
public interface ParcelableCreator {
    public Object createFromParcel(Parcel source, ClassLoader loader);

    public Object[] newArray(int size);
}
