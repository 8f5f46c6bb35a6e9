package app.landmarks;

import android.support.v4.app.Fragment;

/**
 * Abstract and empty; adds nothing to Fragment but a distinct type.
 */
public abstract class BaseDrawerFragment extends Fragment {
}
