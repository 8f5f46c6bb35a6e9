/*
 * Wraps an Android Bundle as a Parcelable; the bundle is the only content read from and written to
 * the parcel.
 */
package app.landmarks;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBundle implements Parcelable {
  /**
   * Field used by Android OS to marshall the incoming object.
   */
  public static final Parcelable.Creator CREATOR = new ParcelableBundleCreator();

  final Bundle bundle;

  ParcelableBundle(Parcel source, ClassLoader classLoader) {
    super();
    this.bundle = source.readBundle();
    // The class loader lets custom Parcelable values inside the bundle be unmarshalled; a null
    // bundle is stored as null.
    if (classLoader != null && bundle != null) {
        bundle.setClassLoader(classLoader);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeBundle(bundle);
  }
}
