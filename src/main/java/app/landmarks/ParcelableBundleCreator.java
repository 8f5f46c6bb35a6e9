/*
 * Rebuilds ParcelableBundle objects from a parcel for the platform's Parcelable machinery, passing
 * on the class loader when one is given.
 */
package app.landmarks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ParcelableBundle back from a parcel.
 */
public class ParcelableBundleCreator implements Parcelable.ClassLoaderCreator<ParcelableBundle> {

  @Override
  public ParcelableBundle createFromParcel(Parcel source) {
    // The one-argument form passes a null loader to the same constructor.
    return new ParcelableBundle(source, null);
  }

  @Override
  public ParcelableBundle createFromParcel(Parcel source, ClassLoader loader) {
    return new ParcelableBundle(source, loader);
  }

  @Override
  public ParcelableBundle[] newArray(int size) {
    return new ParcelableBundle[size];
  }
}
