package app.landmarks;

/**
 * Abstract and empty; adds nothing to BaseFragment but a distinct type.
 */
public abstract class BaseDrawerFragment extends BaseFragment {
}
