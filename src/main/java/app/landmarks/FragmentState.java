/*
 * A Parcelable snapshot of a HostCallbacks object's identity and flags, used to save it and later
 * recreate it. One constructor copies fields from a live instance, and another reads them from a
 * Parcel in the order writeToParcel writes them. instantiate rebuilds the object once and caches
 * it for repeat calls. Unlike the other saved fields, savedFragmentState is not final, and the
 * live-instance constructor leaves it null.
 */
package app.landmarks;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class FragmentState implements Parcelable {
    final String className;
    final int index;
    final boolean fromLayout;
    final int fragmentId;
    final int containerId;
    final String tag;
    final boolean retainInstance;
    final boolean detached;
    final Bundle arguments;
    Bundle savedFragmentState;

    HostCallbacks fragment;

    public FragmentState(HostCallbacks frag) {
        className = frag.getClass().getName();
        index = frag.mIndex;
        fromLayout = frag.mFromLayout;
        fragmentId = frag.mFragmentId;
        containerId = frag.mContainerId;
        tag = frag.mTag;
        retainInstance = frag.mRetainInstance;
        detached = frag.mDetached;
        arguments = frag.mArguments;
    }

    /**
     * The read order must match writeToParcel exactly, and booleans travel as ints where nonzero
     * means true.
     */
    public FragmentState(Parcel in) {
        className = in.readString();
        index = in.readInt();
        fromLayout = in.readInt() != 0;
        fragmentId = in.readInt();
        containerId = in.readInt();
        tag = in.readString();
        retainInstance = in.readInt() != 0;
        detached = in.readInt() != 0;
        arguments = in.readBundle();
        savedFragmentState = in.readBundle();
    }

    public HostCallbacks instantiate(MapHost activity, HostCallbacks parent) {
        // Repeat calls return the cached instance, so the restored state is applied only once.
        if (fragment != null) {
            return fragment;
        }

        final Context context = activity.getContext();
        if (arguments != null) {
            // Bundles read from a Parcel need the app's class loader before custom Parcelable
            // values inside them can be unmarshalled.
            arguments.setClassLoader(context.getClassLoader());
        }

        // The object is recreated from its class name with the saved arguments.
        fragment = HostCallbacks.instantiate(context, className, arguments);

        if (savedFragmentState != null) {
            savedFragmentState.setClassLoader(context.getClassLoader());
            fragment.mSavedFragmentState = savedFragmentState;
        }
        // The index is applied through setIndex together with the parent instead of being assigned
        // directly.
        fragment.setIndex(index, parent);
        fragment.mFromLayout = fromLayout;
        fragment.mRestored = true;
        fragment.mFragmentId = fragmentId;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        fragment.mRetainInstance = retainInstance;
        fragment.mDetached = detached;
        // Attaches the object to the fragment manager of the host passed in.
        fragment.mFragmentManager = activity.fragmentManager;

        if (ChartView.DEBUG) Log.v("FragmentManager",
                "Instantiated fragment " + fragment);

        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the Parcel format read by the Parcel constructor, so the
        // two must change together.
        dest.writeString(className);
        dest.writeInt(index);
        dest.writeInt(fromLayout ? 1 : 0);
        dest.writeInt(fragmentId);
        dest.writeInt(containerId);
        dest.writeString(tag);
        dest.writeInt(retainInstance ? 1 : 0);
        dest.writeInt(detached ? 1 : 0);
        dest.writeBundle(arguments);
        dest.writeBundle(savedFragmentState);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR
            = new FragmentStateCreator();
}
